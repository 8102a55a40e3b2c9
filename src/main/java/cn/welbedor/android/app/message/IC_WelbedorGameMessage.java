/*
 * Parses a JSON array of game entries into WelbedorGameModel objects appended to mList; the
 * request body is empty. Each entry's nid and title are plain strings. Most other fields hold an
 * object keyed "und" or "zh-hans" whose array is read back as JSON text and reparsed, and one key
 * from its items is copied into the model. A JSONException anywhere makes the whole call return
 * false, keeping the models appended before the failing entry.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.WelbedorGameModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表
 */
public  class IC_WelbedorGameMessage extends IC_Message {


    /* response */
    private static final String R_nid = "nid";
    private static final String R_title = "title";

    /**
     * Each of these keys holds nested JSON rather than a plain value, and each is unpacked by the
     * same und/zh-hans steps in parseRecvString.
     */
    private static final String R_field_download_url = "field_download_url";
    private static final String R_field_image = "field_image";
    private static final String R_field_images = "field_images";
    private static final String R_field_app_byte = "field_app_byte";
    private static final String R_field_logo = "field_logo";
    private static final String R_field_package_name = "field_package_name";
    private static final String R_field_version_no = "field_version_no";
    private static final String R_field_sys_require = "field_sys_require";
    private static final String R_field_download_total = "field_download_total";

    private static final String R_body = "body";

    /**
     * value filename
     */
    private static final String R_value = "value";
    /**
     * Item keys inside the und/zh-hans arrays; which one is read depends on the field.
     */
    private static final String R_filename = "filename";
    private static final String R_uri = "uri";
    private static final String R_safe_value = "safe_value";
    private static final String R_summary = "summary";


    /**
     * Language keys of the nested field objects. "und" is used when present, and "zh-hans" only
     * when "und" is missing.
     */
    private static final String R_und = "und";
    private static final String R_zh_hans = "zh-hans";

    /**
     * Created once with the object and only ever appended to. Parsing twice on the same instance
     * therefore keeps the first parse's games ahead of the second's.
     */
    public ArrayList<WelbedorGameModel> mList = new ArrayList<WelbedorGameModel>();

    /**
     * initialization
     */
    public IC_WelbedorGameMessage() {
        super("2014080501");
    }
    /**
     * initialization
     */
    public IC_WelbedorGameMessage(J_MessageCallback mCallback) {
        super("2014080501", mCallback);
    }

