/*
 * Looks up XiaoquModel records in one of two modes, chosen by the public index field. Both
 * toSendString and parseRecvString read index, so it must be set before the request is built and
 * stay the same until the reply is parsed. With index 1, the request uses the parameters[...]
 * form, and the reply is a JSON array whose items hold nested multi-entry fields. With any other
 * index, the request sends title, cityid, limit and pager, and the reply is a JSON object whose
 * values are records. Every record parsed is appended to mList.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.XiaoquModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_GetXiaoquByKeyMessage extends IC_Message {

	/**
	 * These are reply key names. Most nested fields hold a language map under "und" or, failing
	 * that, "zh-hans". The value of that map is an array of entries.
	 */
	private static final String R_title = "title";
	private static final String R_vid = "vid";
	private static final String R_nid = "nid";
	private static final String R_created = "created";
	private static final String R_changed = "changed";
	private static final String R_field_address = "field_address";
	private static final String R_body = "body";
	private static final String R_und = "und";
	private static final String R_premise = "premise";
	private static final String R_locality="locality";
	private static final String R_country="country";
	private static final String R_administrative_area="administrative_area";
	private static final String R_postal_code="postal_code";
	private static final String R_organisation_name="organisation_name";
	private static final String R_name_line="name_line";
	private static final String R_field_phone="field_phone";
    private static final String R_value="value";
    private static final String R_field_email="field_email";
    private static final String R_email="email";
    private static final String R_field_logo="field_logo";
    private static final String R_field_image="field_image";
    private static final String R_zh_hans="zh-hans";
    
    private static final String R_field_division="field_division";
    private static final String R_tid="tid";
    
    
    /**
     * These keys are read inside each logo or image entry, and each one must be present.
     */
    private static final  String R_filename="filename";
    private static final  String R_uri="uri";
    private static final  String R_width="width";
    private static final  String R_height="height";
	// =============================================
	// IC_GetXiaoquByKeyMessage
	// =============================================
	public IC_GetXiaoquByKeyMessage() {
		// Both constructors pass one fixed message code to the superclass. Only the second
		// supplies a callback.
		super("2014081417");
	}
	public IC_GetXiaoquByKeyMessage(J_MessageCallback mCallback) {
		super("2014081417", mCallback);
	}

	//返回值
    public String title; 
    /**
     * These are request inputs read only by toSendString. The parse code declares locals with the
     * same names (field_division, title), so parsing never changes these fields.
     */
    public String field_division;
    /**
     * This is the mode switch. The value 1 selects the parameters[...] request and the array
     * reply. Every other value, including the default 0, selects the plain query and the
     * keyed-object reply.
     */
    public int index;
    public String pagesize;
    public String page;

    /**
     * Parsed records collect here. Nothing clears the list, so parsing two replies with one
     * instance appends both sets of records, and a failed parse leaves behind whatever it had
     * already added.
     */
    public ArrayList<XiaoquModel> mList = new ArrayList<XiaoquModel>();

	//parameters[title]=<小区名>&parameters[field_division]=<区域id>
	private static final String S_title="&parameters[title]=";
	private static final String S_field_division="&parameters[field_division]=";
	@Override
	public String toSendString() {
		StringBuffer sb=new StringBuffer();
		// Empty or null values are left out, and the division comes before the title;
		// field_division "12" and title "abc" give
		// "&parameters[field_division]=12&parameters[title]=abc".
		if(index==1){
		if(field_division!=null && field_division.length() > 0){
			sb.append(S_field_division+field_division);
		}
		if(title!=null && title.length()>0){
			sb.append(S_title+title);
		}
		}else {
			// In the other mode, every value is concatenated as it stands, so a null shows up as
			// the text "null". For example, title "abc", field_division "12", pagesize "20" and
			// page "1" give "title=abc&cityid=12&limit=20&pager=1". Unlike mode 1, this string has
			// no leading "&".
			sb.append("title="+title);
			sb.append("&cityid="+field_division);
			sb.append("&limit="+pagesize);
			sb.append("&pager="+page);
		}
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
        try {
            // A null reply is accepted as success and leaves mList unchanged.
            if (rtnStr != null) {
                if(index==1){
                    // In mode 1 the reply is a top-level array with one record per element. An
                    // element that is not a JSON object fails the cast with ClassCastException,
                    // which this method does not catch.
                    JSONArray array = new JSONArray(rtnStr);
                    for (int i = 0, n = array.length(); i < n; i++) {
                        XiaoquModel mXiaoquModel=new XiaoquModel();
                        JSONObject item = (JSONObject) array.get(i);
                        // These five keys are required on every item. A missing one throws
                        // JSONException, so the method returns false, and records already appended
                        // during this call stay in mList.
                        mXiaoquModel.vid = item.getString(R_vid);
                        mXiaoquModel.title = item.getString(R_title);
                        mXiaoquModel.nid = item.getString(R_nid);
                        mXiaoquModel.created = item.getString(R_created);
                        mXiaoquModel.changed = item.getString(R_changed);

                        {
                            // The phone field is read as text and then parsed again as a JSON
                            // object. Text of 10 characters or fewer is skipped, so an empty array
                            // "[]" (2 characters) leaves field_phone_value unset. Longer text that
                            // is not object JSON throws, which fails the whole parse.
                            String field_phone = item.getString(R_field_phone);
                            String und_array_string;
                            JSONObject child_icon_url;
                            if (field_phone != null && field_phone.length() > 10) {
                                child_icon_url = new JSONObject(field_phone);
                                und_array_string=null;
                                // When both keys exist, the "und" entry wins. When neither exists,
                                // the string stays null and the field is left unset.
                                if(child_icon_url.has(R_und)) {
                                    und_array_string = child_icon_url
                                            .getString(R_und);
                                }else if(child_icon_url.has(R_zh_hans)){
                                    und_array_string = child_icon_url
                                            .getString(R_zh_hans);
                                }
                                if(und_array_string != null && und_array_string.length() > 0) {
                                    JSONArray und_array = new JSONArray(und_array_string);
                                    // Each entry overwrites the one before, so with two phone
                                    // entries only the second one's "value" is kept.
                                    for (int j = 0, m = und_array.length(); j < m; j++) {
                                        JSONObject mItem = (JSONObject) und_array
                                                .get(j);
                                        mXiaoquModel.field_phone_value = mItem.getString(R_value);

                                    }
                                }
                            }
                        }
                        {
                            // Email follows the same steps as phone: the key is required, then the
                            // length check, the language map, and the "email" of the last entry is
                            // kept.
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
                                if(und_array_string != null && und_array_string.length() > 0) {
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
                            // This local hides the request field of the same name. Unlike the
                            // single-value blocks, every entry's tid is appended, so three
                            // division entries add three ids to field_division_tid.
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
                                if(und_array_string != null && und_array_string.length() > 0) {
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
                            // The body keeps only the "value" of its last entry. A body of 10
                            // characters or fewer leaves body_value unset.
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
                                if(und_array_string != null && und_array_string.length() > 0) {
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
                            // Every address entry must carry all seven address keys, or the whole
                            // parse fails. When there are several entries, the parts of the last
                            // one are kept together.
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
                                if(und_array_string != null && und_array_string.length() > 0) {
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
                            // Logo and image both store filename, uri, width and height from their
                            // last entry, and all of these stay strings.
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
                                if(und_array_string != null && und_array_string.length() > 0) {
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
                            // The image block is the last of the nested fields. Once it finishes,
                            // the record is complete.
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
                                if(und_array_string != null && und_array_string.length() > 0) {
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
                        // A record is added only after every block for it has succeeded. A failure
                        // in any block drops that record and stops the loop.
                        mList.add(mXiaoquModel);
                    }
                    // Mode 1 ends here, so the keyed-object parsing below runs only for other
                    // index values.
                    return true;
                }

                // In the other mode, the reply is an object whose values are record objects.
                // Records are appended in the order keys() returns them.
                JSONObject jsonRoot = new JSONObject(rtnStr);
                Iterator<?> keys = jsonRoot.keys();
                while (keys.hasNext()) {
                    XiaoquModel mXiaoquModel = new XiaoquModel();
                    String key_order_id = (String) keys.next();
                    // getJSONObject throws if a value is not an object, and that fails the whole
                    // parse.
                    JSONObject jsonFather = jsonRoot.getJSONObject(key_order_id);

                    // Entries without a title are skipped entirely and add nothing to mList.
                    if (jsonFather.has(R_title)) {

                        String title = jsonFather.getString(R_title);
                        mXiaoquModel.title = title;
                        // Once a title is present, vid, nid, created and changed are required as
                        // well.
                        mXiaoquModel.vid = jsonFather.getString(R_vid);
                        mXiaoquModel.nid = jsonFather.getString(R_nid);
                        mXiaoquModel.created = jsonFather.getString(R_created);
                        mXiaoquModel.changed = jsonFather.getString(R_changed);
                        // Here field_address is read directly as an object and must contain an
                        // "und" array. Unlike mode 1, there is no "zh-hans" fallback and no length
                        // check. Only premise is taken, and it comes from the last entry.
                        if (jsonFather.has(R_field_address)) {
                            JSONObject field_address = jsonFather
                                    .getJSONObject(R_field_address);
                            JSONArray jsonFather_und = field_address
                                    .getJSONArray(R_und);
                            for (int i = 0; i < jsonFather_und.length(); i++) {
                                JSONObject
                                        jsonFather_UNDa = jsonFather_und
                                        .getJSONObject(i);
                                mXiaoquModel.field_address_premise = jsonFather_UNDa
                                        .getString(R_premise);
                            }
                        }
                        mList.add(mXiaoquModel);
                    }
                }
            }
            // This point is reached for a null reply and for a parse in the other mode that
            // completes.
            return true;
         } catch (JSONException e) {
                    // Only JSONException is caught here. mList keeps the records added before the
                    // failure.
                    e.printStackTrace();
                    return false;
                }
	}
}
