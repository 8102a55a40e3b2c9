/*
 * Builds a form-encoded password request from name, pass and code, then reads the JSON reply into
 * uid and uri. Any per-field form error in the reply is copied into the inherited error code and
 * return message. Both constructors hand IC_Message the same fixed code, so a change to it must be
 * made in both. parseRecvString returns false in every case, even after a fully parsed reply, so
 * callers cannot use its result to tell success from failure.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONObject;

/**
 * 密码管理 字段说明：
 * 1、Name:【用户账户】  values："name"=>$name;
 * 2、Pass:【密码】      values："pass"=>$pass;
 * 3、Code:【验证码】    values:"code"=>$code;
 *
 */

public class IC_PwdManagerMessage extends IC_Message {

    /* resquest */
    private static final String S_name = "name=";
    private static final String S_pass = "&pass=";
    private static final String S_code = "&code=";

    /* response */

    private static final String R_uid = "uid";
    private static final String R_uri = "uri";
    private static final String R_form_errors = "form_errors";
    private static final String R_code = "code";
    private static final String R_name  = "name";

    /* resquest */
    public String name;
    public String pass;
    public String code;


    /* response */
    public String uid;
    public String uri;

    /**
     * initialization
     */
    public IC_PwdManagerMessage() {
        super("2014073116");
    }
    /**
     * initialization
     */
    public IC_PwdManagerMessage(J_MessageCallback mCallback) {
        super("2014073116", mCallback);
    }

    @Override
    public String toSendString() {
        // Values go in exactly as set, without encoding. Name "a", pass "b" and code "c" give
        // "name=a&pass=b&code=c". A null field is sent as the text "null", and an "&" followed
        // by "x=" inside a value shifts the field boundaries.
        StringBuffer sb = new StringBuffer();
        sb.append(S_name+name);
        sb.append(S_pass+pass);
        sb.append(S_code+code);
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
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
                // The length test skips short values such as "[]", "{}" or "false" (five
                // characters), so they are never parsed as an error object.
                if(error != null && error.length() > 5){
                    JSONObject jsonChild = new JSONObject(error);
                    if(jsonChild.has(R_code)){
                        this.setrErrorCode("1111111111");
                        this.setrReturnMessage(jsonChild.getString(R_code));
                    }
                    // Both error keys set the same error code. When code and name errors arrive
                    // together, the name message is set last and is the one kept.
                    if(jsonChild.has(R_name)){
                        this.setrErrorCode("1111111111");
                        this.setrReturnMessage(jsonChild.getString(R_name));
                    }
                }
            }
            if(json.has(R_uri)){
                uri = json.getString(R_uri);
            }
        } catch (Exception e) {
        }

        return false;
    }

}
