/*
 * Serializes the registration fields into a JSON object string and reads the JSON reply into uid
 * and uri. Any per-field form error is copied into the inherited error code and return message.
 * Both constructors pass IC_Message the same fixed code. Unlike the form-encoded password request,
 * this body is JSON, so the library escapes the values.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户注册
 * 字段说明：
 1、Name:【用户账户】  values："name"=>$name;
 2、Pass:【密码】      values："pass"=>$pass;
 3、Terms_of_use:【服务协议】 values："terms_of_use"=>$terms_of_use;
 4、Code:【验证码】    values:"code"=>$code;
 5、Status:【开通账号】  values:"status"=>$status;
 */

public class IC_RegisterMessage extends IC_Message {

    /* resquest */
    private static final String S_name = "name";
    private static final String S_pass = "pass";
    private static final String S_terms_of_use = "terms_of_use";
    private static final String S_code = "code";
    private static final String S_status = "status";

    /* response */

    private static final String R_uid = "uid";
    private static final String R_uri = "uri";
    private static final String R_form_errors = "form_errors";
    private static final String R_code = "code";
    private static final String R_name  = "name";

    /* resquest */
    public String name;
    public String pass;
    public String terms_of_use;
    public String code;
    public String status;


    /* response */
    public String uid;
    public String uri;

    /**
     * initialization
     */
    public IC_RegisterMessage() {
        super("2014073113");
    }
    /**
     * initialization
     */
    public IC_RegisterMessage(J_MessageCallback mCallback) {
        super("2014073113", mCallback);
    }

    @Override
    public String toSendString() {
        // org.json drops a key whose value is null, so an unset field is left out of the body
        // rather than sent as null. For example, setting only name "a" and pass "b" gives
        // {"name":"a","pass":"b"}, with key order not guaranteed.
        JSONObject json = new JSONObject();
        try {
            json.put(S_name , name);
            json.put(S_pass , pass);
            json.put(S_terms_of_use , terms_of_use);
            json.put(S_code , code);
            json.put(S_status , status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        // The result turns true once the reply parses as JSON, even when it carries form errors,
        // so callers must check the error code to tell a rejected registration from an accepted
        // one. A reply that is not JSON returns false.
        boolean result = false;
        try {
            J_JSONObject json = new J_JSONObject(rtnStr);
            if (json.has(R_uid)) {
                uid = json.getString(R_uid);
            }
            if (json.has(R_uri)) {
                uri = json.getString(R_uri);
            }
            if (json.has(R_form_errors)){
                String error = json.getString(R_form_errors);
                // Values of five characters or fewer, such as "false" or "[]", are not parsed as
                // an error object. When both code and name errors exist, the name message
                // overwrites the code message.
                if(error != null && error.length() > 5){
                    JSONObject jsonChild = new JSONObject(error);
                    if(jsonChild.has(R_code)){
                        this.setrErrorCode("1111111111");
                        this.setrReturnMessage(jsonChild.getString(R_code));
                    }
                    if(jsonChild.has(R_name)){
                        this.setrErrorCode("1111111111");
                        this.setrReturnMessage(jsonChild.getString(R_name));
                    }
                }
            }
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

}
