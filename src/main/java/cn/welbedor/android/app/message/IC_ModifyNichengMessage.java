/*
 * Builds the request body for changing the user's nickname; replies are not read. The caller sets
 * value before toSendString, which nests it under field_nickname, an "und" array and a "value"
 * key.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ModifyNichengMessage extends IC_Message {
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
	/**
	 * field_nickname
	 * 
	 */
	private static final String S_field_nickname="field_nickname";
	
	public String value;
	public IC_ModifyNichengMessage() {
		super("2014073111");
	}

	public IC_ModifyNichengMessage(J_MessageCallback mCallback) {
		super("2014073111",mCallback);
	}

	@Override
	public String toSendString() {

		JSONObject json = new JSONObject();

		try {
			JSONObject jsonFather = new JSONObject();
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			// E.g. value "Tom" gives {"field_nickname":{"und":[{"value":"Tom"}]}}.
			jsonChild.put(S_value, value);
			jsonArray.put(jsonChild);
			jsonFather.put(S_und, jsonArray);
			json.put(S_field_nickname, jsonFather);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Does not look at the reply and returns false in every case.
		return false;
	}

}
