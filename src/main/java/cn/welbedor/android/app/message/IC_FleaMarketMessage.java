/*
 * Builds request query strings and parses JSON responses for second-hand market listings, and both
 * methods branch on nIndex, so the caller sets nIndex and the filter fields, sends, and must leave
 * nIndex unchanged until parseRecvString runs. Index 1 reads a two-level term tree into typelist.
 * Indexes 5 and 7 read a flat listing into fleaMarketList, as does 12, which reads a filtered,
 * offset-paged search with nested entity fields. Indexes 10 and 11 read tid/name pairs into
 * pricelist. During parsing, private fields are reused as per-item scratch, and total keeps
 * counting across calls on one instance.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IC_FleaMarketSearchActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.FleaMarketModel;
import cn.welbedor.android.app.utils.PublicTools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手跳蚤
 *
 */
public class IC_FleaMarketMessage extends IC_Message {
	//二级物业
	private String name;
	/**
	 * Scratch for index 1 parsing: tid0 holds the tid of the most recent depth-0 item, so the
	 * parser depends on the response listing each parent before its children.
	 */
	private String depth;
	public String tid0;
	public String tid1;
	
	//列表
	public List<FleaMarketModel> fleaMarketList;
	/**
	 * Selects the request and response shape: 1, 5, 7 and 12 build a request, 10 and 11 are only
	 * parsed, and any other value makes toSendString return "".
	 */
	public int nIndex;
	public String field_gcc_audience_entity_id;
	public String field_division_tid; //物业
	public String classified_category_tid; //分类
	public String field_secondary_price_range_tid; //价格
	/**
	 * spage and slimit are strings, but for index 12 both go through Integer.parseInt, so a
	 * non-numeric value throws inside toSendString and the method returns "".
	 */
	public String spage; //当前的页
	public String slimit; //每次多少条
	public String keys; //关键词
	private String classified_title_leibao;
	private String body_liebiao;
	private String field_contacts_liebiao;
	private String field_phone_liebiao;
	private String field_listprice_liebiao;
	private String nid_liebiao;
	private String classified_category_liebiao;
	private String field_images_liebiao;
	private String changed_liebiao;
	private String city_liebiao;
	private String address_liebiao;
	private String area_liebiao;
	public String field_classified_tid;
	/**
	 * Never reset, so it keeps counting across parseRecvString calls on the same instance: a
	 * reused instance given two pages of 10 numbers the second page 11 to 20.
	 */
	private int total=0;
	public String sinf_type;
	
	public ArrayList<EntityModel> typelist;
	public ArrayList<EntityModel> pricelist;

	public IC_FleaMarketMessage ()
	{
		super("2015013010");
	}
	
	public IC_FleaMarketMessage(J_MessageCallback mCallback)
	{
		super("2015013010",mCallback);
	}

