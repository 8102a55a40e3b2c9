/*
 * Sends one form parameter, field_gcc_audience_entity_id, and parses a JSON array of items whose
 * title and body text are kept in title and content. Each body is a JSON text holding a "und" list
 * of value entries, or a "zh-hans" list when "und" is absent.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_WuyetoupiaoGuizeMessage extends IC_Message {

	private final static String R_und = "und";	
	private final static String R_body = "body";
	private final static String R_title = "title";
	private final static String R_zh_hans = "zh-hans";
	private final static String R_field_gcc_audience_entity_id = "&field_gcc_audience_entity_id=";
	private final static String R_value = "value";


	public String title;
	public String content;

	public String sfield_gcc_audience_entity_id;

	public IC_WuyetoupiaoGuizeMessage() {
		super("2014081101");
	}

	public IC_WuyetoupiaoGuizeMessage(J_MessageCallback mCallback) {
		super("2014081101", mCallback);
	}

	public String toSendString() {
		String strSend = "";
		// The result begins with "&", e.g. id 12 gives "&field_gcc_audience_entity_id=12". A null
		// id is sent as the text "null".
		strSend = R_field_gcc_audience_entity_id + sfield_gcc_audience_entity_id;
		return strSend;
	}

	public boolean parseRecvString(String rtnStr) {

		try {
			if (null != rtnStr) {
				JSONArray array = new JSONArray(rtnStr);

				int n = array.length();
				// Each item overwrites title and content, so after the loop both hold the last
				// item's values. An item whose body yields no value gets its new title while
				// content keeps the value from an earlier item.
				for (int i = 0; i < n; i++) {
					JSONObject item = (JSONObject) array.get(i);

					title = item.getString(R_title);
					
					String field_wap_href = item.getString(R_body);
					// Bodies of ten characters or fewer are not parsed, leaving content unchanged
					// for that item.
					if (field_wap_href != null && field_wap_href.length() > 10){
						JSONObject child_icon_url = new JSONObject(field_wap_href);
						
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);;
							
							if (null != und_array_string && und_array_string.length()>0 ){
								JSONArray und_array =  new JSONArray(und_array_string);
								int m = und_array.length();
								
								for (int k=0; k < m; k++){
									content = ((JSONObject)und_array.get(k)).getString(R_value);
									
								}
							} 
						} else if(child_icon_url.has(R_zh_hans)){
							String und_array_string = child_icon_url.getString(R_zh_hans);;
							
							if (null != und_array_string && und_array_string.length()>0 ){
								JSONArray und_array =  new JSONArray(und_array_string);
								int m = und_array.length();
								
								for (int k=0; k < m; k++){
									content = ((JSONObject)und_array.get(k)).getString(R_value);
								}
							} 						
						}
					} 
				}
				
			} 
			// Null input also returns true. Only a JSONException returns false, and title or
			// content may already have been updated by then.
			return true;
		} catch (JSONException e) {
	        e.printStackTrace();
		}
		return false;
    }
}
