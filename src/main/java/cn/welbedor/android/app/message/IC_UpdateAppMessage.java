/*
 * Asks for app update information with the fixed parameter &field_os_type=0 and reads the reply
 * into the public r-fields and field_upgrade_flag. The reply is a JSON array, and every element
 * overwrites the same fields, so with several elements the values come from the last element that
 * supplied each field. Version number, upgrade content and download URL are each stored as the
 * value of the last entry in the field's und list, or its zh-hans list when und is absent. The
 * upgrade flag is optional, and it is the only field whose absence does not fail the parse.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_UpdateAppMessage extends IC_Message {

	/**
	 * These fields keep values from earlier parses when a reply omits or shortens a field, because
	 * nothing resets them.
	 */
	public String rtitle;
	public String rfield_app_version_no_value;
	public String rfield_upgrade_content_value;
	public String rfield_upgrade_href_url_value;

	public String field_upgrade_flag;

	private static final String R_title = "title";
	private static final String R_field_app_version_no = "field_app_version_no";
	private static final String R_field_upgrade_content = "field_upgrade_content";
	private static final String R_field_upgrade_href_url = "field_upgrade_href_url";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_value = "value";
	private static final String S_field_os_type = "&field_os_type=";

	public IC_UpdateAppMessage() {
		super("2014080102");
	}

	public IC_UpdateAppMessage(J_MessageCallback mCallback) {
		super("2014080102", mCallback);
	};

	@Override
	public String toSendString() {

		StringBuffer sb = new StringBuffer();
		// The output is always the text &field_os_type=0.
		sb.append(S_field_os_type);
		sb.append("0");

		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// A null reply returns true and leaves every field unchanged.
			if ((null != rtnStr)) {
				JSONArray rJSONArray = new JSONArray(rtnStr);
				int count = rJSONArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = (JSONObject) rJSONArray.get(i);
					// title is required; a missing title, version number, content or URL key
					// raises JSONException and returns false, though fields set before that point
					// keep their new values.
					rtitle = jsonObject.getString(R_title);

					field_app_version_no_label: {
						String value = jsonObject
								.getString(R_field_app_version_no);
						// Values of 10 characters or fewer are skipped, so with two elements where
						// the second has field_app_version_no set to [], the first element's
						// version number is kept.
						if (null != value && value.length() > 10) {
							JSONObject _jsonObject = new JSONObject(value);
							String und = null;
							if (_jsonObject.has(R_und)) {
								und = _jsonObject.getString(R_und);
							} else if (_jsonObject.has(R_zh_hans)) {
								und = _jsonObject.getString(R_zh_hans);
							}

							if (null != und && und.length() > 0) {
								JSONArray _JSONArray = new JSONArray(und);
								int _count = _JSONArray.length();
								for (int bi = 0; bi < _count; bi++) {
									JSONObject _sub = (JSONObject) _JSONArray
											.get(bi);
									rfield_app_version_no_value = _sub
											.getString(R_value);
								}
							}
						}
					}
					field_upgrade_content_label: {
						String value = jsonObject
								.getString(R_field_upgrade_content);
						if (null != value && value.length() > 10) {
							JSONObject _jsonObject = new JSONObject(value);
							String und = null;
							if (_jsonObject.has(R_und)) {
								und = _jsonObject.getString(R_und);
							} else if (_jsonObject.has(R_zh_hans)) {
								und = _jsonObject.getString(R_zh_hans);
							}

							if (null != und && und.length() > 0) {
								JSONArray _JSONArray = new JSONArray(und);
								int _count = _JSONArray.length();
								for (int bi = 0; bi < _count; bi++) {
									JSONObject _sub = (JSONObject) _JSONArray
											.get(bi);
									rfield_upgrade_content_value = _sub
											.getString(R_value);
								}
							}
						}
					}
					field_upgrade_href_url_label: {
						String value = jsonObject
								.getString(R_field_upgrade_href_url);
						if (null != value && value.length() > 10) {
							JSONObject _jsonObject = new JSONObject(value);
							String und = null;
							if (_jsonObject.has(R_und)) {
								und = _jsonObject.getString(R_und);
							} else if (_jsonObject.has(R_zh_hans)) {
								und = _jsonObject.getString(R_zh_hans);
							}

							if (null != und && und.length() > 0) {
								JSONArray _JSONArray = new JSONArray(und);
								int _count = _JSONArray.length();
								for (int bi = 0; bi < _count; bi++) {
									JSONObject _sub = (JSONObject) _JSONArray
											.get(bi);
									rfield_upgrade_href_url_value = _sub
											.getString(R_value);
								}
							}
						}
					}

					// Unlike the three fields above, a missing key is allowed, and any non-empty
					// text is parsed, not only texts longer than 10 characters.
					if (jsonObject.has("field_upgrade_flag")) {
						String field_upgrade = jsonObject
								.getString("field_upgrade_flag");

						// Non-empty text that is not a JSON object makes new JSONObject throw,
						// which ends the parse with false.
						if (field_upgrade != null && (!field_upgrade.equals(""))) {
							JSONObject field_upgradeobj = new JSONObject(
									field_upgrade);
							String und = null;
							if (field_upgradeobj.has(R_und)) {
								und = field_upgradeobj.getString(R_und);
							} else if (field_upgradeobj.has(R_zh_hans)) {
								und = field_upgradeobj.getString(R_zh_hans);
							}
							if (und != null && (!und.equals(""))) {
								JSONArray _JSONArray = new JSONArray(und);
								int _count = _JSONArray.length();

								for (int bi = 0; bi < _count; bi++) {
									JSONObject _sub = (JSONObject) _JSONArray
											.get(bi);
									// The last entry's value wins, as with the other fields.
									field_upgrade_flag = _sub.getString(R_value);
								}
							}
						}
					}
				}
			}
			return true;
		} catch (JSONException e) {
			// Errors are printed and reported as false.
			e.printStackTrace();
			return false;
		}
	}
}
