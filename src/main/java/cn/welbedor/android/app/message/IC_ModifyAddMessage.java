/*
 * Sends building and unit numbers in nested form. toSendString produces
 * {"field_building_num":{"und":[{"value":b}]},"field_unit_num":{"und":[{"value":u}]}}, where b and
 * u come from the two public fields that callers set first. IC_LoginMessage reads back the same
 * shape under "und".
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ModifyAddMessage  extends IC_Message {
	private static final String S_field_building_num = "field_building_num";
	private static final String S_field_unit_num = "field_unit_num";
	private static final String S_und = "und";
	private static final String S_value = "value";
	
	public String field_building_num;
	public String field_unit_num;
	
	public IC_ModifyAddMessage() {
		super("2014081408");
	}

	public IC_ModifyAddMessage(J_MessageCallback mCallback) {
		super("2014081408", mCallback);
	}

	@Override
	public String toSendString() {
			JSONObject json = new JSONObject();
		try {
			JSONObject jsonFather = new JSONObject();
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			jsonChild.put(S_value, field_building_num);
			jsonArray.put(jsonChild);
			jsonFather.put(S_und, jsonArray);
			json.put(S_field_building_num, jsonFather);
			
			JSONObject jsonFather1 = new JSONObject();
			JSONObject jsonChild1 = new JSONObject();
			JSONArray jsonArray1 = new JSONArray();
			jsonChild1.put(S_value, field_unit_num);
			jsonArray1.put(jsonChild1);
			jsonFather1.put(S_und, jsonArray1);
			json.put(S_field_unit_num, jsonFather1);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the exception is printed and the object as built so far is still
		// returned.
		return json.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		return false;
	}
}
