/*
 * Builds the query for a paged list request filtered by a division value, and turns the JSON array
 * reply into XiaoquModel objects held in mList. Each array element is a flat object whose
 * multi-part fields are nested JSON: an object keyed by "und" (or else "zh-hans") whose value is
 * an array of entries. Each such field is read in the same steps: take its text, skip it if 10
 * characters or fewer, parse the object, pick the language key, parse the array and copy keys into
 * the model. Set the request fields before calling toSendString, and read mList only after
 * parseRecvString returns.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.XiaoquModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request fields are public and are read as they are when toSendString runs, so they must be
 * assigned first. mList is only ever added to, so reusing one instance across replies mixes their
 * results.
 */
public class IC_GetXiaoquMessage extends IC_Message{
    /**
     * The S_ constants are query fragments for the request, and the R_ constants are key names
     * read from the reply.
     */
    private static final String S_field_division = "&parameters[field_division]=";
    private static final String S_page = "&page=";
    private static final String S_pagesize = "&pagesize=";
    private static final String R_und = "und";
    private static final String R_zh_hans = "zh-hans";
    private static final String R_vid = "vid";
    private static final String R_title = "title";
    private static final String R_nid = "nid";
    private static final String R_created = "created";
    private static final String R_changed = "changed";
    private static final String R_value = "value";
    private static final String R_email = "email";
    private static final String R_tid = "tid";
    
    private static final String R_country = "country";
    private static final String R_premise = "premise";
    private static final String R_locality = "locality";
    private static final String R_administrative_area = "administrative_area";
    private static final String R_postal_code = "postal_code";
    private static final String R_organisation_name = "organisation_name";
    private static final String R_name_line = "name_line";
    
    private static final String R_filename = "filename";
    private static final String R_uri = "uri";
    private static final String R_width = "width";
    private static final String R_height = "height";
    
    private static final String R_field_phone = "field_phone";
    private static final String R_field_email = "field_email";
    private static final String R_field_division = "field_division";
    private static final String R_field_address = "field_address";
    private static final String R_field_logo = "field_logo";
    private static final String R_field_image = "field_image";
    private static final String R_body = "body";
    
    /**
     * A field left null is appended as the text "null", because Java string concatenation turns
     * null into "null".
     */
    public String field_division;
    public String page;
    public String pagesize;
    /**
     * This list is never cleared, so each call to parseRecvString appends after whatever is
     * already there.
     */
    public ArrayList<XiaoquModel> mList = new ArrayList<XiaoquModel>();
    

    /**
     * Both constructors pass the same identifier string to IC_Message, and this one passes no
     * callback.
     */
    public IC_GetXiaoquMessage() {
        super("2014080104");
    }

    public IC_GetXiaoquMessage(J_MessageCallback mCallback) {
        super("2014080104", mCallback);
    }

