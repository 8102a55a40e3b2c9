/*
 * Builds a JSON query that asks for a single vote-count result for the node given in entity_id.
 * The request has the shape {"type":"results","single":"true","criteria":{...}}, with criteria
 * fixed to entity_type node, tag vote and function count.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class IC_ServiceMingxTotalMessage extends IC_Message {

	private static final String S_type = "type";
	private static final String S_single = "single";
	private static final String S_criteria = "criteria";
	private static final String S_entity_id = "entity_id";
	private static final String S_entity_type = "entity_type";
	private static final String S_tag = "tag";
	private static final String S_function = "function";

	/**
	 * Node id to count votes for; it is set before toSendString, and put leaves it out of criteria
	 * when it is null.
	 */
	public String entity_id;

	public IC_ServiceMingxTotalMessage() {
		super("2014073106");
	}

	public IC_ServiceMingxTotalMessage(J_MessageCallback mCallback) {
		super("2014073106", mCallback);
	};

	@Override
	public String toSendString() {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put(S_type, "results");
			mJSONObject.put(S_single, "true");

			JSONObject criteria_jsonObject = new JSONObject();

			criteria_jsonObject.put(S_entity_id, entity_id);
			criteria_jsonObject.put(S_entity_type, "node");
			criteria_jsonObject.put(S_tag, "vote");
			criteria_jsonObject.put(S_function, "count");

			mJSONObject.put(S_criteria, criteria_jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSONObject.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// The reply is not parsed; this returns false for any input.
		return false;
	}
}
