/*
 * Parses a JSON array of records and saves each record's "changed" value as one of three
 * timestamps on the application singleton. Each record's field_update_name entry is itself a JSON
 * text. The code reads that text's "und" list, or its "zh-hans" list when "und" is absent, and
 * each entry's "value" of "1", "2" or "3" selects setCityTime, setHouseTime or setShangjiaTime.
 * The request body is always empty.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_UpdateDataMarkMessage extends IC_Message {

	private static final String ZH_HANS = "zh-hans";
	private static final String UND = "und";
	private static final String FIELD_UPDATE_NAME = "field_update_name"; 
	private static final String CHANGED = "changed";
	private static final String VALUE = "value";
	
	public IC_UpdateDataMarkMessage() {
		super("2014081418");
		
	}

	public IC_UpdateDataMarkMessage(J_MessageCallback mCallback) {
		super("2014081418", mCallback);
	}

	public String toSendString() {
		return "";
	}

	public boolean parseRecvString(String rtnStr) {

		try {
			if (null != rtnStr) {
				JSONArray array = new JSONArray(rtnStr);

				int n = array.length();
				for (int i = 0; i < n; i++) {
					JSONObject item = (JSONObject) array.get(i);

					String changed = item.getString(CHANGED);
					
					String field_wap_href = item.getString(FIELD_UPDATE_NAME);
					// Texts of ten characters or fewer are not parsed, so a short or empty field
					// value leaves that record without any timestamp update.
					if (field_wap_href != null && field_wap_href.length() > 10){
						JSONObject child_icon_url = new JSONObject(field_wap_href);
						
						String und_array_string = null;
						// "und" wins when both keys are present. With neither key,
						// und_array_string stays null and the record is skipped.
						if (child_icon_url.has(UND)){
							und_array_string = child_icon_url.getString(UND);
						} else if(child_icon_url.has(ZH_HANS)) {
							und_array_string = child_icon_url.getString(ZH_HANS);
						}
						
						if (null != und_array_string && und_array_string.length()>0 ){
							JSONArray und_array =  new JSONArray(und_array_string);
							int m = und_array.length();
							
							// Every entry is applied in turn, so a list holding "1" and "3" sets
							// both the city and shangjia times to the same changed value. Other
							// values are ignored.
							for (int k=0; k < m; k++){
								String value = ((JSONObject)und_array.get(k)).getString(VALUE);
								if ("1".equals(value)){
									IntelligentCommunityApplication.getInstance().setCityTime(changed);
								} else if ("2".equals(value)){
									IntelligentCommunityApplication.getInstance().setHouseTime(changed);
								} else if ("3".equals(value)){
									IntelligentCommunityApplication.getInstance().setShangjiaTime(changed);
								}
							}
						} 
					} 
					
				}
				// Returns true once a non-null array has been walked, even if nothing matched.
				// Null input, or any JSON or cast failure, ends in false, and updates already made
				// before a failure stay in place.
				return true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
