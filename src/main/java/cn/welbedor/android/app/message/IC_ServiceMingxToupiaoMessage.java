/*
 * Casts one vote for the node held in mServiceMingxModel and reads back the vote count.
 * toSendString sends a one-item votes array with entity_id taken from the model's vid, value "1"
 * of type percent, tag vote and the current user's uid. parseRecvString looks up the same vid
 * inside the reply's node object and stores in number the value of the first entry whose function
 * is count. mServiceMingxModel must be set before either call.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;
import cn.welbedor.android.app.model.ServiceMingxModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ServiceMingxToupiaoMessage extends IC_Message {

	private static final String S_votes = "votes";
	private static final String S_entity_type = "entity_type";
	private static final String S_entity_id = "entity_id";
	private static final String S_value_type = "value_type";
	private static final String S_value = "value";
	private static final String S_tag = "tag";
	private static final String S_uid = "uid";
	
	/**
	 * Vote count text from the last parsed reply; it keeps its earlier value when the reply has no
	 * count entry.
	 */
	public String number;
	public ServiceMingxModel mServiceMingxModel;

	
	private static final String R_node = "node";
	private static final String R_entity_id = "entity_id";
	private static final String R_function = "function";
	private static final String R_tag = "tag";
	private static final String R_value = "value";
	private static final String R_value_type = "value_type";
	private static final String R_entity_type = "entity_type";

	public IC_ServiceMingxToupiaoMessage() {
		super("2014073107");
	}

	public IC_ServiceMingxToupiaoMessage(J_MessageCallback mCallback) {
		super("2014073107", mCallback);
	};

	@Override
	public String toSendString() {
		JSONObject mJSONObject = new JSONObject();

		JSONArray toupiao_JSONArray = new JSONArray();

		try {
			JSONObject toupiao_JSONObject = new JSONObject();

			toupiao_JSONObject.put(S_entity_type, "node");
			// A null mServiceMingxModel throws NullPointerException here, which the JSONException
			// handler does not catch.
			toupiao_JSONObject.put(S_entity_id, mServiceMingxModel.vid);
			toupiao_JSONObject.put(S_value_type, "percent");
			toupiao_JSONObject.put(S_value, "1");
			toupiao_JSONObject.put(S_tag, "vote");
			toupiao_JSONObject.put(S_uid, IC_MyInfoMessage.mMyInfoMessage.uid);

			toupiao_JSONArray.put(toupiao_JSONObject);

			mJSONObject.put(S_votes, toupiao_JSONArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mJSONObject.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {

		try {
			J_JSONObject rJSONObject = new J_JSONObject(rtnStr);
			String node_value = rJSONObject.getString(R_node);
			if (null != node_value && node_value.length() > 10) {
				J_JSONObject node_jsonObject = new J_JSONObject(node_value);
				// The node object is keyed by the vid sent in the request; the value under that
				// key is read as text and parsed as an array.
				String post_value = node_jsonObject
						.getString(mServiceMingxModel.vid);
				if (null != post_value && post_value.length() > 10) {
					JSONArray post_JSONArray = new JSONArray(post_value);
					int post_count = post_JSONArray.length();
					for (int i = 0; i < post_count; i++) {
						JSONObject post_JSONObject = (JSONObject) post_JSONArray
								.get(i);
						// Entries without a function key are skipped, and the first count entry
						// ends the search.
						if (post_JSONObject.has(R_function)) {
							String function = post_JSONObject
									.getString(R_function);
							if ("count".equals(function)) {
								number = post_JSONObject.getString(R_value);
								// Every path returns false, this one included, so callers read the
								// result from number rather than from the return value.
								return false;
							}
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
}
