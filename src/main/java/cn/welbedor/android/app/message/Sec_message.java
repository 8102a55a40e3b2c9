/*
 * Builds the outgoing request text and parses the server reply for one message type. Which request
 * and which parse run is chosen by the public nIndex field. Values 1, 5 and 7 give query strings,
 * 4 and 8 give a JSON body, and other values give an empty string. Callers set nIndex and the
 * public input fields before toSendString. After parseRecvString they read list_fenlei,
 * list_xiaoqu, list_liebiao, sectidlist or the single-file fields, since the return value is
 * always false.
 */
package cn.welbedor.android.app.message;

import android.util.Log;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the inputs for the request body and the results of the last parse in public fields,
 * so one instance carries state from one call to the next.
 */
public class Sec_message extends IC_Message {
	/**
	 * Query-string prefixes; vid and S_page have no leading "&", so they must open a query and
	 * every other prefix must follow them.
	 */
	private static final String S_inf_type = "&inf_type=";
	private static final String S_limit = "&limit=";
	private static final String S_page = "page=";
	private static final String load_entities = "&load_entities=";
	private static final String maxdepth = "&maxdepth=";
	private static final String vid = "vid=";
	/**
	 * Selects the branch in both toSendString and parseRecvString; set it to the same value before
	 * building the request and before parsing its reply.
	 */
	public int nIndex;
	/**
	 * tid0 keeps the last depth-0 tid across the items of a nIndex 1 parse; tid1 is both written
	 * by that parse and read by toSendString 4 and 8 as the second field_classified term.
	 */
	public String tid0;
	public String tid1;
	private String depth;
	private String name;
	public Map<String, String> Sec_fenlei;
	public List<Map<String, String>> list_fenlei;
	public List<Map<String, String>> list_xiaoqu;
	private String node_title;
	public Map<String, String> Sec_xiaoqu;
	/**
	 * Sent as entity_id in field_gcc_audience by branches 4 and 8, and overwritten with the last
	 * item's nid by the nIndex 2 parse.
	 */
	public String nid_xiaoqu;
	public List<Map<String, String>> list_liebiao;
	private HashMap<String, String> Sec_liebiao;
	private String field_images_liebiao;
	private String classified_title_leibao;
	private String changed_liebiao;
	private String body_liebiao;
	private String field_contacts_liebiao;
	private String field_phone_liebiao;
	private String field_listprice_liebiao;
	private String nid_liebiao;
	private String city_liebiao;
	private String address_liebiao;
	private String area_liebiao;
	public String spage;
	public String slimit;
	public String sinf_type;
	private String classified_category_liebiao;
	public String title_content;
	public String miaoshu;
	public String _tid;
	public String fid;
	/**
	 * Parallel per-image arrays read by toSendString 4 at the same index; fid1, p_uid1, filename1,
	 * uri1, filesize1 and timestamp1 must each be at least as long as filemime1.
	 */
	public String[] fid1;   
	public String[] tid11;   
	public String UID; 
	public String Uid;  
	public String filename;   
	public String uri;
	public String filemime;   
	public String filesize;   
	public String status;   
	public String timestamp; 
	public String[] filename1;   
	public String[] uri1;
	public String[] filemime1;   
	public String[] filesize1;   
	public String[] status1;   
	public String[] timestamp1; 
	public String lianxiren;
	public String lianxidianh;
	public String[] p_uid1;
	public String p_uid;
	public String _fenlei;
	public String _xiaoqu;
	public String parents;
	public String SecPrice;
	public List<Map<String, String>> sectidlist;
	public Map<String, String> Sec_tidmap;
	public String tid_shi;
	public String tid_qu;
	/**
	 * Copied as text into every row built by the nIndex 5 parse under the key "nIndex_fenye".
	 */
	public int nIndex_fenye=0;
	public String price_range;

	public Sec_message() {
		// Both constructors pass the same identifier string to IC_Message; the second also hands
		// over the callback.
		super("2014081419");
	}

	public Sec_message(J_MessageCallback mCallback){
		super("2014081419", mCallback);
	}

