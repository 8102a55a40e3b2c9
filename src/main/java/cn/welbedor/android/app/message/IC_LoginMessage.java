/*
 * Builds the login request from username and password, then parses the reply into the shared
 * static mMyInfoMessage rather than into this object. The reply's session id, session name and
 * token are read first. Then the nested "user" text is parsed again for account details.
 * Multi-valued fields come as "und" or "zh-hans" arrays, handled with the same pattern as the
 * other message parsers. Values already stored in mMyInfoMessage are overwritten only when the
 * matching key is found; they are never reset.
 */
package cn.welbedor.android.app.message;

import static cn.welbedor.android.app.common.IC_MyInfoMessage.mMyInfoMessage;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_LoginMessage extends IC_Message {
	// Sending
	public String username;
	public String password;
	private static final String S_username = "username";
	private static final String S_password = "password";
	private static final String S_status = "status";

	// Back

	/** und */
	private static final String R_und = "und";
	/** value */
	private static final String R_value = "value";
	/** format */
	private static final String R_format = "format";
	/** safe_value */
	private static final String R_safe_value = "safe_value";

	/** 简中文 */
	private static final String R_zh_hans = "zh-hans";
	private static final String R_status = "status";

	private static final String R_sessid = "sessid";
	private static final String R_session_name = "session_name";
	private static final String R_token = "token";
	private static final String R_user = "user";
	private static final String R_uid = "uid";
	private static final String R_name = "name";
	private static final String R_mail = "mail";
	private static final String R_created = "created";
	private static final String R_language = "language";
	private static final String R_login = "login";
	private static final String R_picture = "picture";
	private static final String R_fid = "fid";
	private static final String R_filename = "filename";
	private static final String R_url = "url";
	private static final String R_roles = "roles";

	private static final String R_field_address = "field_address";
	private static final String R_country = "country";
	private static final String R_administrative_area = "administrative_area";
	private static final String R_locality = "locality";
	private static final String R_postal_code = "postal_code";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_premise = "premise";
	private static final String R_organisation_name = "organisation_name";
	private static final String R_name_line = "name_line";
	private static final String R_first_name = "first_name";
	private static final String R_field_user_avatar = "field_user_avatar";
	private static final String R_width = "width";
	private static final String R_height = "height";
	private static final String R_field_nickname = "field_nickname";
	private static final String R_field_u_realname = "field_u_realname";
	private static final String R_field_building_num = "field_building_num";
	private static final String R_field_unit_num = "field_unit_num";
	private static final String R_badges_count = "badges_count";

	public IC_LoginMessage() {
		super("2014073112");
	}

	public IC_LoginMessage(J_MessageCallback mCallback) {
		super("2014073112", mCallback);
	}

	@Override
	public String toSendString() {
		JSONObject json = new JSONObject();
		try {
			json.put(S_username, username);
			json.put(S_password, password);
			// status is always sent as the string "1", whatever the state of this message.
			json.put(S_status, "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		JSONObject json;
		try {
			if (rtnStr != null) {
				J_JSONObject jsonFather = new J_JSONObject(rtnStr);
				// These writes go straight into the shared static object, so anything reading
				// mMyInfoMessage sees them even if parsing fails later in this method.
				mMyInfoMessage.sessionid = jsonFather.getString(R_sessid);
				mMyInfoMessage.sessionname = jsonFather.getString(R_session_name);
				mMyInfoMessage.token = jsonFather.getString(R_token);
				// The user block runs only when its text is longer than 10 characters. Otherwise
				// only the three session fields are updated, and the method still returns true.
				String user = jsonFather.getString(R_user);
				if (user != null && user.length() > 10) {
					JSONObject item = new JSONObject(user);
					mMyInfoMessage.uid = item.getString(R_uid);
					mMyInfoMessage.name = item.getString(R_name);
					mMyInfoMessage.mail = item.getString(R_mail);
					mMyInfoMessage.created = item.getString(R_created);
					mMyInfoMessage.login = item.getString(R_login);
					mMyInfoMessage.language = item.getString(R_language);
					mMyInfoMessage.status = item.getString(R_status);
					// badges_count is optional. When it is absent, the value left by an earlier
					// parse stays in mMyInfoMessage.
					if (item.has(R_badges_count)) {
						mMyInfoMessage.badges_count = item.getString(R_badges_count);
					}
					String picture = item.getString(R_picture);
					// Text of 10 characters or fewer, such as "[]" or "null", is skipped instead
					// of being parsed as an object. Any longer text must hold fid, filename and
					// url.
					if (picture != null && picture.length() > 10) {
						JSONObject pictureJson = new JSONObject(picture);
						mMyInfoMessage.picture_fid = pictureJson.getString(R_fid);
						mMyInfoMessage.picture_filename = pictureJson.getString(R_filename);
						mMyInfoMessage.picture_url = pictureJson.getString(R_url);
					}
					String roles = item.getString(R_roles);
					if (roles != null && roles.length() > 10) {
						// roles is parsed as an object, and only its "value" key is read when
						// present. Other keys are ignored.
						JSONObject pictureJson = new JSONObject(roles);
						if (pictureJson.has(R_value)) {
							mMyInfoMessage.roles = pictureJson.getString(R_value);
						}
					}

					String field_address = item.getString(R_field_address);
					// All nine address keys are required through getString, so one missing key
					// throws and ends the parse with false.
					if (field_address != null && field_address.length() > 10) {
						json = new JSONObject(field_address);
						String und_array_string = null;
						// "und" wins over "zh-hans"; with neither present the address block is
						// skipped.
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null && und_array_string.length() > 0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							// Each array element overwrites the same fields, so only the last
							// address is kept.
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mMyInfoMessage.field_address_country = und_item.getString(R_country);
								mMyInfoMessage.field_address_administrative_area = und_item
										.getString(R_administrative_area);
								mMyInfoMessage.field_address_locality = und_item.getString(R_locality);
								mMyInfoMessage.field_address_postal_code = und_item.getString(R_postal_code);
								mMyInfoMessage.field_address_thoroughfare = und_item.getString(R_thoroughfare);
								mMyInfoMessage.field_address_premise = und_item.getString(R_premise);
								mMyInfoMessage.field_address_organisation_name = und_item
										.getString(R_organisation_name);
								mMyInfoMessage.field_address_name_line = und_item.getString(R_name_line);
								mMyInfoMessage.field_address_first_name = und_item.getString(R_first_name);
							}
						}
					}

					String field_user_avatar = item.getString(R_field_user_avatar);
					if (field_user_avatar != null && field_user_avatar.length() > 10) {
						json = new JSONObject(field_user_avatar);
						String und_array_string = null;
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null && und_array_string.length() > 0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mMyInfoMessage.field_user_avatar_width = und_item.getString(R_width);
								mMyInfoMessage.field_user_avatar_height = und_item.getString(R_height);
								mMyInfoMessage.field_user_avatar_filename = und_item.getString(R_filename);
							}
						}
					}

					// field_nickname is optional and uses a threshold of 5. Each of value, format
					// and safe_value is copied only if present.
					if (item.has(R_field_nickname)) {
						String field_nickname = item.getString(R_field_nickname);
						if (field_nickname != null && field_nickname.length() > 5) {
							json = new JSONObject(field_nickname);
							String und_array_string = null;
							if (json.has(R_und)) {
								und_array_string = json.getString(R_und);
							} else if (json.has(R_zh_hans)) {
								und_array_string = json.getString(R_zh_hans);
							}
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									if (und_item.has(R_value)) {
										mMyInfoMessage.field_nickname_value = und_item.getString(R_value);
									}
									if (und_item.has(R_format)) {
										mMyInfoMessage.field_nickname_format = und_item.getString(R_format);
									}
									if (und_item.has(R_safe_value)) {
										mMyInfoMessage.field_nickname_safe_value = und_item.getString(R_safe_value);
									}
								}
							}
						}
					}

					String field_u_realname = item.getString(R_field_u_realname);
					// Same required-key pattern as the address block, with only "value" read from
					// each element.
					if (field_u_realname != null && field_u_realname.length() > 10) {
						json = new JSONObject(field_u_realname);
						String und_array_string = null;
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null && und_array_string.length() > 0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mMyInfoMessage.field_u_realname_value = und_item.getString(R_value);
								// Logs the real name on every array element.
								log.i("IC_MyInfoMessage.mMyInfoMessage.field_u_realname_value--"
										+ mMyInfoMessage.field_u_realname_value);
							}
						}
					}

					// Building and unit numbers use the nested shape that IC_ModifyAddMessage
					// sends: {"und":[{"value":...}]}.
					String field_building_num = item.getString(R_field_building_num);
					if (field_building_num != null && field_building_num.length() > 10) {
						json = new JSONObject(field_building_num);
						String und_array_string = null;
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null && und_array_string.length() > 0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mMyInfoMessage.field_building_num_value = und_item.getString(R_value);
							}
						}
					}

					String field_unit_num = item.getString(R_field_unit_num);
					if (field_unit_num != null && field_unit_num.length() > 10) {
						json = new JSONObject(field_unit_num);
						String und_array_string = null;
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null && und_array_string.length() > 0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mMyInfoMessage.field_unit_num_value = und_item.getString(R_value);
								log.i("IC_MyInfoMessage.mMyInfoMessage.field_unit_num_value--"
										+ mMyInfoMessage.field_unit_num_value);
							}
						}
					}

				}
			}
			// True means no JSONException was raised; it does not show that the user block was
			// present.
			return true;
		} catch (JSONException e) {
			// Only the exception message is logged. Assignments made before the failure stay in
			// mMyInfoMessage.
			log.i(e.getMessage());
		}
		return false;
	}
}