	/**
	 * Only the branches for indexes 1, 5, 7 and 12 return a query, and every other path falls
	 * through to "".
	 */
	@Override
	public String toSendString() {
		try {
			// A fixed query with no fields read, used to fetch the category tree parsed under the
			// same index.
			if (nIndex == 1) {
				StringBuffer sb = new StringBuffer();
				sb.append("vid=46");
				sb.append("&maxdepth=2");
				sb.append("&load_entities=1");
				return sb.toString();
			}
			else if(nIndex ==5 || nIndex == 7)
			{
				StringBuffer sb = new StringBuffer();
				// Only page lacks a leading "&", so when spage is empty the result starts with
				// "&", for example slimit "10" alone gives "&limit=10".
				if(spage!=null && !spage.equals("")){
					sb.append("page=" + spage);	
				}
				// Tested only for null, so an empty string still appends an empty
				// field_gcc_audience_entity_id parameter.
				if(field_gcc_audience_entity_id!=null){
					sb.append("&field_gcc_audience_entity_id=" + field_gcc_audience_entity_id);
				}
				if(field_division_tid!=null && !field_division_tid.equals("")){
					sb.append("&field_division_tid=" + field_division_tid);	
				}
				if(classified_category_tid!=null && !classified_category_tid.equals("")){
					sb.append("&classified_category_tid=" + classified_category_tid);	
				}
				if(field_classified_tid!=null && !field_classified_tid.equals("")){
					sb.append("&field_classified_tid=" + field_classified_tid);	
				}
				if(field_secondary_price_range_tid!=null && !field_secondary_price_range_tid.equals("")){
					sb.append("&field_secondary_price_range_tid="+field_secondary_price_range_tid);
				}
				if(slimit!=null && !slimit.equals("")){
					sb.append("&limit=" + slimit);	
				}
				if(sinf_type!=null&&sinf_type.length() > 0){
					sb.append("&inf_type=" + sinf_type);
				}
				return sb.toString().trim();
			}
			else if (nIndex == 12) {
				// In this branch every parameter starts with "&", and the filters use bracketed
				// filter[...] names instead of the plain names used for indexes 5 and 7.
				StringBuffer sb = new StringBuffer();
				if (keys != null && !keys.equals("")) {
					// Only the keyword is URL-encoded as UTF-8, and the other values are appended
					// as they stand.
					sb.append("&keys="+URLEncoder.encode(keys, "UTF-8"));
				}
				if(field_division_tid!=null && !field_division_tid.equals("")) {
					sb.append("&filter[field_division]="+field_division_tid);
				}
				if(classified_category_tid!=null && !classified_category_tid.equals("")) {
					sb.append("&filter[classified_category]="+classified_category_tid);
				}
				if(field_classified_tid!=null && !field_classified_tid.equals("")) {
					sb.append("&filter[field_classified]="+field_classified_tid);
				}
				if(field_secondary_price_range_tid!=null && !field_secondary_price_range_tid.equals("")) {
					sb.append("&filter[field_secondary_price_range]="+field_secondary_price_range_tid);
				}

				if(field_gcc_audience_entity_id!=null && !field_gcc_audience_entity_id.equals("")){
					sb.append("&field_gcc_audience_entity_id=" + field_gcc_audience_entity_id);
				}
				if (spage!=null && !spage.equals("") && slimit!=null && !slimit.equals("")) {
					// Worked example: spage "2" and slimit "10" give offset=20, so the third page
					// starts at the 21st item.
					sb.append("&offset="+Integer.parseInt(spage)*Integer.parseInt(slimit)); // offset counts items, spage is a page index
				}
				if (slimit!=null && !slimit.equals("")) {
					sb.append("&limit="+slimit);	
				}
				
				return sb.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Always returns false, even after a successful parse, so callers read the results from the
	 * public lists; parse errors are printed and end the parse with whatever was filled so far.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			if(nIndex ==1)
			{
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				typelist = new ArrayList<EntityModel>();
				for (int i = 0; i < jsonoarray1.length(); i++) {
					EntityModel typeModel = new EntityModel();
					JSONObject item = jsonoarray1.getJSONObject(i);
					depth= item.getString("depth");
					if(depth.equals("0")){
						tid0=item.getString("tid");
					}
					
					// Only depth-1 items under the root whose tid equals this fixed value become
					// categories, while depth-0 items and children of other roots are skipped.
					if(tid0.equals("11725") && depth.equals("1")){				
						name=item.getString("name");
						tid1=item.getString("tid");
						
						typeModel.tid = tid1;
						typeModel.name = name;
						
						typelist.add(typeModel);
					}
				}
				
			}
			else if(nIndex == 5 || nIndex == 7)
			{
				// A null or "[]" response leaves fleaMarketList as it was after the previous call,
				// because the list is only replaced inside this block.
				if (rtnStr != null && !rtnStr.equals("[]")) {
					fleaMarketList = new ArrayList<FleaMarketModel>();
					JSONArray jsonoarray1 = new JSONArray(rtnStr);
					for (int i = 0; i < jsonoarray1.length(); i++) { 
						total++;
						JSONObject item = jsonoarray1.getJSONObject(i);
						field_images_liebiao=item.getString("field_images");
						classified_title_leibao=item.getString("classified_title");
						changed_liebiao=item.getString("changed");
						body_liebiao=item.getString("body");
						// Removes everything up to the first '>' and from the last '<':
						// "<p>Hi</p>" becomes "Hi". With no '>' the whole string is kept, but with
						// no '<' nlen1 becomes 0 and the body ends up empty.
						int nlen1 = body_liebiao.indexOf(">");
						body_liebiao = body_liebiao.substring(nlen1+1);
						nlen1 = body_liebiao.lastIndexOf("<");
						if(nlen1 ==-1){
							nlen1=0;
						}
						body_liebiao = body_liebiao.substring(0,nlen1);
						field_contacts_liebiao=item.getString("field_contacts");
						field_phone_liebiao=item.getString("field_phone");
						field_listprice_liebiao=item.getString("field_listprice");
						nid_liebiao=item.getString("nid");
						classified_category_liebiao=item.getString("classified_category");
						// Same tag stripping as the body, except that a missing '<' keeps the
						// whole remainder, so "<a>Books</a>" and "Books" both yield "Books".
						int nlen = classified_category_liebiao.indexOf(">");
						classified_category_liebiao = classified_category_liebiao.substring(nlen + 1);
						nlen = classified_category_liebiao.lastIndexOf("<");
						if(nlen == -1){
							nlen = classified_category_liebiao.length();
						}
						classified_category_liebiao = classified_category_liebiao.substring(0,nlen);
						city_liebiao=item.getString("city");
						address_liebiao=item.getString("address");
						area_liebiao=item.getString("area");
						changed_liebiao = item.getString("changed");
						
						FleaMarketModel fleaMarketModel = new FleaMarketModel();
						fleaMarketModel.setField_images(field_images_liebiao);
						fleaMarketModel.setClassified_title(classified_title_leibao);
						fleaMarketModel.setChanged(changed_liebiao);
						fleaMarketModel.setBody(body_liebiao);
						fleaMarketModel.setField_contacts(field_contacts_liebiao);
						fleaMarketModel.setField_phone(field_phone_liebiao);
						fleaMarketModel.setField_listprice(field_listprice_liebiao);
						fleaMarketModel.setNid(nid_liebiao);
						fleaMarketModel.setClassified_category(classified_category_liebiao);
						fleaMarketModel.setCity(city_liebiao);
						fleaMarketModel.setAddress(address_liebiao);
						fleaMarketModel.setArea(area_liebiao);
						fleaMarketModel.setTotal(total);
						
						fleaMarketList.add(fleaMarketModel);
					}
				}
			}
			else if(nIndex == 10){
				// Indexes 10 and 11 parse the same way: each array element contributes its tid and
				// name, and pricelist is replaced whenever rtnStr is non-null.
				if (rtnStr != null) { 
					pricelist = new ArrayList<EntityModel>();
					JSONArray jsonarray = new JSONArray(rtnStr);
					if (jsonarray != null && !jsonarray.equals("[]")) {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							EntityModel model = new EntityModel();
							model.tid= jsonobject.getString("tid");
							model.name= jsonobject.getString("name");
							pricelist.add(model);
						}
					}
				}
			}
			else if(nIndex == 11){
				if (rtnStr != null) {
					pricelist = new ArrayList<EntityModel>();
					JSONArray jsonarray = new JSONArray(rtnStr);
					if (jsonarray != null && !jsonarray.equals("[]")) {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							EntityModel model = new EntityModel();
							model.tid= jsonobject.getString("tid");
							model.name= jsonobject.getString("name");
							pricelist.add(model);
						}
					}
				}
			}
			else if (nIndex == 12) {
				// An empty, "[]" or "[false]" response leaves fleaMarketList as it was.
				if (rtnStr != null && !rtnStr.equals("") && !rtnStr.equals("[]") && !rtnStr.equals("[false]")) {
					fleaMarketList = new ArrayList<FleaMarketModel>();
					JSONArray jsonoarray1 = new JSONArray(rtnStr);
					for (int i = 0; i < jsonoarray1.length(); i++) { 
						total++;
						JSONObject item = jsonoarray1.getJSONObject(i);
						classified_title_leibao=item.getString("title");
						nid_liebiao=item.getString("nid");
						changed_liebiao=item.getString("changed");
						// These are instance fields, so they are cleared first and a missing key
						// leaves them empty rather than keeping an earlier value.
						city_liebiao = "";
						address_liebiao = "";
						area_liebiao = "";
						classified_category_liebiao = "";
						if(item.has("city")) {
							city_liebiao=item.getString("city");
						}
						if(item.has("address")) {
							address_liebiao=item.getString("address");
						}
						if(item.has("area")) {
							area_liebiao=item.getString("area");
						}
						// body is read with getJSONObject, so an item without it throws, and
						// parsing stops after the items already added. When "und" holds several
						// entries, only the last value is kept.
						JSONObject bodyjson = item.getJSONObject("body");
						JSONArray und = bodyjson.getJSONArray("und");
						for (int j = 0; j < und.length(); j++) { 
							JSONObject json = und.getJSONObject(j);
							body_liebiao=json.getString("value");
						}
						// Only a category tid is stored here, and it is turned into a display
						// value through IC_FleaMarketSearchActivity.mMap when the model is filled.
						if(item.has("classified_category")) {
							JSONObject classified = item.getJSONObject("classified_category");
							JSONArray classified_und = classified.getJSONArray("und");
							for (int j = 0; j < classified_und.length(); j++) { 
								JSONObject json = classified_und.getJSONObject(j);
								classified_category_liebiao=json.getString("tid");
							}
						}
						
						FleaMarketModel fleaMarketModel = new FleaMarketModel();
						if(item.get("field_images") instanceof JSONObject) {
							JSONObject field_images = item.getJSONObject("field_images");
							JSONArray field_zh = field_images.getJSONArray("zh-hans");
							ArrayList<String> imageslist = new ArrayList<String>();
							for (int j = 0; j < field_zh.length(); j++) { 
								JSONObject json = field_zh.getJSONObject(j);
								field_images_liebiao=json.getString("uri");
								imageslist.add(field_images_liebiao.replace("public://", ""));
							}
							fleaMarketModel.setImagesList(imageslist);
						}
						
						// Reset per item because optJSONObject returns null when the key is
						// missing or not an object, and the empty array then skips the loop,
						// leaving "".
						field_phone_liebiao = "";
						JSONObject phone = item.optJSONObject("field_phone");
						JSONArray phone_und = phone != null ? phone.getJSONArray("und") : new JSONArray();
						for (int j = 0; j < phone_und.length(); j++) { 
							JSONObject json = phone_und.getJSONObject(j);
							field_phone_liebiao=json.getString("value");
						}
						
						field_contacts_liebiao = "";
						JSONObject contacts = item.optJSONObject("field_contacts");
						JSONArray contacts_und = contacts != null ? contacts.getJSONArray("und") : new JSONArray();
						for (int j = 0; j < contacts_und.length(); j++) { 
							JSONObject json = contacts_und.getJSONObject(j);
							field_contacts_liebiao=json.getString("value");
						}
						
						field_listprice_liebiao = "";
						JSONObject listprice = item.optJSONObject("field_listprice");
						JSONArray listprice_und = listprice != null ? listprice.getJSONArray("und") : new JSONArray();
						for (int j = 0; j < listprice_und.length(); j++) { 
							JSONObject json = listprice_und.getJSONObject(j);
							field_listprice_liebiao=json.getString("amount");
							// The amount is divided by 100: "12345" gives 123.45, which is at
							// least 1 and so is formatted with two decimals, while "50" gives 0.5
							// and is kept as the plain float text "0.5".
							float price = Float.parseFloat(field_listprice_liebiao)/100;
							if (price >= 1) {
								field_listprice_liebiao = PublicTools.formatMoney(price+"", 2);
							} else {
								field_listprice_liebiao = price+"";
							}
						}
						
						fleaMarketModel.setClassified_title(classified_title_leibao);
						fleaMarketModel.setChanged(changed_liebiao);
						fleaMarketModel.setBody(body_liebiao);
						fleaMarketModel.setField_contacts(field_contacts_liebiao);
						fleaMarketModel.setField_phone(field_phone_liebiao);
						// The currency sign is prefixed even when no price was found, giving "¥"
						// alone.
						fleaMarketModel.setField_listprice("¥"+field_listprice_liebiao);
						fleaMarketModel.setNid(nid_liebiao);
						fleaMarketModel.setClassified_category(IC_FleaMarketSearchActivity.mMap.get(classified_category_liebiao));
						fleaMarketModel.setCity(city_liebiao);
						fleaMarketModel.setAddress(address_liebiao);
						fleaMarketModel.setArea(area_liebiao);
						fleaMarketModel.setTotal(total);
						
						fleaMarketList.add(fleaMarketModel);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
