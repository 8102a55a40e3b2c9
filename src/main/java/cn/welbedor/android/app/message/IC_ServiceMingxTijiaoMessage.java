/*
 * Builds the JSON body for posting a comment on a node, with the commenter's uid read from
 * IC_MyInfoMessage.mMyInfoMessage at send time. Fixed status "1" and node_type comment_node_staffs
 * are added, and the comment text is wrapped as comment_body.und[0].value. No reply data is read.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ServiceMingxTijiaoMessage extends IC_Message {

	private static final String S_nid = "nid";
	private static final String S_uid = "uid";
	private static final String S_subject = "subject";
	private static final String S_hostname = "hostname";
	private static final String S_status = "status";
	private static final String S_node_type = "node_type";
	private static final String S_comment_body = "comment_body";
	private static final String S_und = "und";
	private static final String S_value = "value";

	/**
	 * nid, subject, hostname and value are set by the caller before toSendString; org.json's put
	 * drops a key whose value is null, so an unset field is left out of the body.
	 */
	public String nid;
	public String subject;
	public String hostname;
	public String value;

	public IC_ServiceMingxTijiaoMessage() {
		super("2014073108");
	}

	public IC_ServiceMingxTijiaoMessage(J_MessageCallback mCallback) {
		super("2014073108", mCallback);
	};

	@Override
	public String toSendString() {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put(S_nid, nid);
			// mMyInfoMessage must be set before sending, or this line throws NullPointerException,
			// which the JSONException handler does not catch.
			mJSONObject.put(S_uid, IC_MyInfoMessage.mMyInfoMessage.uid);
			mJSONObject.put(S_subject, subject);
			mJSONObject.put(S_hostname, hostname);
			mJSONObject.put(S_status, "1");
			mJSONObject.put(S_node_type, "comment_node_staffs");

			JSONObject comment_body_jsonObject = new JSONObject();

			JSONObject und_jsonObject = new JSONObject();
			JSONArray value_JSONArray = new JSONArray();

			// The nesting gives {"und":[{"value":text}]}, the same wrapping the list parsers in
			// this package unpack.
			und_jsonObject.put(S_value, value);

			value_JSONArray.put(und_jsonObject);
			
			comment_body_jsonObject.put(S_und, value_JSONArray);

			mJSONObject.put(S_comment_body, comment_body_jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the partly built object is still returned.
		return mJSONObject.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Returns false for any reply, so nothing from the server is kept.
		return false;
	}
}
