/*
 * Reads a flat JSON reply into eight public string fields, from fid to timestamp, after a request
 * that carries no parameters. Each R_ constant names one key of the reply, and parseRecvString
 * copies that key's value into the field of the same name. The parse succeeds only if every key
 * can be read.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONException;

/**
 * 获取用户照片
 * 返回字段: fid, uid, filename, uri, filemime, filesize, status, timestamp
 */
public class IC_GetTouxImageMessage extends IC_Message {

    /**
     * These are key names looked up in the reply. A lookup that throws JSONException ends the
     * parse with false.
     */
    private static final  String R_fid="fid";
    private static final  String R_uid="uid";
    private static final  String R_filename="filename";
    private static final  String R_uri="uri";
    private static final  String R_filemime="filemime";
    private static final  String R_filesize="filesize";
    private static final  String R_status="status";
    private static final  String R_timestamp="timestamp";

	// =============================================
	// IC_GetTouxImageMessage
	// =============================================
	public IC_GetTouxImageMessage() {
		// Both constructors pass the same fixed message code to the superclass. Only the second
		// also hands over a callback.
		super("2014081406");
	}
	public IC_GetTouxImageMessage(J_MessageCallback mCallback) {
		super("2014081406", mCallback);
	}

    //返回值
    public String fid;
    public String uid;
    public String filename;
    public String uri;
    public String filemime;
    public String filesize;
    public String status;
    public String timestamp;

	@Override
	public String toSendString() {
		// The request has no parameters of its own, so the body is empty.
		return "";
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// A null reply counts as success, but it leaves every field holding its previous value.
		if (rtnStr != null) {
			try {
				J_JSONObject jsonFather = new J_JSONObject(rtnStr);
                // The fields are filled in this order. If a later lookup throws, the fields set
                // before it keep their new values while the method returns false.
                fid = jsonFather.getString(R_fid);
                uid = jsonFather.getString(R_uid);
                filename = jsonFather.getString(R_filename);
                uri = jsonFather.getString(R_uri);
                filemime = jsonFather.getString(R_filemime);
                filesize = jsonFather.getString(R_filesize);
                status = jsonFather.getString(R_status);
                timestamp = jsonFather.getString(R_timestamp);

                return true;
			} catch (JSONException e) {
				log.i(e.getMessage());
				return false;
			}
		}
		return true;
	}
}
