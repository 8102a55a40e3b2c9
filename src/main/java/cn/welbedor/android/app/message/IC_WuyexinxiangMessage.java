/*
 * Builds a JSON node of type wy_mailbox in language zh-hans from title, uid, one audience entry
 * (entity_type and entity_id) and the body text value. Each list-valued field is wrapped as
 * {"und": [ ... ]}. The nid from the reply is stored in nid.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_WuyexinxiangMessage extends IC_Message {

	private final static String S_und = "und";
	private final static String S_value = "value";
	private final static String S_title = "title";
	private final static String S_uid = "uid";
	private final static String S_body = "body";
	private final static String S_type = "type";
	private final static String S_language = "language";
	
	private final static String S_entity_type = "entity_type";
	private final static String S_entity_id = "entity_id";
	
	private final static String S_field_gcc_audience = "field_gcc_audience";
	
	private final static String R_nid = "nid";
	
	
	public String title;
	public String uid;
	public String entity_type;
	public String entity_id;
	public String value;
	public String nid;
	
	public IC_WuyexinxiangMessage() {
		super("2014073109");
	}

	public IC_WuyexinxiangMessage(J_MessageCallback mCallback) {
		super("2014073109", mCallback);
	}

	public String toSendString() {
		JSONObject j_all_object = new JSONObject();
		try {
			// put drops keys whose value is null, so an unset title or uid is left out of the body
			// rather than sent as null.
			j_all_object.put(S_title, title);
			j_all_object.put(S_uid, uid);
			j_all_object.put(S_type, "wy_mailbox");
			j_all_object.put(S_language, "zh-hans");
			
			JSONObject j_field_gcc_audience_entity_object = new JSONObject();
			JSONArray j_und_object = new JSONArray();
			
			JSONObject j_und2_object = new JSONObject();
			j_und2_object.put(S_entity_type, entity_type);
			j_und2_object.put(S_entity_id, entity_id);
			
			j_und_object.put(j_und2_object);
			j_field_gcc_audience_entity_object.put(S_und, j_und_object);
			
			j_all_object.put(S_field_gcc_audience, j_field_gcc_audience_entity_object);
			
			JSONObject j_body_entity_object = new JSONObject();
			JSONArray j_body_und_object = new JSONArray();	
			
			JSONObject j_body_und2_object = new JSONObject();
			j_body_und2_object.put(S_value, value);	
			
			j_body_und_object.put(j_body_und2_object);
			j_body_entity_object.put(S_und, j_body_und_object);
			
			j_all_object.put(S_body, j_body_entity_object);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// After a JSONException the partly built object is still serialized and returned, holding
		// only the keys added before the failure.
		String strRequest = j_all_object.toString();
		return strRequest;
	}

	public boolean parseRecvString(String rtnStr) {
		
		try {
			J_JSONObject jsonObject  = new J_JSONObject(rtnStr);
			// This local nid shadows the field, and only the assignment on the next line stores
			// it.
			String nid = jsonObject.getString(R_nid);
			this.nid = nid;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Returns false even when nid was read. A parse error leaves nid unchanged.
		return false;
	}

}
