/*
 * Parses the home-page response, a JSON array of entries, into HomeModel objects appended to
 * mList. For each entry it reads vid and title directly. Several fields arrive as nested JSON text
 * keyed by "und" or, failing that, "zh-hans"; each holds an array of value objects, and that text
 * is parsed again and copied onto the model. toSendString contributes nothing, so callers only
 * ever use the parsing side.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.HomeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_HomePageMessage extends IC_Message {

	/**
	 * Filled by parseRecvString and never cleared here, so a second parse on the same instance
	 * appends after the first batch.
	 */
	public ArrayList<HomeModel> mList = new ArrayList<HomeModel>();

	private static final String R_vid = "vid";
	private static final String R_title = "title";
	private static final String R_fid = "fid";
	private static final String R_uid = "uid";
	private static final String R_filename = "filename";
	private static final String R_uri = "uri";
	private static final String R_filemime = "filemime";
	private static final String R_filesize = "filesize";
	private static final String R_status = "status";
	private static final String R_timestamp = "timestamp";
	private static final String R_alt = "alt";
	private static final String R_width = "width";
	private static final String R_height = "height";
	private static final String R_field_icon_url = "field_icon_url";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_field_temp_type = "field_temp_type";
	private static final String R_value = "value";
	private static final String R_field_sort = "field_sort";
	private static final String R_field_wap_url = "field_wap_url";
	private static final String R_field_wap_url_format = "format";
	private static final String R_field_wap_url_value = "value";
	private static final String R_field_wap_url_safe_value = "safe_value";

	public IC_HomePageMessage() {
		// Both constructors pass the same business code to IC_Message; the second also stores the
		// callback there.
		super("201407292200");
	}

	public IC_HomePageMessage(J_MessageCallback mCallback) {
		super("201407292200", mCallback);
	}

	@Override
	public String toSendString() {
		// Returns an empty string, so no request fields are encoded from this message.
		return "";
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		JSONObject json, item;
		try {
			// A null response skips all parsing but still returns true, leaving mList unchanged.
			if (rtnStr != null) {
				JSONArray jsonArray;
				// The top level must be a JSON array; object text throws JSONException here, and
				// the method returns false.
				jsonArray = new JSONArray(rtnStr);
				int n;
				n = jsonArray.length();
				for (int i = 0; i < n; i++) {
					HomeModel mHomeModel = new HomeModel();
					// A non-object element raises ClassCastException, which the JSONException
					// handler below does not catch.
					item = (JSONObject) jsonArray.get(i);
					// getString throws when vid or title is missing, which aborts the whole parse.
					// Models added for earlier entries stay in mList, and the current one is
					// dropped.
					mHomeModel.vid = item.getString(R_vid);
					mHomeModel.title = item.getString(R_title);
					String field_icon_url = item.getString(R_field_icon_url);
					// Text of 10 characters or fewer, such as "[]" for an empty field, skips
					// nested parsing. Without this guard, new JSONObject("[]") would throw and
					// fail the whole response.
					if (field_icon_url != null && field_icon_url.length() > 10) {
						json = new JSONObject(field_icon_url);
						String und_array_string = null;
						// Prefers "und" over "zh-hans"; when neither key exists the string stays
						// null and the block does nothing.
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null&&und_array_string.length()>0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							// Each element overwrites the same model fields, so with several
							// elements only the last one's values remain.
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mHomeModel.field_icon_url_fid = und_item.getString(R_fid);
								mHomeModel.field_icon_url_uid = und_item.getString(R_uid);
								mHomeModel.field_icon_url_filename = und_item.getString(R_filename);
								mHomeModel.field_icon_url_uri = und_item.getString(R_uri);
								mHomeModel.field_icon_url_filemime = und_item.getString(R_filemime);
								mHomeModel.field_icon_url_filesize = und_item.getString(R_filesize);
								mHomeModel.field_icon_url_status = und_item.getString(R_status);
								mHomeModel.field_icon_url_timestamp = und_item.getString(R_timestamp);
								mHomeModel.field_icon_url_alt = und_item.getString(R_alt);
								mHomeModel.field_icon_url_title = und_item.getString(R_title);
								mHomeModel.field_icon_url_width = und_item.getString(R_width);
								mHomeModel.field_icon_url_height = und_item.getString(R_height);
							}
						}
					}
					String field_temp_type = item.getString(R_field_temp_type);
					if (field_temp_type != null && field_temp_type.length() > 10) {
						json = new JSONObject(field_temp_type);
						String und_array_string = null;
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null&&und_array_string.length()>0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mHomeModel.field_temp_type_value = und_item.getString(R_value);
							}
						}
					}
					String field_sort = item.getString(R_field_sort);
					if (field_sort != null && field_sort.length() > 10) {
						json = new JSONObject(field_sort);
						String und_array_string = null;
						if (json.has(R_und)) {
							und_array_string = json.getString(R_und);
						} else if (json.has(R_zh_hans)) {
							und_array_string = json.getString(R_zh_hans);
						}
						if (und_array_string != null&&und_array_string.length()>0) {
							JSONArray und_array = new JSONArray(und_array_string);
							int m = und_array.length();
							for (int k = 0; k < m; k++) {
								JSONObject und_item = (JSONObject) und_array.get(k);
								mHomeModel.field_sort_value = und_item.getString(R_value);
							}
						}
					}
					// field_wap_url is optional and uses a looser length threshold of 5, unlike
					// the required fields above, which use 10.
					if(item.has(R_field_wap_url)){
						String field_wap_url = item.getString(R_field_wap_url);
						if (field_wap_url != null && field_wap_url.length() > 5) {
							json = new JSONObject(field_wap_url);
							String und_array_string = null;
							if (json.has(R_und)) {
								und_array_string = json.getString(R_und);
							} else if (json.has(R_zh_hans)) {
								und_array_string = json.getString(R_zh_hans);
							}
							if (und_array_string != null&&und_array_string.length()>0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									// Each key is checked separately, so a missing key leaves that
									// model field at whatever HomeModel starts with.
									if(und_item.has(R_field_wap_url_format)){
										mHomeModel.field_wap_url_format = und_item.getString(R_field_wap_url_format);
									}
									if(und_item.has(R_field_wap_url_value)){
										mHomeModel.field_wap_url_value = und_item.getString(R_field_wap_url_value);
									}
									if(und_item.has(R_field_wap_url_safe_value)){
										mHomeModel.field_wap_url_safe_value = und_item.getString(R_field_wap_url_safe_value);
									}
								}
							}
						}
					}
					// A model is added only after all of its sections parse without throwing.
					mList.add(mHomeModel);
				}
			}
			return true;
		} catch (JSONException e) {
			// The stack trace is printed and the method falls through to return false.
			e.printStackTrace();
		}
		return false;
	}
}
