/*
 * Requests the terms of one vocabulary and arranges the flat JSON reply into a two-level
 * structure. Top-level terms (depth 0) go into mList in reply order, and each gets an empty bucket
 * in mMap under its tid. Every deeper term is added to the bucket of each listed parent that mMap
 * holds. Callers read mList for the top level and mMap.get(tid) for the children of a term.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ZhoubianShangjiaModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_ZhoubianShangjiaMessage extends IC_Message{
    
	private static final String R_tid = "tid";
	private static final String R_vid = "vid";
	
	private static final String R_name = "name";
	private static final String R_description = "description";
	private static final String R_format  ="format";
	private static final String R_weight = "weight";
	private static final String R_depth = "depth";
	private static final String R_parents = "parents";
	
	private static final String R_field_c_image= "field_c_image";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_filename ="filename";
	
	private static final String S_vid = "vid=";
	public String vid; 
	// 参数： vid
	private static final String S_load_entities = "&load_entities=";
	
	public ArrayList<ZhoubianShangjiaModel> mList= new ArrayList<ZhoubianShangjiaModel>();
	/**
	 * Keyed only by the tid of depth-0 terms; each value holds the child terms attached during
	 * parsing.
	 */
	public HashMap<String,ArrayList<ZhoubianShangjiaModel>> mMap = new HashMap<String,ArrayList<ZhoubianShangjiaModel>>(); 
	
	public IC_ZhoubianShangjiaMessage() {
		super("2014081414");
	}
	public IC_ZhoubianShangjiaMessage(J_MessageCallback mCallback) {
		super("2014081414", mCallback);
	}
	@Override
	public String toSendString() {
		// Produces "vid=<vid>&load_entities=1". The first parameter has no leading "&", and a null
		// vid is written as "null". Example: vid "4" gives "vid=4&load_entities=1".
		StringBuffer sb = new StringBuffer();
    	sb.append(S_vid+this.vid );
    	sb.append(S_load_entities+"1" );
		return sb.toString();
	}
	@Override
	public boolean parseRecvString(String rtnStr) {
		// parse body
		try {
			if(rtnStr!=null){
				JSONArray array = new JSONArray(rtnStr);
				int n = array.length();
				// Example: a reply of [{tid "1", depth 0}, {tid "5", depth 1, parents ["1"]}]
				// leaves mList holding term 1 and mMap mapping "1" to [term 5].
				for (int i = 0; i < n; i++) {
					JSONObject item = (JSONObject) array.get(i);
					// getInt throws if depth is missing or not numeric, and that makes the whole
					// parse return false.
					int depth = item.getInt(R_depth);
					if(depth ==0){
					ZhoubianShangjiaModel mZhoubianShangjiaModel = new  ZhoubianShangjiaModel();
					mZhoubianShangjiaModel.tid = item.getString(R_tid);
					mZhoubianShangjiaModel.vid = item.getString(R_vid);
					mZhoubianShangjiaModel.name = item.getString(R_name);
					mZhoubianShangjiaModel.description = item.getString(R_description);
					mZhoubianShangjiaModel.format = item.getString(R_format);
					mZhoubianShangjiaModel.weight = item.getString(R_weight);
					
					
					mZhoubianShangjiaModel.depth = depth+"";
					// The parents text is parsed as a JSON array and each entry is cast to String.
					// Numeric entries would throw ClassCastException, which the catch turns into
					// false.
					String parents = item.getString(R_parents);
					if(parents!=null&&parents.length()>0){
						JSONArray childArray = new JSONArray(parents);
						int m = childArray.length();
						for(int k=0;k<m;k++){
							mZhoubianShangjiaModel.parentsList.add(  (String) childArray.get(k));
						}
					}
					JSONObject child_icon_url;
					String und_array_string = null;
					JSONArray und_array;
					String field_c_image = item.getString(R_field_c_image);
					// Only depth-0 terms read the image. The filename kept is the one from the
					// last entry of the language array.
					if(field_c_image!=null&&field_c_image.length()>5){
						child_icon_url = new JSONObject(field_c_image);
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								mZhoubianShangjiaModel.filename =  ((JSONObject) und_array.get(k)).getString(R_filename);
							}
						}
					}
						
					// A repeated depth-0 tid replaces its bucket with a new empty list, dropping
					// any children collected so far, while mList receives both models.
					mMap.put(mZhoubianShangjiaModel.tid, new ArrayList<ZhoubianShangjiaModel>());
					mList.add(mZhoubianShangjiaModel) ;
					}else{
					// Deeper terms are not added to mList and get no filename; they can be reached
					// only through mMap.
					ZhoubianShangjiaModel mZhoubianShangjiaModel = new  ZhoubianShangjiaModel();
					mZhoubianShangjiaModel.tid = item.getString(R_tid);
					mZhoubianShangjiaModel.vid = item.getString(R_vid);
					mZhoubianShangjiaModel.name = item.getString(R_name);
					mZhoubianShangjiaModel.description = item.getString(R_description);
					mZhoubianShangjiaModel.format = item.getString(R_format);
					mZhoubianShangjiaModel.weight = item.getString(R_weight);
					mZhoubianShangjiaModel.depth = depth+"";
					String parents = item.getString(R_parents);
					if(parents!=null&&parents.length()>0){
						JSONArray childArray = new JSONArray(parents);
						int m = childArray.length();
						String tid ;
						for(int k=0;k<m;k++){
							tid  =  (String) childArray.get(k) ;
							if(tid !=null){
							  mZhoubianShangjiaModel.parentsList.add(tid);
							  // Each parent tid should belong to a depth-0 term that appeared
							  // earlier in the array. Otherwise mMap has no entry for it, list is
							  // null, and the term is not attached to that parent. This also
							  // applies to depth-2 terms, whose parents are depth 1.
							  ArrayList<ZhoubianShangjiaModel> list = mMap.get(tid);
							  if(list != null){
							    list.add(mZhoubianShangjiaModel);
							  }
							}
						}
					} 
					}
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception, including a missing key, returns false without logging, and the
			// models parsed before the failure remain.
			return false;
		}
		
		
	}
	
}
