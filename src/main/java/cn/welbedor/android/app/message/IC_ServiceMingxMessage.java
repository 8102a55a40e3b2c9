/*
 * Builds a query-string request for one audience entity id and turns the JSON array reply into
 * ServiceMingxModel entries in mList. toSendString uses only sfield_position_entity_id, so that
 * field must be set before sending. parseRecvString keeps only items whose status is "1" and
 * copies their flat fields. It then unpacks four nested fields (body, field_staff_photo,
 * field_gcc_audience, field_position) with the same steps: read the value as text, skip it when it
 * is 10 characters or shorter, take the und list or else the zh-hans list, and copy from each list
 * entry so the last entry wins. mList is only appended to here, so reusing one instance
 * accumulates results.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ServiceMingxModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ServiceMingxMessage extends IC_Message {
	/**
	 * Entity id for the request; toSendString sends its value as the field_gcc_audience_entity_id
	 * query parameter.
	 */
	public String sfield_position_entity_id;
	/**
	 * The leading & and trailing = make toSendString's output a single name=value pair ready to be
	 * joined onto a query string.
	 */
	private static final String R_field_position_entity_id = "&field_gcc_audience_entity_id=";

	private static final String R_vid = "vid";
	private static final String R_nid = "nid";
	private static final String R_title = "title";
	private static final String R_comment_count = "comment_count";
	private static final String R_picture = "picture";
	private static final String R_created = "created";
	private static final String R_changed = "changed";
	private static final String R_status = "status";
	private static final String R_body = "body";
	private static final String R_field_staff_photo = "field_staff_photo";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_field_position = "field_position";
	private static final String R_value = "value";
	private static final String R_summary = "summary";
	private static final String R_format = "format";
	private static final String R_safe_value = "safe_value";
	private static final String R_safe_summary = "safe_summary";
	private static final String R_uri = "uri";
	private static final String R_width = "width";
	private static final String R_height = "height";
	private static final String R_entity_type = "entity_type";
	private static final String R_entity_id = "entity_id";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";

	/**
	 * Filled by parseRecvString with one entry per reply item whose status is "1", in reply order;
	 * entries from earlier parses stay.
	 */
	public ArrayList<ServiceMingxModel> mList = new ArrayList<ServiceMingxModel>();

	public IC_ServiceMingxMessage() {
		super("2014073105");
	}

	public IC_ServiceMingxMessage(J_MessageCallback mCallback) {
		super("2014073105", mCallback);
	};

	@Override
	public String toSendString() {
		// The result is the parameter prefix followed by the id, e.g. id 42 gives
		// &field_gcc_audience_entity_id=42; an unset id makes StringBuffer append the text null.
		StringBuffer sb = new StringBuffer();
		sb.append(R_field_position_entity_id);
		sb.append(sfield_position_entity_id);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// A null reply parses nothing and still returns true, leaving mList unchanged.
			if ((null != rtnStr)) {
				JSONArray rJSONArray = new JSONArray(rtnStr);
				int count = rJSONArray.length();

				for (int i = 0; i < count; i++) {
					// The cast assumes every element is an object; a ClassCastException is not
					// caught by the JSONException handler below.
					JSONObject jsonObject = (JSONObject) rJSONArray.get(i);
					// getString throws JSONException when a key is absent, which ends the whole
					// parse with false, while models already added remain in mList.
					String status = jsonObject.getString(R_status);
					// Items with any other status are skipped entirely, nested fields included.
					if ("1".equals(status)) {
						ServiceMingxModel mServiceMingxModel = new ServiceMingxModel();

						mServiceMingxModel.vid = jsonObject.getString(R_vid);
						mServiceMingxModel.nid = jsonObject.getString(R_nid);
						mServiceMingxModel.title = jsonObject
								.getString(R_title);
						mServiceMingxModel.comment_count = jsonObject
								.getString(R_comment_count);
						mServiceMingxModel.picture = jsonObject
								.getString(R_picture);
						mServiceMingxModel.created = jsonObject
								.getString(R_created);
						mServiceMingxModel.changed = jsonObject
								.getString(R_changed);
						mServiceMingxModel.status = status;
						// body
						body_label: {
							// getString returns a nested object as its JSON text, which is
							// re-parsed below; texts of 10 characters or fewer, such as an empty
							// array [], are treated as no value and leave the body fields unset
							// here.
							String body_value = jsonObject.getString(R_body);
							if (null != body_value && body_value.length() > 10) {
								JSONObject body_jsonObject = new JSONObject(
										body_value);
								// 文本
								String body_und = null;
								// und is preferred; zh-hans is read only when und is missing, and
								// with neither the field is skipped.
								if (body_jsonObject.has(R_und)) {
									body_und = body_jsonObject.getString(R_und);
								} else if (body_jsonObject.has(R_zh_hans)) {
									body_und = body_jsonObject
											.getString(R_zh_hans);
								}
								if (null != body_und && body_und.length() > 0) {
									JSONArray body_JSONArray = new JSONArray(
											body_und);
									int body_count = body_JSONArray.length();
									// Each entry overwrites the same five fields, so with two
									// entries the model keeps the second entry's text.
									for (int bi = 0; bi < body_count; bi++) {
										JSONObject body_sub = (JSONObject) body_JSONArray
												.get(bi);
										mServiceMingxModel.body_value = body_sub
												.getString(R_value);
										mServiceMingxModel.body_summary = body_sub
												.getString(R_summary);
										mServiceMingxModel.body_format = body_sub
												.getString(R_format);
										mServiceMingxModel.body_safe_value = body_sub
												.getString(R_safe_value);
										mServiceMingxModel.body_safe_summary = body_sub
												.getString(R_safe_summary);
									}
								}
							}
						}
						// field_staff_photo
						field_staff_photo_label: {
							// Same unpacking as body; uri goes to field_staff_photo_filename, and
							// width and height are kept as strings.
							String field_staff_photo_value = jsonObject
									.getString(R_field_staff_photo);
							if (null != field_staff_photo_value
									&& field_staff_photo_value.length() > 10) {
								JSONObject field_staff_photo_jsonObject = new JSONObject(
										field_staff_photo_value);
								String field_staff_photo_und = null;
								if (field_staff_photo_jsonObject.has(R_und)) {
									field_staff_photo_und = field_staff_photo_jsonObject
											.getString(R_und);
								} else if (field_staff_photo_jsonObject
										.has(R_zh_hans)) {
									field_staff_photo_und = field_staff_photo_jsonObject
											.getString(R_zh_hans);
								}
								if (null != field_staff_photo_und
										&& field_staff_photo_und.length() > 0) {
									JSONArray field_staff_photo_JSONArray = new JSONArray(
											field_staff_photo_und);
									int field_staff_photo_count = field_staff_photo_JSONArray
											.length();
									for (int bi = 0; bi < field_staff_photo_count; bi++) {
										JSONObject field_staff_photo_sub = (JSONObject) field_staff_photo_JSONArray
												.get(bi);
										mServiceMingxModel.field_staff_photo_filename = field_staff_photo_sub
												.getString(R_uri);
										mServiceMingxModel.field_staff_photo_width = field_staff_photo_sub
												.getString(R_width);
										mServiceMingxModel.field_staff_photo_height = field_staff_photo_sub
												.getString(R_height);
									}
								}
							}
						}
						// field_gcc_audience
						field_gcc_audience_label: {
							// Same steps again; entity_type and entity_id come from the last
							// audience entry.
							String field_gcc_audience_value = jsonObject
									.getString(R_field_gcc_audience);
							if (null != field_gcc_audience_value
									&& field_gcc_audience_value.length() > 10) {
								JSONObject field_gcc_audience_jsonObject = new JSONObject(
										field_gcc_audience_value);
								String field_gcc_audience_und = null;
								if (field_gcc_audience_jsonObject.has(R_und)) {
									field_gcc_audience_und = field_gcc_audience_jsonObject
											.getString(R_und);
								} else if (field_gcc_audience_jsonObject
										.has(R_zh_hans)) {
									field_gcc_audience_und = field_gcc_audience_jsonObject
											.getString(R_zh_hans);
								}
								if (null != field_gcc_audience_und
										&& field_gcc_audience_und.length() > 0) {
									JSONArray field_gcc_audience_JSONArray = new JSONArray(
											field_gcc_audience_und);
									int field_gcc_audience_count = field_gcc_audience_JSONArray
											.length();
									for (int bi = 0; bi < field_gcc_audience_count; bi++) {
										JSONObject field_gcc_audience_sub = (JSONObject) field_gcc_audience_JSONArray
												.get(bi);
										mServiceMingxModel.field_gcc_audience_entity_type = field_gcc_audience_sub
												.getString(R_entity_type);
										mServiceMingxModel.field_gcc_audience_entity_id = field_gcc_audience_sub
												.getString(R_entity_id);
									}
								}
							}
						}
						// field_position
						field_position_label: {
							// Same steps; only the value of the last position entry is kept.
							String field_position_value = jsonObject
									.getString(R_field_position);
							if (null != field_position_value
									&& field_position_value.length() > 10) {
								JSONObject field_position_jsonObject = new JSONObject(
										field_position_value);
								String field_position_und = null;
								if (field_position_jsonObject.has(R_und)) {
									field_position_und = field_position_jsonObject
											.getString(R_und);
								} else if (field_position_jsonObject
										.has(R_zh_hans)) {
									field_position_und = field_position_jsonObject
											.getString(R_zh_hans);
								}
								if (null != field_position_und
										&& field_position_und.length() > 0) {
									JSONArray field_position_JSONArray = new JSONArray(
											field_position_und);
									int field_position_count = field_position_JSONArray
											.length();
									for (int bi = 0; bi < field_position_count; bi++) {
										JSONObject field_position_sub = (JSONObject) field_position_JSONArray
												.get(bi);
										mServiceMingxModel.field_position_value = field_position_sub
												.getString(R_value);
									}
								}
							}
						}
						// Reached only after all four nested fields parse; an error in any of them
						// stops the parse before this item is added.
						mList.add(mServiceMingxModel);
					}
				}
			}
			// true means the reply parsed as JSON, even if no item had status "1".
			return true;
		} catch (JSONException e) {
			// Parse errors are only printed; callers see false.
			e.printStackTrace();
			return false;
		}
	}
}
