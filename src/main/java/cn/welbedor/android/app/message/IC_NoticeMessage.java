/*
 * Requests a page of notices and turns the JSON array reply into NoticeModel entries in mList.
 * toSendString builds a query string from spage, slimit, the audience id and an optional type.
 * parseRecvString reads each element's flat fields, then unpacks nested fields; each nested field
 * arrives as text for an object keyed by a language code ("und" or "zh-hans") whose value is an
 * array of items, and the last item's values are the ones kept. mList is never cleared here, so
 * repeated parses append.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.NoticeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_NoticeMessage extends IC_Message {
	/**
	 * Both constructors pass the same fixed id string to IC_Message; the second also hands over
	 * the callback.
	 */
	public IC_NoticeMessage() {
		super("2014073101");
	}
	public IC_NoticeMessage(J_MessageCallback mCallback) {
		super("2014073101",mCallback);
	}
	/**
	 * 页码
	 */
	public String spage;
	/**
	 * 多少条
	 */
	public String slimit;
	/**
	 * 社区
	 */
	public String sfield_gcc_audience_entity_id;
	/**
	 * 类型
	 */
	public String sinf_type;
	/**
	 * page=
	 */
	private static final String S_page="page=";
	/**
	 * limit
	 */
	private static final String S_limit="&limit=";
	/**
	 * field_gcc_audience_entity_id
	 */
	private static final String S_field_gcc_audience_entity_id="&field_gcc_audience_entity_id=";
	/**
	 * inf_type
	 */
	private static final String S_inf_type="&inf_type=";
	/**
	 * vid
	 */
	private static final String R_vid= "vid";
	/**
	 * nid
	 */
	private static final String R_nid="nid";
	/**
	 * uid
	 */
	private static final String R_uid="uid";
	/**
	 * title
	 */
	private static final String R_title="title";
	/**
	 * name
	 */
	private static final String R_name="name";
	/**
	 * created
	 */
	private static final String R_created="created";
	/**
	 * status
	 */
	private static final String R_status="status";
	/**
	 * field_body
	 */
	private static final String R_field_body="field_body";
	/**
	 * zh-hans
	 */
	private static final String R_zh_hans="zh-hans";
	/**
	 * und
	 */
	private static final String R_und="und";
	/**
	 * value
	 */
	private static final String R_value="value";
	/**
	 * summary
	 */
	private static final String R_summary="summary";
	/**
	 * format
	 */
	private static final String R_format="format";
	/**
	 * safe_value
	 */
	private static final String R_safe_value="safe_value";
	/**
	 * safe_summary
	 */
	private static final String R_safe_summary="safe_summary";
	/**
	 * field_image
	 */
	private static final String R_field_image="field_image";
	/**
	 * filename
	 */
	private static final String R_filename="filename";
	/**
	 * uri
	 */
	private static final String R_uri="uri";
	/**
	 * width
	 */
	private static final String R_width="width";
	/**
	 * height
	 */
	private static final String R_height="height";
	/**
	 * field_gcc_audience
	 */
	private static final String R_field_gcc_audience="field_gcc_audience";
	/**
	 * entity_type
	 */
	private static final String R_entity_type="entity_type";
	/**
	 * entity_id
	 */
	private static final String R_entity_id="entity_id";
	/**
	 * field_infor_type
	 */
	private static final String R_field_infor_type="field_infor_type";
	/**
	 * timezone
	 */
	private static final String R_timezone="timezone";
	/**
	 * timezone_db
	 */
	private static final String R_timezone_db="timezone_db";
	/**
	 * date_type
	 */
	private static final String R_date_type="date_type";
	/**
	 * 公告返回列表
	 */
	public ArrayList<NoticeModel> mList = new ArrayList<NoticeModel>();
	@Override
	public String toSendString() {
		
		// Fields are joined without URL encoding; e.g. spage "1", slimit "10", audience id "5" and
		// no type give "page=1&limit=10&field_gcc_audience_entity_id=5". An unset field appears as
		// the text "null", since string concatenation turns a null reference into that word.
		StringBuffer sb = new StringBuffer();
        sb.append(S_page+spage);
        sb.append(S_limit+slimit);
        sb.append(S_field_gcc_audience_entity_id+sfield_gcc_audience_entity_id);
        // The type parameter is added only when sinf_type is non-null and non-empty; e.g. "3"
        // appends "&inf_type=3".
        if(sinf_type!=null && sinf_type.length()>0){
        	sb.append(S_inf_type+sinf_type);
        }
        // trim can only strip trailing whitespace, since the string always begins with "page=";
        // such whitespace comes from the last value appended.
        return sb.toString().trim();
	}
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
            // A null reply adds nothing and still returns true; a reply that is not a JSON array
            // throws and returns false.
            if (rtnStr != null ) {
                JSONArray array = new JSONArray(rtnStr);
                int n = array.length();
                for (int i = 0; i < n; i++) {
                    NoticeModel mNoticeModel = new NoticeModel();
                    // The cast expects object elements, here and in every nested array below;
                    // another type throws ClassCastException, which the catch below, limited to
                    // JSONException, does not handle.
                    JSONObject item = (JSONObject) array.get(i);
                    
                    // The seven flat keys are required: getString throws JSONException when one is
                    // missing, which ends the whole parse with false, keeping models added for
                    // earlier elements.
                    mNoticeModel.vid = item.getString(R_vid);
                    mNoticeModel.nid = item.getString(R_nid);
                    mNoticeModel.title = item.getString(R_title);
                    log.i("mNoticeModel.title------"+mNoticeModel.title);
                    mNoticeModel.uid = item.getString(R_uid);
                    mNoticeModel.name = item.getString(R_name);
                    mNoticeModel.created = item.getString(R_created);
                    mNoticeModel.status = item.getString(R_status);
                    // The nested value is read as text and re-parsed; only text longer than 10
                    // characters is parsed, so a short value such as "[]" leaves the body fields
                    // unset.
                    String field_body = item.getString(R_field_body);
                    if(field_body!=null && field_body.length()>10){
                    	JSONObject child_icon_url = new JSONObject(field_body);
                        // "und" is checked first; "zh-hans" is read only when "und" is absent, and
                        // a body under any other key leaves the body fields unset.
                        if(child_icon_url.has(R_und)){
                        	String und_array = child_icon_url.getString(R_und);
                            if(und_array!=null && und_array.length()>0){
                            	JSONArray und_array_ = new JSONArray(und_array);
                                int m = und_array_.length();
                                // Each item overwrites the same five fields, so with two items the
                                // second item's values are the ones kept.
                                for (int k = 0; k < m; k++) {
                                	JSONObject und_item = (JSONObject) und_array_.get(k);
                                	// All five keys must be present in each item, or the
                                	// JSONException ends the whole parse.
                                	mNoticeModel.field_body_value = und_item.getString(R_value);
                                	mNoticeModel.field_body_summary = und_item.getString(R_summary);
                                	mNoticeModel.field_body_format = und_item.getString(R_format);
                                	mNoticeModel.field_body_safe_value = und_item.getString(R_safe_value);
                                	mNoticeModel.field_body_safe_summary = und_item.getString(R_safe_summary);
                                }
                            }
                        }else if(child_icon_url.has(R_zh_hans)){
                        	String und_array = child_icon_url.getString(R_zh_hans);
                            if(und_array!=null && und_array.length()>0){
                            	JSONArray und_array_ = new JSONArray(und_array);
                                int m = und_array_.length();
                                for (int k = 0; k < m; k++) {
                                	JSONObject und_item = (JSONObject) und_array_.get(k);
                                	mNoticeModel.field_body_value = und_item.getString(R_value);
                                	mNoticeModel.field_body_summary = und_item.getString(R_summary);
                                	mNoticeModel.field_body_format = und_item.getString(R_format);
                                	mNoticeModel.field_body_safe_value = und_item.getString(R_safe_value);
                                	mNoticeModel.field_body_safe_summary = und_item.getString(R_safe_summary);
                                }
                            }
                        }
                    }
                    
                    // Only the "zh-hans" key is read for images; an image stored under "und" or
                    // any other key leaves the four image fields unset. The same 10-character
                    // threshold applies.
                    String field_image = item.getString(R_field_image);
                    if(field_image!=null && field_image.length()>10){
                    	JSONObject child_icon_url = new JSONObject(field_image);
                    	if(child_icon_url.has(R_zh_hans)){
                        	String zh_hans_array = child_icon_url.getString(R_zh_hans);
                            if(zh_hans_array!=null && zh_hans_array.length()>0){
                            	JSONArray zh_hans_array_ = new JSONArray(zh_hans_array);
                                int m = zh_hans_array_.length();
                                // The last item wins here too; filename, uri, width and height are
                                // all required in each item.
                                for (int k = 0; k < m; k++) {
                                	JSONObject und_item = (JSONObject) zh_hans_array_.get(k);
                                	mNoticeModel.field_image_filename = und_item.getString(R_filename);
                                	mNoticeModel.field_image_uri = und_item.getString(R_uri);
                                	mNoticeModel.field_image_width = und_item.getString(R_width);
                                	mNoticeModel.field_image_height = und_item.getString(R_height);
                                }
                            }
                        }
                    }
                    
                    // Audience follows the body pattern: more than 10 characters to parse, "und"
                    // first, "zh-hans" as fallback, last item kept, and entity_type and entity_id
                    // both required.
                    String field_gcc_audience = item.getString(R_field_gcc_audience);
                    if(field_gcc_audience!=null && field_gcc_audience.length()>10){
                    	JSONObject child_icon_url = new JSONObject(field_gcc_audience);
                        if(child_icon_url.has(R_und)){
                        	String und_array = child_icon_url.getString(R_und);
                            if(und_array!=null && und_array.length()>0){
                            	JSONArray und_array_ = new JSONArray(und_array);
                                int m = und_array_.length();
                                for (int k = 0; k < m; k++) {
                                	JSONObject und_item = (JSONObject) und_array_.get(k);
                                	mNoticeModel.field_gcc_audience_entity_type = und_item.getString(R_entity_type);
                                	mNoticeModel.field_gcc_audience_entity_id = und_item.getString(R_entity_id);
                                }
                            }
                        }else if(child_icon_url.has(R_zh_hans)){
                        	String und_array = child_icon_url.getString(R_zh_hans);
                            if(und_array!=null && und_array.length()>0){
                            	JSONArray und_array_ = new JSONArray(und_array);
                                int m = und_array_.length();
                                for (int k = 0; k < m; k++) {
                                	JSONObject und_item = (JSONObject) und_array_.get(k);
                                	mNoticeModel.field_gcc_audience_entity_type = und_item.getString(R_entity_type);
                                	mNoticeModel.field_gcc_audience_entity_id = und_item.getString(R_entity_id);
                                }
                            }
                        }
                    }
                    
                    // Unlike the fields above, field_infor_type may be absent, and its text needs
                    // only more than 5 characters to be parsed.
                    if(item.has(R_field_infor_type)){
                    	String field_infor_type = item.getString(R_field_infor_type);
                        if(field_infor_type!=null && field_infor_type.length()>5){
                        	JSONObject child_icon_url = new JSONObject(field_infor_type);
                            if(child_icon_url.has(R_und)){
                            	String und_array = child_icon_url.getString(R_und);
                                if(und_array!=null && und_array.length()>0){
                                	JSONArray und_array_ = new JSONArray(und_array);
                                    int m = und_array_.length();
                                    for (int k = 0; k < m; k++) {
                                    	JSONObject und_item = (JSONObject) und_array_.get(k);
                                    	// Each of timezone, timezone_db and date_type is optional
                                    	// per item; a later item overwrites only the keys it has,
                                    	// so values from different items can mix, e.g. timezone
                                    	// from the first and date_type from the second.
                                    	if(und_item.has(R_timezone)){
                                    		mNoticeModel.field_infor_type_timezone = und_item.getString(R_timezone);
                                    	}
                                    	if(und_item.has(R_timezone_db)){
                                    		mNoticeModel.field_infor_type_timezone_db = und_item.getString(R_timezone_db);
                                    	}
                                    	if(und_item.has(R_date_type)){
                                    		mNoticeModel.field_infor_type_date_type = und_item.getString(R_date_type);
                                    	}
                                    }
                                }
                            }else if(child_icon_url.has(R_zh_hans)){
                            	// The "zh-hans" fallback applies the same optional-key handling as
                            	// the "und" branch.
                            	String und_array = child_icon_url.getString(R_zh_hans);
                                if(und_array!=null && und_array.length()>0){
                                	JSONArray und_array_ = new JSONArray(und_array);
                                    int m = und_array_.length();
                                    for (int k = 0; k < m; k++) {
                                    	JSONObject und_item = (JSONObject) und_array_.get(k);
                                    	if(und_item.has(R_timezone)){
                                    		mNoticeModel.field_infor_type_timezone = und_item.getString(R_timezone);
                                    	}
                                    	if(und_item.has(R_timezone_db)){
                                    		mNoticeModel.field_infor_type_timezone_db = und_item.getString(R_timezone_db);
                                    	}
                                    	if(und_item.has(R_date_type)){
                                    		mNoticeModel.field_infor_type_date_type = und_item.getString(R_date_type);
                                    	}
                                    }
                                }
                            }
                        }
                    }
                    
                    
                    
                    
                    // The model is added only after every nested part parsed, so a failing element
                    // contributes nothing.
                    mList.add(mNoticeModel);
                }
            }
            return true;
        } catch (JSONException e) {
            // Logged only; the caller gets false and mList keeps models from elements before the
            // failing one.
            e.printStackTrace();
            return false;
        }
	}

}
