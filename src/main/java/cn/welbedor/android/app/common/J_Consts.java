/*
 * Static fields shared across the app: login and cookie-expiry state, flags for which
 * advertisement lists need refreshing, version strings, and the key, URL and parameters for a
 * nearby-place search.
 */
package cn.welbedor.android.app.common;

/** 全局常量与状态. */
public class J_Consts {
	/** 登录 Cookie 的过期时间, 由 J_HttpConnect 从登录应答中取出 (new Date(String) 可解析的格式). */
	public static String ExpiresTime;
	public static boolean isLogin;
	public static boolean isUpdateAdvertising, isUpdateHomeAdvertising, isUpdateHomeTextAdvertising,
			isUpdateWuYeAdvertising, isUpdateLifeAdvertising, isUpdateGGTZAdvertising, isUpdateXQGGTZAdvertising,
			isUpdateSHGGTZAdvertising, isUpdateZFGGTZAdvertising, isUpdateRCZPAdvertising, isUpdateZBSJAdvertising;
	public static String native_version, services_version;
	/** 百度地点检索 (周边商家). */
	public static String WEB_API_AK = "";
	public static String place_url = "http://api.map.baidu.com/place/v2/search?ak=";
	/**
	 * radius is the only search parameter with a starting value, 1000; city_name and location stay
	 * null until assigned.
	 */
	public static String city_name, location, radius = "1000";
}
