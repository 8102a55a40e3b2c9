/*
 * Fetches the details of records chosen by nid. toSendString sends that single parameter, and
 * parseRecvString turns the JSON array reply into XiaoquModel entries appended to mList. Each
 * array element supplies five plain keys plus phone, email, division, body, address, logo and
 * image fields. Each of those fields is JSON text holding an "und" or "zh-hans" array of entries.
 * Set nid before sending. mList is never cleared, so one instance used for two replies holds the
 * records of both.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.XiaoquModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询指定小区详细信息
 */
public class IC_GetXiaoquByidMessage extends IC_Message {

	/**
	 * This is the request key. The nid value is appended after it with no encoding.
	 */
	private static final String S_nid="&parameters[nid]=";
    /**
     * These are reply keys. The first five are plain strings on each record. The rest name nested
     * fields or the keys inside their entries.
     */
    private static final String R_title = "title";
    private static final  String R_vid="vid";
    private static final String R_nid = "nid";
    private static final String R_created = "created";
    private static final String R_changed = "changed";
    private static final String R_country = "country";
    private static final String R_field_address = "field_address";
    private static final String R_premise = "premise";
    private static final String R_value = "value";
    private static final String R_und = "und";
    private static final String R_locality="locality";
    private static final String R_administrative_area="administrative_area";
    private static final String R_postal_code="postal_code";
    private static final String R_organisation_name="organisation_name";
    private static final String R_name_line="name_line";
    
    private static final String R_field_phone="field_phone";
    private static final String R_field_email="field_email";
    private static final String R_email="email";
    
    private static final String R_field_logo="field_logo";
    private static final String R_field_image="field_image";
    
    private static final String R_body = "body";
    
    private static final  String R_filename="filename";
    private static final  String R_uri="uri";
    private static final  String R_width="width";
    private static final  String R_height="height";
    private static final String R_zh_hans = "zh-hans";
    
    private static final String R_field_division="field_division";
    private static final String R_tid="tid";

	// =============================================
	// IC_GetXiaoquByidMessage
	// =============================================
	public IC_GetXiaoquByidMessage() {
		// Both constructors pass the same fixed message code to the superclass. The second also
		// hands over the callback.
		super("2014080104");
	}
	public IC_GetXiaoquByidMessage(J_MessageCallback mCallback) {
		super("2014080104", mCallback);
	}

	/**
	 * This id is sent with the request. For example, nid "35" gives "&parameters[nid]=35", and a
	 * null nid becomes "&parameters[nid]=null" through string concatenation.
	 */
	public String nid;
	//返回值
    public ArrayList<XiaoquModel> mList = new ArrayList<XiaoquModel>();
	@Override
	public String toSendString() {
		StringBuffer sb=new StringBuffer();
		sb.append(S_nid+nid);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
		// A null reply is success with mList unchanged. An empty array "[]" also returns true and
		// adds nothing.
		if (rtnStr != null) {
            JSONArray array = new JSONArray(rtnStr);
            for (int i = 0, n = array.length(); i < n; i++) {
                XiaoquModel mXiaoquModel = new XiaoquModel();
                // Every element must be a JSON object. Any other element throws
                // ClassCastException, which the JSONException handler below does not catch.
                JSONObject item = (JSONObject) array.get(i);
                // These five keys are required. A missing one ends the parse with false, and
                // records from earlier elements stay in mList.
                mXiaoquModel.vid = item.getString(R_vid);
                mXiaoquModel.title = item.getString(R_title);
                mXiaoquModel.nid = item.getString(R_nid);
                mXiaoquModel.created = item.getString(R_created);
                mXiaoquModel.changed = item.getString(R_changed);

                {
                    // The field text is parsed a second time only if it is longer than 10
                    // characters. For example, "[]" or "{}" is skipped and field_phone_value stays
                    // unset.
                    String field_phone = item.getString(R_field_phone);
                    String und_array_string;
                    JSONObject child_icon_url;
                    if (field_phone != null && field_phone.length() > 10) {
                        child_icon_url = new JSONObject(field_phone);
                        und_array_string = null;
                        // "und" is tried before "zh-hans". If the map has neither key, nothing is
                        // read for this field.
                        if (child_icon_url.has(R_und)) {
                            und_array_string = child_icon_url
                                    .getString(R_und);
                        } else if (child_icon_url.has(R_zh_hans)) {
                            und_array_string = child_icon_url
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                // Each entry overwrites the value before it, so the last phone
                                // entry wins.
                                mXiaoquModel.field_phone_value = mItem.getString(R_value);

                            }
                        }
                    }
                }
                {
                    // Email keeps the "email" key of its last entry. It needs the same length and
                    // language-map conditions as phone.
                    String field_email = item.getString(R_field_email);
                    String und_array_string;
                    JSONObject child_icon_url;
                    if (field_email != null && field_email.length() > 10) {
                        child_icon_url = new JSONObject(field_email);
                        und_array_string = null;
                        if (child_icon_url.has(R_und)) {
                            und_array_string = child_icon_url
                                    .getString(R_und);
                        } else if (child_icon_url.has(R_zh_hans)) {
                            und_array_string = child_icon_url
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                mXiaoquModel.field_email_value = mItem.getString(R_email);

                            }
                        }
                    }
                }

                {
                    // Division is the one field that keeps every entry: each tid is appended, so
                    // two entries add two ids. The local hides no field here, because this class
                    // has no field_division.
                    String field_division = item.getString(R_field_division);
                    String und_array_string;
                    JSONObject child_icon_url;
                    if (field_division != null && field_division.length() > 10) {
                        child_icon_url = new JSONObject(field_division);
                        und_array_string = null;
                        if (child_icon_url.has(R_und)) {
                            und_array_string = child_icon_url
                                    .getString(R_und);
                        } else if (child_icon_url.has(R_zh_hans)) {
                            und_array_string = child_icon_url
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                mXiaoquModel.field_division_tid.add(mItem.getString(R_tid));

                            }
                        }
                    }
                }

