/*
 * Reports the device to the server. toSendString builds a mobile_info record whose title is the
 * application's getImei() value and whose uid is the signed-in user's. The phone model, app
 * version name and OS release each go into their own field, wrapped as {"und":[{"value":...}]},
 * alongside a fixed status "1" and language zh-hans. The reply is only checked for being a JSON
 * array.
 */
package cn.welbedor.android.app.message;

import android.os.Build;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_TijiaoMobileMessage extends IC_Message {

	private static final String S_uid = "uid";
	private static final String S_title = "title";
	private static final String S_type = "type";
	private static final String S_status = "status";
	private static final String S_language = "language";
	
	private static final String S_field_mobile_model = "field_mobile_model";
	private static final String S_field_mobile_os_version = "field_mobile_os_version";
	private static final String S_field_app_version = "field_app_version";
	
	private static final String S_und = "und";
	private static final String S_value = "value";

	public IC_TijiaoMobileMessage() {
		super("2014092302");
	}

	public IC_TijiaoMobileMessage(J_MessageCallback mCallback) {
		super("2014092302", mCallback);
	};

	@Override
	public String toSendString() {
		JSONObject mJSONObject = new JSONObject();

		try {
			// Needs IC_MyInfoMessage.mMyInfoMessage to be set; a null there throws
			// NullPointerException, which is not caught below.
			mJSONObject.put(S_uid, IC_MyInfoMessage.mMyInfoMessage.uid);
			mJSONObject.put(S_title, IntelligentCommunityApplication
					.getInstance().getImei());
			mJSONObject.put(S_status, "1");
			mJSONObject.put(S_language, "zh-hans");
			mJSONObject.put(S_type, "mobile_info");

			// Each field gets its own three objects; sharing one und array between fields would
			// put every value into every field.
			JSONObject field_mobile_model_jsonObject = new JSONObject();
			JSONObject und_jsonObject = new JSONObject();
			JSONArray value_JSONArray = new JSONArray();

			// Build.MODEL is the device model name reported by the Android platform.
			und_jsonObject.put(S_value, Build.MODEL);

			value_JSONArray.put(und_jsonObject);

			field_mobile_model_jsonObject.put(S_und, value_JSONArray);

			mJSONObject.put(S_field_mobile_model,
					field_mobile_model_jsonObject);

			JSONObject field_app_version_jsonObject = new JSONObject();
			JSONObject field_app_version_und_jsonObject = new JSONObject();
			JSONArray field_app_version_value_JSONArray = new JSONArray();

			field_app_version_und_jsonObject.put(S_value,
					IntelligentCommunityApplication.getInstance()
							.getAppVersionName());

			field_app_version_value_JSONArray
					.put(field_app_version_und_jsonObject);

			field_app_version_jsonObject.put(S_und,
					field_app_version_value_JSONArray);

			mJSONObject
					.put(S_field_app_version, field_app_version_jsonObject);

			JSONObject field_mobile_os_version_jsonObject = new JSONObject();
			JSONObject field_mobile_os_version_und_jsonObject = new JSONObject();
			JSONArray field_mobile_os_version_value_JSONArray = new JSONArray();

			// Build.VERSION.RELEASE is the user-visible Android release string.
			field_mobile_os_version_und_jsonObject.put(S_value,
					Build.VERSION.RELEASE);

			field_mobile_os_version_value_JSONArray
					.put(field_mobile_os_version_und_jsonObject);

			field_mobile_os_version_jsonObject.put(S_und,
					field_mobile_os_version_value_JSONArray);

			mJSONObject.put(S_field_mobile_os_version,
					field_mobile_os_version_jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only printed; the object built so far is still returned and sent.
		return mJSONObject.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Only checks that the reply is a JSON array
		try {
			// A null reply is treated as success.
			if (null != rtnStr) {
				new JSONArray(rtnStr);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			// false only when the reply text is not a JSON array.
			return false;
		}
	}
}