    @Override
    public String toSendString() {
        // No request parameters; the body is an empty string.
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {

        boolean ret = false;
        // und and obj are reused across every field and entry. und is reset to null before each
        // language lookup, so one field's array is never read for another.
        try {
            String und;
            JSONObject obj;
            // A null reply adds nothing and still returns true.
            if (rtnStr != null) {
                // A reply that is a JSON object instead of an array throws JSONException and
                // returns false with mList unchanged.
                JSONArray jsonarray = new JSONArray(rtnStr);
                int nCount = jsonarray.length();
                for (int ii = 0; ii < nCount; ii++) {
                    WelbedorGameModel mWelbedorGameModel = new WelbedorGameModel();
                    JSONObject jsonobject = (JSONObject) jsonarray.get(ii);
                    // nid, title, field_download_url, body, field_logo, field_package_name,
                    // field_version_no, field_sys_require and field_download_total are required.
                    // getString throws JSONException when any of them is missing, and parsing
                    // stops with false.
                    mWelbedorGameModel.nid = jsonobject.getString(R_nid);
                    mWelbedorGameModel.title = jsonobject.getString(R_title);
                    String field_download_url = jsonobject.getString(R_field_download_url);
                    // The threshold applies to the whole wrapper text. {"und":[]} is exactly ten
                    // characters and is skipped, as are an empty string and "[]", leaving the
                    // model field at its default.
                    if(field_download_url != null && field_download_url.length() > 10){
                        obj =  new JSONObject(field_download_url);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        // When neither language key exists, und stays null and the field is
                        // skipped.
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            // Each item overwrites the same model field, so with several items the
                            // last value is kept. For example, items with value "u1" then "u2"
                            // leave "u2".
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.field_download_url_value = boardItem.getString(R_value);
                            }
                        }
                    }
                    // The same body item supplies both the full text value and the summary. An
                    // item without a summary throws and fails the whole parse.
                    String body = jsonobject.getString(R_body);
                    if(body != null && body.length() > 10){
                        obj =  new JSONObject(body);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.body_value = boardItem.getString(R_value);
                                mWelbedorGameModel.summary = boardItem.getString(R_summary);
                            }
                        }
                    }
                    // field_images is optional. Unlike the fields above, every item is kept, one
                    // list entry each, in array order.
                    if (jsonobject.has(R_field_images)) {
                        String field_images = jsonobject.getString(R_field_images);
                        log.i("field_images-----" + field_images);
                        if(field_images != null && field_images.length() > 10){
                            obj =  new JSONObject(field_images);
                            und = null;
                            if(obj.has(R_und)){
                                und = obj.getString(R_und);
                            }else if(obj.has(R_zh_hans)){
                                und = obj.getString(R_zh_hans);
                            }
                            if(und != null && und.length() > 0){
                                JSONArray board = new JSONArray(und);
                                int nSize = board.length();
                                for (int k = 0; k < nSize; k++) {
                                    JSONObject boardItem = (JSONObject )board.get(k);
                                    String str = boardItem.getString(R_uri);
                                    str = str.replace("public://", "");
                                    mWelbedorGameModel.field_image_list.add(str);
                                }
                            }
                        }
                    }

                    // field_app_byte is optional, and its length threshold is five rather than
                    // ten. Items without a value are skipped rather than failing, so the last item
                    // that has one wins.
                    if (jsonobject.has(R_field_app_byte)) {
                        String field_app_byte = jsonobject.getString(R_field_app_byte);
                        if(field_app_byte != null && field_app_byte.length() > 5){
                            obj =  new JSONObject(field_app_byte);
                            und = null;
                            if(obj.has(R_und)){
                                und = obj.getString(R_und);
                            }else if(obj.has(R_zh_hans)){
                                und = obj.getString(R_zh_hans);
                            }
                            if(und != null && und.length() > 0){
                                JSONArray board = new JSONArray(und);
                                int nSize = board.length();
                                for (int k = 0; k < nSize; k++) {
                                    JSONObject boardItem = (JSONObject )board.get(k);
                                    if (boardItem.has(R_value)) {
                                        mWelbedorGameModel.field_app_byte_value = boardItem.getString(R_value);
                                    }
                                }
                            }

                        }
                    }
                    // The logo comes from each item's filename key, not value, and the last item's
                    // filename is kept.
                    String field_logo = jsonobject.getString(R_field_logo);
                    if(field_logo != null && field_logo.length() > 10){
                        obj =  new JSONObject(field_logo);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.field_logo_filename = boardItem.getString(R_filename);
                            }
                        }
                    }
                    // The package name, version number, system requirement and download total
                    // below repeat the download URL steps exactly. Each copies the last item's
                    // value into its own model field.
                    String field_package_name = jsonobject.getString(R_field_package_name);
                    if(field_package_name != null && field_package_name.length() > 10){
                        obj =  new JSONObject(field_package_name);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.field_package_name_value = boardItem.getString(R_value);
                            }
                        }
                    }
                    String field_version_no = jsonobject.getString(R_field_version_no);
                    if(field_version_no != null && field_version_no.length() > 10){
                        obj =  new JSONObject(field_version_no);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.field_version_no_value = boardItem.getString(R_value);
                            }
                        }
                    }
                    String field_sys_require = jsonobject.getString(R_field_sys_require);
                    if(field_sys_require != null && field_sys_require.length() > 10){
                        obj =  new JSONObject(field_sys_require);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.field_sys_require_value = boardItem.getString(R_value);
                            }
                        }
                    }
                    // The download total is kept as text; no conversion to a number happens here.
                    String field_download_total = jsonobject.getString(R_field_download_total);
                    if(field_download_total != null && field_download_total.length() > 10){
                        obj =  new JSONObject(field_download_total);
                        und = null;
                        if(obj.has(R_und)){
                            und = obj.getString(R_und);
                        }else if(obj.has(R_zh_hans)){
                            und = obj.getString(R_zh_hans);
                        }
                        if(und != null && und.length() > 0){
                            JSONArray board = new JSONArray(und);
                            int nSize = board.length();
                            for (int k = 0; k < nSize; k++) {
                                JSONObject boardItem = (JSONObject )board.get(k);
                                mWelbedorGameModel.field_download_total_value  = boardItem.getString(R_value);

                            }
                        }
                    }
                    // A model is added only after all of its fields parse. An entry that fails is
                    // never added, but entries before it stay in mList.
                    mList.add(mWelbedorGameModel);
                }
            }
            // ret becomes true once every entry parses, including when the array is empty.
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }



}
