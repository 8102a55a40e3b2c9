/*
 * Builds a feedback post as JSON from uid, title and value; replies are not parsed, and
 * parseRecvString always reports false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_FeedMessage extends IC_Message {

	private static final String S_uid = "uid";                
	private static final String S_title = "title";            
	private static final String S_status = "status";          
	private static final String S_type = "type";              
	private static final String S_language = "language";      
	private static final String S_body = "body";              
	private static final String S_und = "und";                
	private static final String S_value = "value";  
	
	public String uid,title,value;
	
	public IC_FeedMessage() {
		super("2014080107");
	}

	public IC_FeedMessage(J_MessageCallback mCallback) {
		super("2014080107", mCallback);
	}
	
	@Override
	public String toSendString() {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so an unset uid or title is left
			// out of the output.
			json.put(S_uid, uid);
			json.put(S_title, title);
			// status, type and language are fixed; only uid, title and the body text vary.
			json.put(S_status, "1");
			json.put(S_type, "feedback");
			json.put(S_language, "zh-hans");
			// The body text is nested as {"body": {"und": [{"value": value}]}}.
			JSONObject jsonChild = new JSONObject();
			jsonChild.put(S_value, value);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonChild);
			
			JSONObject jsonC = new JSONObject();
			jsonC.put(S_und, jsonArray);
			json.put(S_body,jsonC);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		return false;
	}

}
