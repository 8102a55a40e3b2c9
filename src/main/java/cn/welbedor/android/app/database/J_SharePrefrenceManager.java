/*
 * Saves app settings and per-account session data as key/value pairs in the application's default
 * SharedPreferences, using static setter/getter pairs that each build the same key string.
 * Account-scoped values (login flag, session id and name, password digest, token, uid) use a key
 * made by putting the account name in front of a fixed suffix, so one file holds entries for
 * several accounts; all other values use fixed keys. Every method looks up the preferences from
 * the application instance on each call, so the class keeps no state of its own. Every setter
 * writes with commit(), which blocks the calling thread until the write is done. Each getter
 * returns its own hard-coded default until its setter has run.
 */
package cn.welbedor.android.app.database;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.MessageDigest;

import cn.welbedor.android.app.IntelligentCommunityApplication;

/**
 * SharePrefrence管理类
 * 
 */
public class J_SharePrefrenceManager {

	/**
	 * Writes under the key "guide", which getStart reads back; renaming the key in only one of the
	 * two methods would make the flag look permanently unset.
	 */
	public static void setStart(boolean guide) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		preference.edit().putBoolean("guide", guide).commit();
	}

	/**
	 * Returns false until setStart has stored a value.
	 */
	public static boolean getStart() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		return preference.getBoolean("guide", false);
	}

	/**
	 * The key is the account name followed by "loginMark", so "alice" gives "aliceloginMark"; a
	 * null name turns into the text "null" through string concatenation, so every null-name call
	 * shares one key.
	 */
	public static void setLogin(String login_name, boolean login) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		preference.edit().putBoolean(login_name + "loginMark", login).commit();
	}

	public static boolean getLogin(String login_name) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns false for any account that was never marked, so an unknown name reads as not
		// logged in.
		return preference.getBoolean(login_name + "loginMark", false);
	}

	/**
	 * The key is login_name + "sessionid"; passing a null sessionid removes the entry, because
	 * SharedPreferences treats putting a null string as removing the key.
	 */
	public static void setSessionId(String login_name, String sessionid) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		preference.edit().putString(login_name + "sessionid", sessionid)
				.commit();
	}

	public static String getSessionId(String login_name) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns null when no session id is stored for this account, whether it was never set or
		// was cleared by a null write, so callers can tell absent from empty.
		return preference.getString(login_name + "sessionid", null);
	}

	/**
	 * Same per-account key scheme as setSessionId, with the suffix "sessionname"; a null value
	 * removes the entry.
	 */
	public static void setSessionName(String login_name, String sessionName) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		preference.edit()
				.putString(login_name + "sessionname", sessionName).commit();
	}

	public static String getSessionName(String login_name) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns null when nothing is stored, as getSessionId does.
		return preference.getString(login_name + "sessionname", null);
	}

	/** 只保存密码的 SHA-256 摘要(Base64), 不保存明文; null 清除. */
	public static void setLoginPwd(String login_name, String pwd) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		try {
			// The password's UTF-8 bytes are hashed with SHA-256 to 32 bytes, and Base64 with
			// NO_WRAP turns them into 44 characters with one '=' pad and no trailing newline (32
			// bytes is 10 full 3-byte groups plus 2 left over, so 11 four-character blocks). Every
			// non-null password therefore stores as 44 characters, whatever its length.
			pwd = pwd == null ? null : Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// If the digest algorithm or charset cannot be obtained, the value becomes null, so
			// the write below removes the key rather than keeping an older digest.
			pwd = null;
		}
		// Runs after the try, so a null from either path (null input or a hashing failure) clears
		// this account's stored digest.
		preference.edit().putString(login_name + "loginPwd", pwd).commit();
	}

	/** 返回 setLoginPwd 保存的摘要. */
	public static String getLoginPwd(String login_name) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// A check against this value must hash the candidate the same way (SHA-256 over UTF-8,
		// Base64 NO_WRAP) before comparing strings; comparing a plain password to it never
		// matches.
		return preference.getString(login_name + "loginPwd", null);
	}

	public static void setToken(String login_name, String token) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// The suffix is "Token" with a capital T; getToken uses the same spelling, and keys are
		// case-sensitive.
		preference.edit().putString(login_name + "Token", token).commit();
	}

	public static String getToken(String login_name) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns null when this account has no token stored.
		return preference.getString(login_name + "Token", null);
	}

	public static void setLoginName(String loginName) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Uses a fixed key with no account prefix, so only one login name is kept, and each call
		// overwrites the last.
		preference.edit().putString("loginName", loginName).commit();
	}

	public static String getLoginName() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns an empty string rather than null when unset; passed as a prefix to the
		// per-account getters, it gives bare keys such as "loginMark" or "Token".
		return preference.getString("loginName", "");
	}

	public static void setExit(boolean mark) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// The key "setExit" must match the one getExit reads.
		preference.edit().putBoolean("setExit", mark).commit();
	}

	/**
	 * The boolean getters in this class disagree on their defaults, so each default must be
	 * checked on its own; this one reports true before setExit has ever been called.
	 */
	public static boolean getExit() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		return preference.getBoolean("setExit", true);// 默认是退出
	}

	public static void setCity(String mark) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Writes the key "City", which is separate from the "setChooseCity" key, so setting one
		// never changes the other.
		preference.edit().putString("City", mark).commit();
	}

	public static String getCity() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// When nothing is stored, returns the same fixed city name that getChooseCity uses as its
		// default.
		return preference.getString("City", "深圳市");
	}
	
	
	
	
	
	public static void setChooseCity(String mark) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setChooseCity"; the matching id is kept separately by setChooseCityId, so
		// the name and the id can get out of step unless both are written.
		preference.edit().putString("setChooseCity", mark).commit();
	}

	public static String getChooseCity() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Until a value is written, returns the same fixed city name as getCity.
		return preference.getString("setChooseCity", "深圳市");
	}

	public static void setChooseArea(String mark) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setChooseArea"; its id lives under a separate key written by
		// setChooseAreaId.
		preference.edit().putString("setChooseArea", mark).commit();
	}

	public static String getChooseArea() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns a fixed area name when no area has been chosen.
		return preference.getString("setChooseArea", "福田区");
	}
	
	public static void setChooseCityId(String mark) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// The id is stored as a string, not a number, so no parsing happens here.
		preference.edit().putString("setChooseCityId", mark).commit();
	}

	public static String getChooseCityId() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Falls back to the literal "8315" when unset.
		return preference.getString("setChooseCityId", "8315");
	}

	public static void setChooseAreaId(String mark) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Writes "setChooseAreaId", a key separate from the city id.
		preference.edit().putString("setChooseAreaId", mark).commit();
	}

	public static String getChooseAreaId() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Uses the same fallback literal as getChooseCityId, so when neither is set the area id
		// and city id read as equal strings.
		return preference.getString("setChooseAreaId", "8315");
	}
	
	
	
	
	

	public static void setLoginStatus(boolean loginStatus) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// This flag is global under "loginTrue" and is separate from the per-account flag written
		// by setLogin.
		preference.edit().putBoolean("loginTrue", loginStatus).commit();
	}

	public static boolean getLoginStatus() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Defaults to true, the opposite of getLogin's false, so the two can disagree before
		// either has been written.
		return preference.getBoolean("loginTrue", true);
	}

	
	
	

	public static void setCityListUpdate(boolean CityListUpdate) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "CityListUpdate".
		preference.edit().putBoolean("CityListUpdate", CityListUpdate)
				.commit();
	}

	public static boolean getCityListUpdate() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns false until setCityListUpdate(true) has run.
		return preference.getBoolean("CityListUpdate", false);
	}

	public static void setPushNotice(boolean noticeSet) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// The three push settings (notice, voice, and the "setPushZhend" flag) each have their own
		// key and are read independently.
		preference.edit().putBoolean("setPushNotice", noticeSet).commit();
	}

	public static boolean getPushNotice() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Defaults to true, so the setting reads as on until it is turned off.
		return preference.getBoolean("setPushNotice", true);
	}

	public static void setPushVoice(boolean voiceSet) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Writes "setPushVoice", which getsetPushVoice reads back.
		preference.edit().putBoolean("setPushVoice", voiceSet).commit();
	}

	/**
	 * Despite its name, reads the value written by setPushVoice; there is no separate
	 * "getPushVoice" method.
	 */
	public static boolean getsetPushVoice() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Defaults to true until a value is stored.
		return preference.getBoolean("setPushVoice", true);
	}

	public static void setPushZhend(boolean voiceSet) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Takes a parameter with the same name as in setPushVoice but writes its own key
		// "setPushZhend", so changing one flag leaves the other alone.
		preference.edit().putBoolean("setPushZhend", voiceSet).commit();
	}

	public static boolean getPushZhend() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Defaults to true.
		return preference.getBoolean("setPushZhend", true);
	}

	public static void setCityUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Each "UpdateMark" pair below stores its string as given under a fixed key named after
		// the setter; a null value removes the key.
		preference.edit().putString("setCityUpdateMark", citytime).commit();
	}

	public static String getCityUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns an empty string when no mark is stored, so callers can treat empty as "no mark
		// yet" without a null check.
		return preference.getString("setCityUpdateMark", "");
	}

	public static void setHomeUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Same pattern as the city mark, under the key "setHomeUpdateMark".
		preference.edit().putString("setHomeUpdateMark", citytime).commit();
	}

	public static String getHomeUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setHomeUpdateMark", "");
	}

	public static void setPropertyUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setPropertyUpdateMark".
		preference.edit().putString("setPropertyUpdateMark", citytime).commit();
	}

	public static String getPropertyUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setPropertyUpdateMark", "");
	}

	public static void setLifeUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setLifeUpdateMark".
		preference.edit().putString("setLifeUpdateMark", citytime).commit();
	}

	public static String getLifeUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setLifeUpdateMark", "");
	}

	public static void setHouseUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setHouseUpdateMark".
		preference.edit().putString("setHouseUpdateMark", citytime).commit();
	}

	public static String getHouseUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setHouseUpdateMark", "");
	}

	public static void setZbUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setZbUpdateMark".
		preference.edit().putString("setZbUpdateMark", citytime).commit();
	}

	public static String getZbUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setZbUpdateMark", "");
	}

	public static void setFleaMarketUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Key "setFleaMarketUpdateMark" is distinct from "setFleaMarketTypeUpdateMark", so the two
		// marks are tracked separately.
		preference.edit().putString("setFleaMarketUpdateMark", citytime)
				.commit();
	}

	public static String getFleaMarketUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setFleaMarketUpdateMark", "");
	}

	public static void setZPGWUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setZPGWUpdateMark".
		preference.edit().putString("setZPGWUpdateMark", citytime).commit();
	}

	public static String getZPGWUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setZPGWUpdateMark", "");
	}

	public static void setXZFWUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setXZFWUpdateMark".
		preference.edit().putString("setXZFWUpdateMark", citytime).commit();
	}

	public static String getXZFWUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setXZFWUpdateMark", "");
	}

	public static void setGZJYUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setGZJYUpdateMark".
		preference.edit().putString("setGZJYUpdateMark", citytime).commit();
	}

	public static String getGZJYUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setGZJYUpdateMark", "");
	}

	public static void setWHCDUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setWHCDUpdateMark".
		preference.edit().putString("setWHCDUpdateMark", citytime).commit();
	}

	public static String getWHCDUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setWHCDUpdateMark", "");
	}

	public static void setFULIUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setFULIUpdateMark".
		preference.edit().putString("setFULIUpdateMark", citytime).commit();
	}

	public static String getFULIUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setFULIUpdateMark", "");
	}

	public static void setHYLBUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setHYLBUpdateMark".
		preference.edit().putString("setHYLBUpdateMark", citytime).commit();
	}

	public static String getHYLBUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setHYLBUpdateMark", "");
	}

	public static void setFleaMarketTypeUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under its own key, separate from setFleaMarketUpdateMark.
		preference.edit().putString("setFleaMarketTypeUpdateMark", citytime)
				.commit();
	}

	public static String getFleaMarketTypeUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setFleaMarketTypeUpdateMark", "");
	}

	public static void setSunChuzuPriceUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setSunChuzuPriceUpdateMark", which differs in letter case from
		// "setSunChuShouPriceUpdateMark"; the keys are case-sensitive, so the two never overlap.
		preference.edit().putString("setSunChuzuPriceUpdateMark", citytime)
				.commit();
	}

	public static String getSunChuzuPriceUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setSunChuzuPriceUpdateMark", "");
	}

	public static void setSunChuShouPriceUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setSunChuShouPriceUpdateMark".
		preference.edit().putString("setSunChuShouPriceUpdateMark", citytime).commit();
	}

	public static String getSunChuShouPriceUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setSunChuShouPriceUpdateMark", "");
	}

	public static void setSunHouseStyleUpdateMark(String citytime) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Stored under "setSunHouseStyleUpdateMark".
		preference.edit().putString("setSunHouseStyleUpdateMark", citytime)
				.commit();
	}

	public static String getSunHouseStyleUpdateMark() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Empty string when unset.
		return preference.getString("setSunHouseStyleUpdateMark", "");
	}
	
	
	public static void setLoginUid(String login_name, String loginUid) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Per-account, but the key suffix is "userUid", not "loginUid", so any lookup written by
		// hand must use "userUid"; a null uid removes the entry.
		preference.edit().putString(login_name + "userUid", loginUid).commit();
	}

	public static String getLoginUid(String login_name) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(IntelligentCommunityApplication
						.getInstance());
		// Returns null when this account has no uid stored, matching the other per-account string
		// getters.
		return preference.getString(login_name + "userUid", null);
	}
}
