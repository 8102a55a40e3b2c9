/*
 * Static, app-wide holders for the current user's record and a username string.
 */
package cn.welbedor.android.app.common;

/** 当前用户信息的全局持有者 (与 IntelligentCommunityApplication.mMyInfoMessage 为同一对象). */
public class IC_MyInfoMessage {
	public static MyInfoMessage mMyInfoMessage = new MyInfoMessage();
	public static String username;
}