    @Override
    public String toSendString() {
        // For example, field_division "12", page "0" and pagesize "10" give
        // "&parameters[field_division]=12&page=0&pagesize=10", with a leading "&" and no escaping
        // of the values.
        StringBuffer sb = new StringBuffer();
        sb.append(S_field_division + field_division);
        sb.append(S_page + page);
        sb.append(S_pagesize + pagesize);
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            JSONArray array = null;
            // A null reply skips the parsing and still returns true, leaving mList unchanged.
            if (rtnStr != null) {
                array = new JSONArray(rtnStr);
                int n = array.length();
                for (int i = 0; i < n; i++) {
                    XiaoquModel mXiaoquModel = new XiaoquModel();
                    // Each array element is cast to JSONObject. A non-object element throws
                    // ClassCastException, which the JSONException handler below does not catch.
                    JSONObject item = (JSONObject)array.get(i);
                    JSONObject child_icon_url = null;
                    String und_array_string = null;
                    JSONArray und_array = null;
                    // getString throws JSONException when a key is missing, so all of these keys
                    // are required on every item. A missing key ends the parse with false, and
                    // models already added to mList stay there.
                    mXiaoquModel.vid = item.getString(R_vid);
                    mXiaoquModel.title = item.getString(R_title);
                    mXiaoquModel.nid = item.getString(R_nid);
                    mXiaoquModel.created = item.getString(R_created);
                    mXiaoquModel.changed = item.getString(R_changed);
                    String field_phone = item.getString(R_field_phone);
                    // The length test skips short field text. For example, an empty field sent as
                    // the array "[]" is 2 characters and is not parsed as an object.
                    if(field_phone != null && field_phone.length() > 10){
                        child_icon_url = new JSONObject(field_phone);
                        und_array_string = null;
                        // "und" takes priority. "zh-hans" is read only when "und" is absent, and
                        // if neither key exists the field is left unset.
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            // The language value is fetched as text and parsed again as an array,
                            // so it must hold valid JSON array text.
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            // Each entry overwrites the same model field, so with several entries
                            // the last one wins.
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mXiaoquModel.field_phone_value = und_item.getString(R_value);
                            }
                        }
                    }
                    String field_email = item.getString(R_field_email);
                    if(field_email != null && field_email.length() > 10){
                        child_icon_url = new JSONObject(field_email);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mXiaoquModel.field_email_value = und_item.getString(R_email);
                            }
                        }
                    }
                    // This local variable shadows the request field of the same name, which this
                    // method does not change.
                    String field_division = item.getString(R_field_division);
                    if(field_division != null && field_division.length() > 10){
                        child_icon_url = new JSONObject(field_division);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                // Unlike the other fields, division tids are appended, so every
                                // entry's tid is kept in order.
                                mXiaoquModel.field_division_tid.add(und_item.getString(R_tid));
                            }
                        }
                    }
                    // The body gets the same treatment as the phone field: the "value" of the last
                    // entry is kept.
                    String body = item.getString(R_body);
                    if(body != null && body.length() > 10){
                        child_icon_url = new JSONObject(body);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mXiaoquModel.body_value = und_item.getString(R_value);
                            }
                        }
                    }
                    // Each address entry must contain all seven keys, or getString throws and the
                    // whole parse fails.
                    String field_address = item.getString(R_field_address);
                    if(field_address != null && field_address.length() > 10){
                        child_icon_url = new JSONObject(field_address);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mXiaoquModel.field_address_country = und_item.getString(R_country);
                                mXiaoquModel.field_address_premise = und_item.getString(R_premise);
                                mXiaoquModel.field_address_locality = und_item.getString(R_locality);
                                mXiaoquModel.field_address_administrative_area = und_item.getString(R_administrative_area);
                                mXiaoquModel.field_address_postal_code = und_item.getString(R_postal_code);
                                mXiaoquModel.field_address_organisation_name = und_item.getString(R_organisation_name);
                                mXiaoquModel.field_address_name_line = und_item.getString(R_name_line);
                            }
                        }
                    }
                    // The logo and image blocks below read the same four keys from different
                    // fields, and each stores the values as strings.
                    String field_logo = item.getString(R_field_logo);
                    if(field_logo != null && field_logo.length() > 10){
                        child_icon_url = new JSONObject(field_logo);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mXiaoquModel.field_logo_filename = und_item.getString(R_filename);
                                mXiaoquModel.field_logo_uri = und_item.getString(R_uri);
                                mXiaoquModel.field_logo_width = und_item.getString(R_width);
                                mXiaoquModel.field_logo_height = und_item.getString(R_height);
                            }
                        }
                    }
                    String field_image = item.getString(R_field_image);
                    if(field_image != null && field_image.length() > 10){
                        child_icon_url = new JSONObject(field_image);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mXiaoquModel.field_image_filename = und_item.getString(R_filename);
                                mXiaoquModel.field_image_uri = und_item.getString(R_uri);
                                mXiaoquModel.field_image_width = und_item.getString(R_width);
                                mXiaoquModel.field_image_height = und_item.getString(R_height);
                            }
                        }
                    }
                    // The model is added even when all the optional fields were skipped, so every
                    // reply element produces exactly one entry.
                    mList.add(mXiaoquModel);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

}