	@Override
	public String toSendString() {
		String rtnString = "";
		if (nIndex == 1) { 
			StringBuffer mStrComm = new StringBuffer();			
			 // The result is the fixed query "vid=46&maxdepth=2&load_entities=1".
			 mStrComm.append(vid+"46");
			 mStrComm.append(maxdepth+"2");
			 mStrComm.append(load_entities+"1");
			 rtnString = mStrComm.toString();
		} 
		else if (nIndex == 2) { 
			rtnString = "";
			
		} 
		else if (nIndex == 4) { 
			// Each field below is wrapped as {"und":[{...}]}, one object per value inside the
			// "und" array. Branch 8 builds the same body without field_images.
			JSONObject json = new JSONObject();
			 try {
				json.put("title", title_content);
				// Name, uid, city and area come from the shared IC_MyInfoMessage.mMyInfoMessage,
				// which must be filled before this call.
				json.put("name", IC_MyInfoMessage.mMyInfoMessage.loginName);
				json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
				json.put("type","classified");
			

				JSONObject jsonFather = new JSONObject();
				JSONObject jsonChild = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				jsonChild.put("value", miaoshu);
				jsonChild.put("format", "plain_text");
				jsonArray.put(jsonChild);
				jsonFather.put("und", jsonArray);
				json.put("body", jsonFather);

				JSONObject jsonFather1 = new JSONObject();
				JSONObject jsonChild1 = new JSONObject();
				JSONArray jsonArray1 = new JSONArray();
				jsonChild1.put("tid", _tid);
				jsonArray1.put(jsonChild1);
				jsonFather1.put("und", jsonArray1);
				json.put("classified_category", jsonFather1);
				
				JSONArray jsonArray2 = new JSONArray();
				JSONObject jsonFather2 = new JSONObject();				

				// One entry per element of filemime1. For two images, indices 0 and 1 each read
				// the same slot of every parallel array. The status sent is always "1", and
				// status1 is not read.
				for(int i=0;i<filemime1.length;i++){
					JSONObject jsonChild2 = new JSONObject();
					
					jsonChild2.put("fid",fid1[i] );
					jsonChild2.put("uid",p_uid1[i] );
					jsonChild2.put("filename",filename1[i] );
					jsonChild2.put("uri", uri1[i]);
					jsonChild2.put("filemime",filemime1[i] );
					jsonChild2.put("filesize",filesize1[i] );
					jsonChild2.put("status","1");
					jsonChild2.put("timestamp",timestamp1[i] );
					jsonArray2.put(jsonChild2);
			    }
				jsonFather2.put("und", jsonArray2);
				json.put("field_images", jsonFather2);
				
				JSONObject jsonFather3 = new JSONObject();				
				JSONObject jsonChild3 = new JSONObject();
				JSONObject jsonChild3_ = new JSONObject();
				JSONArray jsonArray3 = new JSONArray();
				// Two category terms are sent in order: the fixed "11725", which is the same value
				// the nIndex 1 parse filters on, and then tid1.
				jsonChild3.put("tid","11725" );
				jsonChild3_.put("tid",tid1 );
				jsonArray3.put(jsonChild3);
				jsonArray3.put(jsonChild3_);
				jsonFather3.put("und", jsonArray3);
				json.put("field_classified", jsonFather3);
				
				JSONObject jsonFather4 = new JSONObject();				
				JSONObject jsonChild4 = new JSONObject();
				JSONArray jsonArray4 = new JSONArray();
				jsonChild4.put("value",lianxiren );
				jsonArray4.put(jsonChild4);
				jsonFather4.put("und", jsonArray4);
				json.put("field_contacts", jsonFather4);
				
				JSONObject jsonFather5 = new JSONObject();				
				JSONObject jsonChild5 = new JSONObject();
				JSONArray jsonArray5 = new JSONArray();
				jsonChild5.put("value",lianxidianh );
				jsonArray5.put(jsonChild5);
				jsonFather5.put("und", jsonArray5);
				json.put("field_phone", jsonFather5);
				
				JSONObject jsonFather6 = new JSONObject();				
				JSONObject jsonChild6 = new JSONObject();
				JSONArray jsonArray6 = new JSONArray();
				jsonChild6.put("entity_id",nid_xiaoqu );
				jsonChild6.put("entity_type", "node");
				jsonArray6.put(jsonChild6);
				jsonFather6.put("und", jsonArray6);
				json.put("field_gcc_audience", jsonFather6);
				
				JSONObject jsonFather7 = new JSONObject();				
				JSONObject jsonChild7 = new JSONObject();
				JSONArray jsonArray7 = new JSONArray();
				// SecPrice goes out as given, with the currency fixed to CNY.
				jsonChild7.put("amount",SecPrice );
				jsonChild7.put("currency_code", "CNY");
				jsonArray7.put(jsonChild7);
				jsonFather7.put("und", jsonArray7);
				json.put("field_listprice", jsonFather7);
				
				JSONObject priceRangeJson = new JSONObject();
				JSONObject child = new JSONObject();
				JSONArray array8 = new JSONArray();
				child.put("tid", price_range);
				array8.put(child);
				priceRangeJson.put("und", array8);
				json.put("field_secondary_price_range", priceRangeJson);
				
				JSONObject division = new JSONObject();				
				JSONObject jsonChild9 = new JSONObject();
				JSONObject jsonChild9_ = new JSONObject();
				JSONArray jsonArray9 = new JSONArray();
				// field_division lists the city tid first and the area tid second.
				jsonChild9.put("tid",IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid);
				jsonChild9_.put("tid",IC_MyInfoMessage.mMyInfoMessage.mAreaModel.tid);
				jsonArray9.put(jsonChild9);
				jsonArray9.put(jsonChild9_);
				division.put("und", jsonArray9);
				json.put("field_division", division);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			 Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "json.toString()"+json.toString());
			 rtnString = json.toString();
		  }
		else if(nIndex == 5){
			StringBuffer mStrComm = new StringBuffer();			
			 // For example, spage "1", slimit "10" and sinf_type "3" give
			 // "page=1&limit=10&inf_type=3". An empty or null sinf_type drops the last part and
			 // gives "page=1&limit=10".
			 mStrComm.append(S_page+spage);
			 mStrComm.append(S_limit+slimit);
			 if (sinf_type != null&&sinf_type.length()>0) { 
			 mStrComm.append(S_inf_type+sinf_type);}
			 rtnString = mStrComm.toString();
			 rtnString =rtnString.trim();
		}
		else if (nIndex == 6) { 
			rtnString = "";
			
		}
		else if(nIndex == 7){
			// Builds the same query as branch 5.
			StringBuffer mStrComm = new StringBuffer();			
			 mStrComm.append(S_page+spage);
			 mStrComm.append(S_limit+slimit);
			 if (sinf_type != null&&sinf_type.length()>0) { 
			 mStrComm.append(S_inf_type+sinf_type);}
			 rtnString = mStrComm.toString();
			 rtnString =rtnString.trim();
		}
		else if (nIndex == 8) { 
			// Same body as branch 4 except that field_images is omitted, so the image arrays need
			// not be filled for this branch.
			JSONObject json = new JSONObject();
			 try {
				json.put("title", title_content);
				json.put("name", IC_MyInfoMessage.mMyInfoMessage.loginName);
				json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
				json.put("type","classified");
			

				JSONObject jsonFather = new JSONObject();
				JSONObject jsonChild = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				jsonChild.put("value", miaoshu);
				jsonChild.put("format", "plain_text");
				jsonArray.put(jsonChild);
				jsonFather.put("und", jsonArray);
				json.put("body", jsonFather);

				JSONObject jsonFather1 = new JSONObject();
				JSONObject jsonChild1 = new JSONObject();
				JSONArray jsonArray1 = new JSONArray();
				jsonChild1.put("tid", _tid);
				jsonArray1.put(jsonChild1);
				jsonFather1.put("und", jsonArray1);
				json.put("classified_category", jsonFather1);
				
				JSONObject jsonFather3 = new JSONObject();				
				JSONObject jsonChild3 = new JSONObject();
				JSONObject jsonChild3_ = new JSONObject();
				JSONArray jsonArray3 = new JSONArray();
				jsonChild3.put("tid","11725" );
				jsonChild3_.put("tid",tid1 );
				jsonArray3.put(jsonChild3);
				jsonArray3.put(jsonChild3_);
				jsonFather3.put("und", jsonArray3);
				json.put("field_classified", jsonFather3);
				
				JSONObject jsonFather4 = new JSONObject();				
				JSONObject jsonChild4 = new JSONObject();
				JSONArray jsonArray4 = new JSONArray();
				jsonChild4.put("value",lianxiren );
				jsonArray4.put(jsonChild4);
				jsonFather4.put("und", jsonArray4);
				json.put("field_contacts", jsonFather4);
				
				JSONObject jsonFather5 = new JSONObject();				
				JSONObject jsonChild5 = new JSONObject();
				JSONArray jsonArray5 = new JSONArray();
				jsonChild5.put("value",lianxidianh );
				jsonArray5.put(jsonChild5);
				jsonFather5.put("und", jsonArray5);
				json.put("field_phone", jsonFather5);
				
				JSONObject jsonFather6 = new JSONObject();				
				JSONObject jsonChild6 = new JSONObject();
				JSONArray jsonArray6 = new JSONArray();
				jsonChild6.put("entity_id",nid_xiaoqu );
				jsonChild6.put("entity_type", "node");
				jsonArray6.put(jsonChild6);
				jsonFather6.put("und", jsonArray6);
				json.put("field_gcc_audience", jsonFather6);
				
				JSONObject jsonFather7 = new JSONObject();				
				JSONObject jsonChild7 = new JSONObject();
				JSONArray jsonArray7 = new JSONArray();
				jsonChild7.put("amount",SecPrice );
				jsonChild7.put("currency_code", "CNY");
				jsonArray7.put(jsonChild7);
				jsonFather7.put("und", jsonArray7);
				json.put("field_listprice", jsonFather7);
				
				JSONObject priceRangeJson = new JSONObject();
				JSONObject child = new JSONObject();
				JSONArray array8 = new JSONArray();
				child.put("tid", price_range);
				array8.put(child);
				priceRangeJson.put("und", array8);
				json.put("field_secondary_price_range", priceRangeJson);
				
				JSONObject division = new JSONObject();				
				JSONObject jsonChild9 = new JSONObject();
				JSONObject jsonChild9_ = new JSONObject();
				JSONArray jsonArray9 = new JSONArray();
				jsonChild9.put("tid",IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid);
				jsonChild9_.put("tid",IC_MyInfoMessage.mMyInfoMessage.mAreaModel.tid);
				jsonArray9.put(jsonChild9);
				jsonArray9.put(jsonChild9_);
				division.put("und", jsonArray9);
				json.put("field_division", division);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			 Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "json.toString()"+json.toString());
			 rtnString = json.toString();
		  }
		
		return rtnString;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Every call first replaces all four result lists with empty ones, so results from an
		// earlier parse are discarded even when this nIndex does not fill that list.
		list_fenlei = new ArrayList<Map<String, String>>();
		list_xiaoqu = new ArrayList<Map<String, String>>();
		list_liebiao = new ArrayList<Map<String, String>>();
		sectidlist = new ArrayList<Map<String, String>>();
		if (nIndex == 1) {
			try {		
				// Expects a JSON array in which each depth-0 item comes before its depth-1
				// children, because tid0 is read for every item. For example, [{depth 0, tid
				// 11725}, {depth 1, tid 20, name A}, {depth 0, tid 9}, {depth 1, tid 30, name B}]
				// gives one row: name A, tid1 20.
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					JSONObject item = jsonoarray1.getJSONObject(i);
					depth=item.getString("depth");
					if(depth.equals("0")){
					 tid0=item.getString("tid");}
					if(tid0.equals("11725")){
					if(depth.equals("1")){
						name = item.getString("name");
						tid1=item.getString("tid");
					// A new map is made for each row, so rows already in list_fenlei keep their
					// values; tid1 ends as the last kept child's tid.
					Sec_fenlei = new HashMap<String, String>();
				    Sec_fenlei.put("name", name);
				    Sec_fenlei.put("tid1", tid1);
				    list_fenlei.add(Sec_fenlei);
					}
					Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "name"+name);
				  }
				}
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "list_fenlei"+list_fenlei);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (nIndex == 2) {
			try {		
				JSONArray  jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					
					JSONObject item = jsonoarray1.getJSONObject(i);
				    // nid_xiaoqu and node_title end up holding the last item's values after the
				    // loop.
				    nid_xiaoqu=item.getString("nid");
					node_title=item.getString("node_title");
					// This keeps the text between the first ">" and the last "<". For example, "<a
					// href=x>Park</a>" becomes "Park". A title with no "<" after its first ">"
					// keeps the rest of its text.
					int nlen=node_title.indexOf(">");
					// With no ">" at all, indexOf gives -1 and substring(0) keeps the whole title.
					node_title=node_title.substring(nlen+1);
					 nlen=node_title.lastIndexOf("<");
					if(nlen==-1){nlen=node_title.length();}
					node_title=node_title.substring(0,nlen);
				    Sec_xiaoqu = new HashMap<String, String>();
				    Sec_xiaoqu.put("node_title", node_title);
				    Sec_xiaoqu.put("nid_xiaoqu", nid_xiaoqu);
				    list_xiaoqu.add(Sec_xiaoqu);
				  
				}
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "node_title"+node_title);
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "list_xiaoqu"+list_xiaoqu);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (nIndex == 3) {
			try {		
				// Expects a single JSON object describing one file. Its uid goes to p_uid, and the
				// other keys fill the scalar fields of the same name.
				JSONObject  json1 = new JSONObject(rtnStr);
					fid=json1.getString("fid");
					p_uid=json1.getString("uid");
					filename=json1.getString("filename");
					uri=json1.getString("uri");
					filemime=json1.getString("filemime");
					filesize=json1.getString("filesize");
					status=json1.getString("status");
					timestamp=json1.getString("timestamp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (nIndex == 5) {
			try {		
				// Expects a JSON array; each item becomes one map in list_liebiao, in the same
				// order, with keys named after the fields.
				JSONArray  jsonoarray1 = new JSONArray(rtnStr);
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "阳光之家返回的原始数据为："+rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					
					JSONObject item = jsonoarray1.getJSONObject(i);
					field_images_liebiao=item.getString("field_images");
					classified_title_leibao=item.getString("classified_title");
					changed_liebiao=item.getString("changed");
					body_liebiao=item.getString("body");
					// Keeps the text between the first ">" and the last "<": "<p>Hi</p>" becomes
					// "Hi". With no "<" left after the first ">", the index is set to 0 and the
					// body becomes empty, so a plain "Hi" becomes "".
					int nlen1=body_liebiao.indexOf(">");
					body_liebiao=body_liebiao.substring(nlen1+1);
					nlen1=body_liebiao.lastIndexOf("<");
					if(nlen1==-1){nlen1=0;}
					body_liebiao=body_liebiao.substring(0,nlen1);
					field_contacts_liebiao=item.getString("field_contacts");
					field_phone_liebiao=item.getString("field_phone");
					field_listprice_liebiao=item.getString("field_listprice");
					nid_liebiao=item.getString("nid");
					classified_category_liebiao=item.getString("classified_category");
					// Unlike body, a classified_category with no "<" after its first ">" keeps
					// the rest of its text.
					int nlen=classified_category_liebiao.indexOf(">");
					classified_category_liebiao=classified_category_liebiao.substring(nlen+1);
					 nlen=classified_category_liebiao.lastIndexOf("<");
					if(nlen==-1){nlen=classified_category_liebiao.length();}
					classified_category_liebiao=classified_category_liebiao.substring(0,nlen);
					city_liebiao=item.getString("city");
					address_liebiao=item.getString("address");
					area_liebiao=item.getString("area");
					changed_liebiao=item.getString("changed");
					
				    // A fresh map per item keeps the rows independent, since the fields it copies
				    // from are overwritten on the next pass.
				    Sec_liebiao = new HashMap<String, String>();
				    if(rtnStr!="")
				    {Sec_liebiao.put("nIndex_fenye",String.valueOf(nIndex_fenye));}
				    Sec_liebiao.put("classified_category_liebiao", classified_category_liebiao);
				    Sec_liebiao.put("field_images_liebiao", field_images_liebiao);
				    Sec_liebiao.put("classified_title_leibao", classified_title_leibao);
				    Sec_liebiao.put("changed_liebiao", changed_liebiao);
				    Sec_liebiao.put("body_liebiao", body_liebiao);
				    Sec_liebiao.put("field_contacts_liebiao", field_contacts_liebiao);
				    Sec_liebiao.put("field_phone_liebiao", field_phone_liebiao);
				    Sec_liebiao.put("field_listprice_liebiao", field_listprice_liebiao);
				    Sec_liebiao.put("nid_liebiao", nid_liebiao);
				    Sec_liebiao.put("city_liebiao", city_liebiao);
				    Sec_liebiao.put("address_liebiao", address_liebiao);
				    Sec_liebiao.put("area_liebiao", area_liebiao);
				    Sec_liebiao.put("changed_liebiao", changed_liebiao);
				    
				    
				    list_liebiao.add(Sec_liebiao);		  
				}
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "list_liebiao"+list_liebiao);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (nIndex == 7) {
			try {		
				// Same row parsing as branch 5, but rows carry no "nIndex_fenye" key and the raw
				// reply is not logged.
				JSONArray  jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					
					JSONObject item = jsonoarray1.getJSONObject(i);
					field_images_liebiao=item.getString("field_images");
					classified_title_leibao=item.getString("classified_title");
					changed_liebiao=item.getString("changed");
					body_liebiao=item.getString("body");
					// As in branch 5, a body with no "<" after its first ">" becomes empty, while
					// classified_category keeps its remaining text.
					int nlen1=body_liebiao.indexOf(">");
					body_liebiao=body_liebiao.substring(nlen1+1);
					nlen1=body_liebiao.lastIndexOf("<");
					if(nlen1==-1){nlen1=0;}
					body_liebiao=body_liebiao.substring(0,nlen1);
					field_contacts_liebiao=item.getString("field_contacts");
					field_phone_liebiao=item.getString("field_phone");
					field_listprice_liebiao=item.getString("field_listprice");
					nid_liebiao=item.getString("nid");
					classified_category_liebiao=item.getString("classified_category");
					int nlen=classified_category_liebiao.indexOf(">");
					classified_category_liebiao=classified_category_liebiao.substring(nlen+1);
					 nlen=classified_category_liebiao.lastIndexOf("<");
					if(nlen==-1){nlen=classified_category_liebiao.length();}
					classified_category_liebiao=classified_category_liebiao.substring(0,nlen);
					city_liebiao=item.getString("city");
					address_liebiao=item.getString("address");
					area_liebiao=item.getString("area");
					changed_liebiao=item.getString("changed");
					
				    Sec_liebiao = new HashMap<String, String>();
				    Sec_liebiao.put("classified_category_liebiao", classified_category_liebiao);
				    Sec_liebiao.put("field_images_liebiao", field_images_liebiao);
				    Sec_liebiao.put("classified_title_leibao", classified_title_leibao);
				    Sec_liebiao.put("changed_liebiao", changed_liebiao);
				    Sec_liebiao.put("body_liebiao", body_liebiao);
				    Sec_liebiao.put("field_contacts_liebiao", field_contacts_liebiao);
				    Sec_liebiao.put("field_phone_liebiao", field_phone_liebiao);
				    Sec_liebiao.put("field_listprice_liebiao", field_listprice_liebiao);
				    Sec_liebiao.put("nid_liebiao", nid_liebiao);
				    Sec_liebiao.put("city_liebiao", city_liebiao);
				    Sec_liebiao.put("address_liebiao", address_liebiao);
				    Sec_liebiao.put("area_liebiao", area_liebiao);
				    Sec_liebiao.put("changed_liebiao", changed_liebiao);
				    
				    
				    list_liebiao.add(Sec_liebiao);		  
				}
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "list_liebiao"+list_liebiao);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (nIndex == 6) {
			try {		
				// Each item's field_division.und array is walked element by element. Element 1
				// sets tid_shi, element 2 sets tid_qu, and element 0 sets neither.
				JSONArray  jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
				
					JSONObject item = jsonoarray1.getJSONObject(i);
					
				    JSONObject item1 =item.getJSONObject("field_division");
				    JSONArray item2=item1.getJSONArray("und");				   
				    for(int j=0;j<item2.length();j++){
				    	JSONObject item3=item2.getJSONObject(j);
				    	if(j==1){tid_shi=item3.getString("tid");}
				    	if(j==2){tid_qu=item3.getString("tid");}
				    	// A row is appended for every element, carrying forward values from
				    	// earlier elements and items. For one item whose und holds tids a, b and
				    	// c, the rows are {prior, prior}, {b, prior} and {b, c}, where prior is
				    	// whatever the fields held before the loop.
				    	Sec_tidmap = new HashMap<String, String>();
		                Sec_tidmap.put("tid_shi", tid_shi);
		                Sec_tidmap.put("tid_qu", tid_qu);
		                sectidlist.add(Sec_tidmap);
		                
				    }
				            
				        }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The return value does not report success; the parsed results are only available through
		// the public fields and lists.
		return false;
	
	}

}
