/*
 * Builds the request body for changing the user's real name; replies are not read. A caller sets
 * field_u_realname, then toSendString nests it as {"field_u_realname":{"und":[{"value":...}]}}.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ModifyNameMessage extends IC_Message {
	/**
	 * field_u_realname
	 * 
	 */
	private static final String S_field_u_realname="field_u_realname";
	/**
	 * und
	 * 
	 */
	private static final String S_und="und";
	/**
	 * value
	 * 
	 */
	private static final String S_value="value";
	
	public String field_u_realname;
	
	
	/**
	 * Both constructors pass the same fixed id string to IC_Message; the second also hands over
	 * the callback.
	 */
	public IC_ModifyNameMessage() {
		super("2014081407");
	}

	public IC_ModifyNameMessage(J_MessageCallback mCallback) {
		super("2014081407",mCallback);
	}

	@Override
	public String toSendString() {

		JSONObject json = new JSONObject();

		try {
			JSONObject jsonFather = new JSONObject();
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			jsonChild.put(S_value, field_u_realname);
			jsonArray.put(jsonChild);
			jsonFather.put(S_und, jsonArray);
			json.put(S_field_u_realname, jsonFather);
		} catch (JSONException e) {
			// A JSONException is only logged; whatever json holds at that point is still returned.
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		return false;
	}

}
