/*
 * Builds the query string for a paged list request and turns the JSON array reply into
 * ZhoubianShangjiaListModel objects collected in mList. The caller sets
 * field_gcc_audience_entity_id, field_category_tid, page and limit before toSendString runs, and
 * both constructors hand the same code string to IC_Message. parseRecvString first copies plain
 * string keys from each array element. It then runs one repeated pattern for every nested field:
 * take the field's JSON text, pick the "und" array inside it (or else "zh-hans"), and copy the
 * wanted keys from that array's entries.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ZhoubianShangjiaListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_ZhoubianShangjiaListMessage extends IC_Message {
    
	private static final String R_type = "type";
	private static final String R_title = "title";
	private static final String R_promote = "promote";
	private static final String R_premise = "premise";
	private static final String R_postal_code = "postal_code";
	private static final String R_name = "name";
	private static final String R_und = "und";
	private static final String R_field_phone = "field_phone";
	private static final String R_field_logo = "field_logo";
	private static final String R_field_category ="field_category"; 
	private static final String R_field_duration ="field_duration";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_field_ifsent = "field_ifsent";
	private static final String R_field_address = "field_address";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_country = "country";
	private static final String R_administrative_area = "administrative_area" ;
	private static final String R_locality = "locality";
	
    private static final String R_value="value";
	private static final String R_value2="value2";
	
	private static final String R_nid = "nid";
	private static final String R_uid = "uid";
	private static final String R_vid = "vid";
	private static final String R_body = "body";
	private static final String R_filename = "filename";
	
	/**
	 * Fallback key, read only when a nested field object has no "und" entry.
	 */
	private static final String R_zh_hans ="zh-hans"; 
	
	private static final String R_tid = "tid";
	
	private static final String R_comment ="comment";
	private static final String R_entity_id ="entity_id";
	
	private static final String R_entity_type = "entity_type";
	
	private static final String R_comment_count =  "comment_count";
	private static final String R_revision_uid= "revision_uid";
	
	private static final String S_page = "&page=";
	private static final String S_limit="&limit=";
	
	/**
	 * Filled by parseRecvString and never cleared there, so parsing a second reply with the same
	 * message appends to the entries of the first.
	 */
	public ArrayList<ZhoubianShangjiaListModel> mList= new ArrayList<ZhoubianShangjiaListModel>();

	
	private static final String S_field_gcc_audience_entity_id ="&field_gcc_audience_entity_id=";
	public String field_gcc_audience_entity_id;
	private static final String S_field_category_tid = "&field_category_tid=";
	public String field_category_tid;
	public String page;
	public String limit;
	public IC_ZhoubianShangjiaListMessage() {
		super("2014081415");
	}
	public IC_ZhoubianShangjiaListMessage(J_MessageCallback mCallback) {
		super("2014081415", mCallback);
	}
	@Override
	public String toSendString() {
		// Appends the four parameters in a fixed order, each with its leading "&". No value is
		// checked or encoded, so a null field is written as the text "null". Example: audience
		// "12", category "3", page "0" and limit "10" give
		// "&field_gcc_audience_entity_id=12&field_category_tid=3&page=0&limit=10".
		StringBuffer sb = new StringBuffer();
    	sb.append(S_field_gcc_audience_entity_id+this.field_gcc_audience_entity_id);
    	sb.append(S_field_category_tid+this.field_category_tid);
    	sb.append(S_page + this.page);
    	sb.append(S_limit+ this.limit);
    	return sb.toString();
	}
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// parse body
        	
			if(rtnStr!=null){
				// A null reply skips parsing and still returns true with mList unchanged.
				// Otherwise the text must be a JSON array whose every element is an object, or the
				// parse or the cast throws into the catch below.
				JSONArray array = new JSONArray(rtnStr);
				int n = array.length();
				for(int i=0;i<n;i++){
					ZhoubianShangjiaListModel mZhoubianShangjiaListModel = new ZhoubianShangjiaListModel();
					JSONObject item = (JSONObject) array.get(i);
					// getString throws JSONException when any of these keys is missing. That
					// aborts the whole parse and returns false, while models added for earlier
					// elements stay in mList.
					mZhoubianShangjiaListModel.vid =  item.getString(R_vid);
					mZhoubianShangjiaListModel.name =  item.getString(R_name);
					mZhoubianShangjiaListModel.comment_count =  item.getString(R_comment_count);
					mZhoubianShangjiaListModel.uid =  item.getString(R_uid);
					mZhoubianShangjiaListModel.title =  item.getString(R_title);
					mZhoubianShangjiaListModel.comment =  item.getString(R_comment);
					mZhoubianShangjiaListModel.promote =  item.getString(R_promote);
					mZhoubianShangjiaListModel.nid =  item.getString(R_nid);
					mZhoubianShangjiaListModel.type =  item.getString(R_type);
					mZhoubianShangjiaListModel.revision_uid =  item.getString(R_revision_uid);
					// value
					
					String field_phone =  item.getString(R_field_phone);
					JSONObject child_icon_url ;
					String und_array_string = null;
					JSONArray und_array;
					// The nested value arrives as JSON text. Requiring more than five characters
					// skips short texts such as an empty "[]", which leaves field_phone_value
					// unset for that element.
					if(field_phone!=null&&field_phone.length()>5){
						child_icon_url = new JSONObject(field_phone);
						// Reset before each field so that a language array found for the previous
						// field is not parsed again here.
						und_array_string = null;
						// "und" wins when both keys exist. With neither key, und_array_string
						// stays null and the field is skipped.
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							// Every entry overwrites the same model field, so when there are
							// several entries only the last one's value is kept.
							for(int k=0;k<m;k++){
								mZhoubianShangjiaListModel.field_phone_value =  ((JSONObject) und_array.get(k)).getString(R_value);
							}
						}
					}
					//filename 
					String field_logo = item.getString(R_field_logo);
					if(field_logo!=null&&field_logo.length()>5){
						child_icon_url = new JSONObject(field_logo);
						und_array_string = null;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								mZhoubianShangjiaListModel.field_logo_filename =  ((JSONObject) und_array.get(k)).getString(R_filename);
							}
						}
					}
					String body =  item.getString(R_body);
					if(body!=null&&body.length()>5){
						child_icon_url = new JSONObject(body);
						und_array_string = null;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								mZhoubianShangjiaListModel.body_value =  ((JSONObject) und_array.get(k)).getString(R_value);
							}
						}
					}
					// 类别
					String field_category =  item.getString(R_field_category);
					if(field_category!=null&&field_category.length()>5){
						child_icon_url = new JSONObject(field_category);
						und_array_string = null;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								// Only the tid of the last category entry survives, even when the
								// element lists several categories.
								mZhoubianShangjiaListModel.field_category_tid = ((JSONObject) und_array.get(k)).getString(R_tid);
							}
						}
					}
					String field_gcc_audience =  item.getString(R_field_gcc_audience);
					if(field_gcc_audience!=null&&field_gcc_audience.length()>5){
						child_icon_url = new JSONObject(field_gcc_audience); 
						und_array_string = null;
						JSONObject und_item;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								und_item = (JSONObject) und_array.get(k);
								// Type and id are read from the same entry, so the pair kept
								// always comes from the last audience entry.
								mZhoubianShangjiaListModel.field_gcc_audience_entity_type = und_item.getString(R_entity_type);
								mZhoubianShangjiaListModel.field_gcc_audience_entity_id  = und_item.getString(R_entity_id);
							}
						}
					}
					String field_ifsent =  item.getString(R_field_ifsent);
					if(field_ifsent!=null&&field_ifsent.length()>5){
						child_icon_url = new JSONObject(field_ifsent); 
						und_array_string = null;
						JSONObject und_item;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								und_item = (JSONObject) und_array.get(k);
								mZhoubianShangjiaListModel.field_ifsent_value = und_item.getString(R_value);
							}
						}
					}
					//地址 
					String field_address =  item.getString(R_field_address);
					if(field_address!=null&&field_address.length()>5){
						child_icon_url = new JSONObject(field_address); 
						und_array_string = null;
						JSONObject und_item;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								und_item = (JSONObject) und_array.get(k);
								// All six address parts come from one entry and each must be
								// present. A missing part, for example premise, throws
								// JSONException and fails the whole parse.
								mZhoubianShangjiaListModel.field_address_country = und_item.getString(R_country);
								mZhoubianShangjiaListModel.field_address_administrative_area = und_item.getString(R_administrative_area);
								mZhoubianShangjiaListModel.field_address_locality = und_item.getString(R_locality);
								mZhoubianShangjiaListModel.field_address_postal_code = und_item.getString(R_postal_code);
								mZhoubianShangjiaListModel.field_address_thoroughfare = und_item.getString(R_thoroughfare);
								mZhoubianShangjiaListModel.field_address_premise = und_item.getString(R_premise);
							}
						}
					}
					//duration
					String field_duration =  item.getString(R_field_duration);
					if(field_duration!=null&&field_duration.length()>5){
						child_icon_url = new JSONObject(field_duration); 
						und_array_string = null;
						if(child_icon_url.has(R_und)){
							und_array_string = child_icon_url.getString(R_und);
						}else if(child_icon_url.has(R_zh_hans)){
							und_array_string = child_icon_url.getString(R_zh_hans);
						}
						if(und_array_string!=null&&und_array_string.length()>0){
							und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for(int k=0;k<m;k++){
								mZhoubianShangjiaListModel.field_duration_value = ((JSONObject) und_array.get(k)).getString(R_value);
								// value2 is optional. When it is absent, field_duration_value1
								// keeps whatever an earlier entry or the model's default left
								// there.
								if(((JSONObject) und_array.get(k)).has(R_value2))
								   mZhoubianShangjiaListModel.field_duration_value1 = ((JSONObject) und_array.get(k)).getString(R_value2);
							}
						}
					}
					// The model is added only after every field of the element has parsed, so an
					// element that fails never reaches mList.
					mList.add(mZhoubianShangjiaListModel) ;
				}
			}
			return true;
		} catch (Exception e) {
			// The failure is logged through the inherited log and reported as false, and partial
			// results stay in mList.
			log.i(e.getMessage());
			return false;
		}
		
	}
}
