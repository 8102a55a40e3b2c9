package cn.welbedor.android.app.common;

/** 注册与找回密码时的匿名会话 (system/connect.json), isRegistering 时由 J_HttpConnect 发送. */
public class IC_RegisterInfo {
	public static String sessid, session_name, uid, hostname, roles_value, timestamp, registerName, loginName, pwd;
	public static boolean isRegistering;
}