                {
                    // The body keeps only the "value" of its last entry.
                    String body = item.getString(R_body);
                    String und_array_string;
                    JSONObject child_icon_url;
                    if (body != null && body.length() > 10) {
                        child_icon_url = new JSONObject(body);
                        und_array_string = null;
                        if (child_icon_url.has(R_und)) {
                            und_array_string = child_icon_url
                                    .getString(R_und);
                        } else if (child_icon_url.has(R_zh_hans)) {
                            und_array_string = child_icon_url
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                mXiaoquModel.body_value = mItem.getString(R_value);

                            }
                        }
                    }
                }
                {
                    // Every address entry must carry all seven address keys. If one is missing,
                    // getString throws and the whole parse returns false.
                    String field_address = item.getString(R_field_address);

                    if (field_address != null && field_address.length() > 10) {
                        JSONObject child = new JSONObject(field_address);
                        String und_array_string = null;
                        if (child.has(R_und)) {
                            und_array_string = child
                                    .getString(R_und);
                        } else if (child.has(R_zh_hans)) {
                            und_array_string = child
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                mXiaoquModel.field_address_country = mItem.getString(R_country);
                                mXiaoquModel.field_address_premise = mItem.getString(R_premise);
                                mXiaoquModel.field_address_locality = mItem.getString(R_locality);
                                mXiaoquModel.field_address_administrative_area = mItem.getString(R_administrative_area);
                                mXiaoquModel.field_address_postal_code = mItem.getString(R_postal_code);
                                mXiaoquModel.field_address_organisation_name = mItem.getString(R_organisation_name);
                                mXiaoquModel.field_address_name_line = mItem.getString(R_name_line);

                            }
                        }
                    }
                }
                {
                    // The logo keeps filename, uri, width and height from its last entry, all as
                    // strings.
                    String field_logo = item.getString(R_field_logo);
                    String und_array_string;
                    JSONObject child_icon_url;
                    if (field_logo != null && field_logo.length() > 10) {
                        child_icon_url = new JSONObject(field_logo);
                        und_array_string = null;
                        if (child_icon_url.has(R_und)) {
                            und_array_string = child_icon_url
                                    .getString(R_und);
                        } else if (child_icon_url.has(R_zh_hans)) {
                            und_array_string = child_icon_url
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                mXiaoquModel.field_logo_filename = mItem.getString(R_filename);
                                mXiaoquModel.field_logo_uri = mItem.getString(R_uri);
                                mXiaoquModel.field_logo_width = mItem.getString(R_width);
                                mXiaoquModel.field_logo_height = mItem.getString(R_height);

                            }
                        }
                    }
                }
                {
                    // The image repeats the logo's steps with its own four fields on the model.
                    String field_image = item.getString(R_field_image);
                    String und_array_string;
                    JSONObject child_icon_url;
                    if (field_image != null && field_image.length() > 10) {
                        child_icon_url = new JSONObject(field_image);
                        und_array_string = null;
                        if (child_icon_url.has(R_und)) {
                            und_array_string = child_icon_url
                                    .getString(R_und);
                        } else if (child_icon_url.has(R_zh_hans)) {
                            und_array_string = child_icon_url
                                    .getString(R_zh_hans);
                        }
                        if (und_array_string != null && und_array_string.length() > 0) {
                            JSONArray und_array = new JSONArray(und_array_string);
                            for (int j = 0, m = und_array.length(); j < m; j++) {
                                JSONObject mItem = (JSONObject) und_array
                                        .get(j);
                                mXiaoquModel.field_image_filename = mItem.getString(R_filename);
                                mXiaoquModel.field_image_uri = mItem.getString(R_uri);
                                mXiaoquModel.field_image_width = mItem.getString(R_width);
                                mXiaoquModel.field_image_height = mItem.getString(R_height);

                            }
                        }
                    }
                }
                // The record reaches the list only after all seven nested blocks succeed for it.
                mList.add(mXiaoquModel);
            }

		}
		return true;
	}catch (JSONException e) {
		e.printStackTrace();
		return false;
	}
	}
}
