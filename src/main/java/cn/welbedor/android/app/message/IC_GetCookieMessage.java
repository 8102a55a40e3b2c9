/*
 * Reads session data from a JSON object reply: sessid and session_name at the top level, then uid,
 * hostname, timestamp and the role under key "1" from the nested user object. The request body is
 * always empty. Any exception, including a missing key, makes parseRecvString return false, and
 * fields assigned before the failure keep their new values.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONObject;

public class IC_GetCookieMessage extends IC_Message {
	
	private static final String R_sessid = "sessid";
	private static final String R_session_name = "session_name";
	private static final String R_user = "user";
	private static final String R_uid = "uid";
	private static final String R_hostname = "hostname";
	private static final String R_timestamp = "timestamp";
	private static final String R_roles = "roles";
	
	public IC_GetCookieMessage() {
		super("2014073115");
	}

	public IC_GetCookieMessage(J_MessageCallback mCallback) {
		super("2014073115", mCallback);
	}
	
	
	public String sessid;
	public String session_name;
	public String uid;
	public String hostname;
	public String timestamp;
	public String roles_value;

	@Override
	public String toSendString() {
		return "";
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean retBoolean;
		try {
			J_JSONObject mJSONObject = new J_JSONObject(rtnStr);
			sessid = mJSONObject.getString(R_sessid);
			session_name = mJSONObject.getString(R_session_name);
			
			String user = mJSONObject.getString(R_user);
			// A user value of ten characters or fewer leaves uid, hostname, timestamp and
			// roles_value unchanged.
			if (user != null && user.length()>10) {
				JSONObject userobject = new JSONObject(user);
				uid = userobject.getString(R_uid);
				hostname = userobject.getString(R_hostname);
				timestamp = userobject.getString(R_timestamp);		
				String rolesobject = userobject.getString(R_roles);
				// roles must be JSON object text containing key "1"; array text such as "[]" or a
				// missing key throws, and the result is false.
				if (rolesobject != null && rolesobject.length() > 0) {
					JSONObject roles = new JSONObject(rolesobject); 
					roles_value = roles.getString("1");
				}
			}
			
			retBoolean = true;
		} catch (Exception e) {
			e.printStackTrace();
			retBoolean = false;
		}
		return retBoolean;
	}

}
