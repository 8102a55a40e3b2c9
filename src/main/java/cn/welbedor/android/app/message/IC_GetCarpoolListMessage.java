/*
 * Reads a JSON array of records and keeps the title, body value and field_expenses value of the
 * last record that has a title; the request it sends is always empty. Both nested fields use the
 * layout {"und"|"zh-hans": [ {"value": ...} ]} and are unwrapped by identical steps. A null reply
 * returns true and changes nothing, while malformed JSON returns false.
 */
package cn.welbedor.android.app.message;

import android.util.Log;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_GetCarpoolListMessage extends IC_Message {
	public String body;
	public String fieldExpenses;
	public String title;
	/**
	 * These key names are instance fields read by the parser, so changing one on an instance
	 * changes which key that instance looks up.
	 */
	public String cUnd = "und";
	public String cBody = "body";
	public String cValue = "value";
	public String cSummary = "summary";
	public String cFormat = "format";
	public String cFieldExpenses = "field_expenses";
	public String cZhHans ="zh-hans";
	
	public IC_GetCarpoolListMessage() {
		super("2014120109");
	}

	public IC_GetCarpoolListMessage(J_MessageCallback mCallback) {
		super("2014120109", mCallback);
	}
	
	@Override
	public String toSendString() {
		String retStr = "";
		return retStr;
	}
	
	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean retBoolean;
		try {
			if(rtnStr != null){
				JSONArray mJSONArray = new JSONArray(rtnStr);
				int recordCount = mJSONArray.length();
				for(int i=0;i<recordCount; i++){
					JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
					// Only records with a title are read. Such a record must also have body and
					// field_expenses, or getString throws and the whole parse returns false.
					if(mJSONObject.has("title")){
						title = mJSONObject.getString("title");
						String field_body = mJSONObject.getString("body");
						String field_expenses = mJSONObject.getString("field_expenses");
						Log.d("sdfiuhsdfjihsd", field_body);
						// More than five characters are required, so values such as "null" or "[]"
						// are skipped and body keeps its earlier value.
						if (field_body != null && field_body.length()>5) {
							JSONObject childInfo = new JSONObject(field_body);
							
							String child_icon_url_string = null;
							// und is preferred over zh-hans, the same as for field_expenses below.
							if (childInfo.has(cUnd)) {
								child_icon_url_string = childInfo.getString(cUnd);
							} else if(childInfo.has(cZhHans)){
								child_icon_url_string = childInfo.getString(cZhHans);
							}
							
							if (child_icon_url_string != null && child_icon_url_string.length()>0) {
								JSONArray und_array = new JSONArray(child_icon_url_string);
								// Each entry that has a value overwrites body, so the last one
								// wins.
								for (int n=0,s=und_array.length(); n<s; n++) {
									JSONObject und_json = (JSONObject)und_array.get(n);
									
									if (und_json.has(cValue)) {
										body = und_json.getString(cValue);
									}
								}
							}
							
						}	
						if (field_expenses != null && field_expenses.length()>5) {
//							"field_expenses": {
//				                "und": [
//				                        {
//				                            "value": "sfsdflkjsdklfj"
//				                        }
//				                    ]
//				            },
							JSONObject childInfo = new JSONObject(field_expenses);
							
							String child_icon_url_string = null;
							if (childInfo.has(cUnd)) {
								child_icon_url_string = childInfo.getString(cUnd);
							} else if(childInfo.has(cZhHans)){
								child_icon_url_string = childInfo.getString(cZhHans);
							}
							
							if (child_icon_url_string != null && child_icon_url_string.length()>0) {
								JSONArray und_array = new JSONArray(child_icon_url_string);
								for (int n=0,s=und_array.length(); n<s; n++) {
									JSONObject und_json = (JSONObject)und_array.get(n);
									
									if (und_json.has(cValue)) {
										// Last entry with a value wins, e.g.
										// [{"value":"a"},{"value":"b"}] leaves fieldExpenses as
										// "b".
										fieldExpenses = und_json.getString(cValue);
									}
								}
							}
							
						}
					}
				}
			}
			retBoolean = true;
		} catch (JSONException e) {
			e.printStackTrace();
			retBoolean = false;
		}
		return retBoolean;
	}
	
}
