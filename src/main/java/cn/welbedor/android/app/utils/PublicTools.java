/*
 * Static helpers for one app. They parse server JSON, where Drupal fields are wrapped in language
 * arrays, into model lists; validate and format strings, numbers and times; and handle device
 * tasks such as camera, GPS settings and media paths. Several small lists are kept by
 * Java-serializing them, Base64-encoding the bytes and storing the text in a SharedPreferences
 * file whose name is also the key. The user lookup fetches a profile over HTTP and fills a
 * TextView and an ImageView when the reply arrives.
 */
package cn.welbedor.android.app.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.internet.J_HttpConnect;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.model.ProvinceModel;
import cn.welbedor.android.app.model.UserInfoModel;

public class PublicTools {
	private static final String USER_URL = "http://app.carpool.example/app/user/";
	private static final String FILES_URL = "http://app.carpool.example/sites/default/files/pictures/";

	/**
	 * Maps null to an empty string so it can be concatenated or shown without a null check.
	 */
	public static String getNoValue(String s) {
		return s == null ? "" : s;
	}

	/** 隐藏手机号第 4-8 位: "13812345678" 为 "138***678"; 不足 8 位的全部隐藏为 "***". */
	public static String maskPhone(String phone) {
		// When the phone is exactly 8 characters, substring(8) is empty, so "12345678" becomes
		// "123***". A null phone throws.
		return phone.length() >= 8 ? phone.substring(0, 3) + "***" + phone.substring(8) : "***";
	}

	/** Drupal 字段 {"und":[{"value":..}]} 的值, 空字段 ([] 或缺少) 为 "". */
	public static String getItem(JSONObject o, String key) {
		try {
			// optJSONObject returns null both for a missing key and for a non-object value, so an
			// empty field sent as [] returns "".
			JSONObject f = o.optJSONObject(key);
			if (f == null) {
				return "";
			}
			// The zh-hans key is the fallback when und is absent. If neither exists, getJSONArray
			// throws and the catch returns "".
			JSONArray und = f.has("und") ? f.getJSONArray("und") : f.getJSONArray("zh-hans");
			// Only the first entry of a multi-value field is read; an empty array throws here,
			// which also yields "".
			JSONObject item = und.getJSONObject(0);
			// Order of preference: value, then target_id, then tid, and finally "" as optString's
			// own default when tid is missing.
			return item.has("value") ? item.getString("value") : item.optString("target_id", item.optString("tid"));
		} catch (Exception e) {
			return "";
		}
	}

	private static int getIntItem(JSONObject o, String key) {
		String v = getItem(o, key);
		// An empty field gives 0. Text that is not a number throws NumberFormatException out of
		// this method, and jsonStrToCarpool's catch then ends the whole loop.
		return v.length() == 0 ? 0 : Integer.valueOf(v);
	}

	/** 拼车节点数组 -> CarpoolModel 列表. */
	public static List<CarpoolModel> jsonStrToCarpool(String s) {
		List<CarpoolModel> list = new ArrayList<CarpoolModel>();
		// One malformed node stops the loop; nodes already added are still returned, so the list
		// may be partial.
		try {
			JSONArray arr = new JSONArray(s);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				String location = getItem(o, "field_location_name");
				CarpoolModel c = new CarpoolModel();
				c.setNid(o.getString("nid"));
				c.setUid(o.getString("uid"));
				// The start is the text before the first dash and the end is the text after the
				// last one: "A-B-C" gives start "A" and end "C". With no dash the start is "" and
				// the end is the whole string.
				c.setStartPlace(location.substring(0, Math.max(0, location.indexOf("-"))));
				c.setEndPlace(location.substring(location.lastIndexOf("-") + 1));
				c.setCategory(getIntItem(o, "field_carpooling_category"));
				// Category 1 builds its title from the two places, for example "A到C"; any other
				// category keeps the node's own title.
				c.setTitle(c.getCategory() == 1 ? c.getStartPlace() + "到" + c.getEndPlace() : o.getString("title"));
				c.setLocation(location);
				c.setChanged(o.getLong("changed"));
				c.setBody(getItem(o, "body"));
				c.setExpenses(getIntItem(o, "field_expenses"));
				c.setPhone(getItem(o, "field_phone"));
				c.setContacts(getItem(o, "field_app_contacts"));
				c.setSeatsnum(getIntItem(o, "field_seats_number"));
				c.setLicenseplate(getItem(o, "field_license_plate"));
				c.setActtime(getItem(o, "field_activity_time"));
				c.setDeptime(getItem(o, "field_time_departure"));
				c.setRegtime(getItem(o, "field_registration_deadline"));
				c.setClose(getIntItem(o, "field_app_close"));
				c.setAudience(getItem(o, "field_gcc_audience"));
				c.setTraveldays(getItem(o, "field_travel_days"));
				// comment_count is read as a string and parsed; a missing or non-numeric value
				// throws and ends the loop.
				c.setCommcount(Integer.valueOf(o.getString("comment_count")));
				list.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 报名评论数组 -> 报名用户列表. */
	public static List<UserInfoModel> jsonStrToBean(String s) {
		// Same pattern as jsonStrToCarpool: a node that fails to parse ends the loop, and the
		// users collected so far are returned.
		List<UserInfoModel> list = new ArrayList<UserInfoModel>();
		try {
			JSONArray arr = new JSONArray(s);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				UserInfoModel u = new UserInfoModel();
				u.setUid(o.getString("uid"));
				u.setUname(o.getString("subject"));
				u.setUphone(getItem(o, "comment_body"));
				list.add(u);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 取发布者的昵称和头像, 填入界面. */
	public static void carpoolUserInfo(Context context, int type, final ImageView image, final TextView name, String uid) {
		// The request runs asynchronously and this method returns at once; the views are filled
		// only if onSuccess runs.
		new FinalHttp().get(USER_URL + uid + ".json", null, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject user = new JSONObject(t.toString());
					String nick = getItem(user, "field_nickname");
					JSONObject picture = user.optJSONObject("picture");
					// Falls back to the account name when the nickname field is empty.
					name.setText(nick.length() > 0 ? nick : user.optString("name"));
					// A filename of length 0 or 1 is skipped, so the image keeps whatever it
					// already shows.
					if (picture != null && picture.optString("filename").length() > 1) {
						new DrawableDownloadForNoticeTask().execute(FILES_URL + picture.optString("filename"), image, R.drawable.center_bg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static boolean isNumeric(String s) {
		// Java's \d matches only ASCII 0-9, and + needs at least one digit, so "" and null are
		// both false.
		return s != null && s.matches("\\d+");
	}

	/** 含有汉字, 字母, 数字以外的字符. */
	public static boolean isSpecialStr(String s) {
		// The * lets "" match, so an empty string counts as not special; null is also false.
		return s != null && !s.matches("[\\u4e00-\\u9fa5A-Za-z0-9]*");
	}

	/** 全部为汉字. */
	public static boolean checkNameChese(String s) {
		// Needs at least one character, and every character must fall in U+4E00 to U+9FA5, so
		// letters, digits or spaces make it false.
		return s != null && s.matches("[\\u4e00-\\u9fa5]+");
	}

	public static String formatMoney(String s, int decimals) {
		// The pattern grows with decimals: 2 gives "#,##0.00", so "1234.5" formats as "1,234.50";
		// 0 gives "#,##0", so "1234.56" formats as "1,235". Text that is not a number throws.
		StringBuilder p = new StringBuilder("#,##0");
		for (int i = 0; i < decimals; i++) {
			p.append(i == 0 ? ".0" : "0");
		}
		return new DecimalFormat(p.toString()).format(Double.parseDouble(s));
	}

	/** 倒计时文字. */
	public static String dealTime(long seconds) {
		// Negative values are clamped so the countdown never shows negative parts.
		if (seconds < 0) {
			seconds = 0;
		}
		// Example: 90061 seconds is 1 day, 90061 % 86400 = 3661 gives 1 hour, 90061 % 3600 = 61
		// gives 1 minute, and 61 % 60 = 1 second.
		return seconds / 86400 + "天" + seconds % 86400 / 3600 + "小时" + seconds % 3600 / 60 + "分" + seconds % 60 + "秒";
	}

	/** 米 -> 距离文字. */
	public static String getKM(String metres) {
		double m = Double.parseDouble(metres);
		// Below 1000 the metres are truncated, so "999.9" shows as "999m"; otherwise the value is
		// divided by 1000 to one decimal, so "2340" shows as "2.3km".
		return m < 1000 ? (int) m + "m" : new DecimalFormat("0.0").format(m / 1000) + "km";
	}

	/** Unix 秒 -> 日期时间. */
	public static String getStrTime(String seconds) {
		// Seconds are multiplied by 1000 for Date's milliseconds and shown in the device's default
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}

	public static String addDateMinut(String date, int minutes) {
		// The pattern with seconds is tried first and the one without seconds second; the result
		// keeps whichever pattern parsed. 60000L makes the product a long so large minute counts
		// do not overflow int. If neither pattern parses, the input comes back unchanged.
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(f);
				return sdf.format(new Date(sdf.parse(date).getTime() + minutes * 60000L));
			} catch (Exception e) {
			}
		}
		return date;
	}

	/** HTML 中所有 img 的 src. */
	public static List<String> getImageSrc(String html) {
		List<String> list = new ArrayList<String>();
		// Matches only quoted src values, and matching is case-sensitive, so <IMG SRC=...> or an
		// unquoted src is not found; null HTML gives an empty list.
		Matcher m = Pattern.compile("<img[^>]*?src=[\"']([^\"']+)[\"']").matcher(html == null ? "" : html);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}

	public static String getlocalip(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	public static void openGPS(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as a
		// service or the application.
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** GET 请求, 返回应答正文. */
	public static String sendRequest(String url) {
		return new J_HttpConnect(url, "", 0, 0).getStrResult();
	}

	public static boolean isCameraCanUse() {
		try {
			// The camera is opened and released at once so it is free for the real user. If it is
			// in use or not allowed, or open returns null, an exception is caught and the result
			// is false.
			Camera c = Camera.open();
			c.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getPath(Context context, Uri uri) {
		// A file: URI already holds the path. Other URIs are queried for the MediaStore DATA
		// column, and the result is null when the cursor is null or has no rows.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if (c != null) {
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			c.close();
		}
		return path;
	}

	public static boolean isImageType(String fileName) {
		// matches() must cover the whole lowercased name, so "photo.JPG" is true and "a.jpg.txt"
		// is false.
		return fileName != null && fileName.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)");
	}

	/** 不超过 5M. */
	public static boolean isUpSize(String path) {
		// The limit is 5 * 1024 * 1024 = 5242880 bytes. A missing file has length 0, so it passes.
		return new File(path).length() <= 5 * 1024 * 1024;
	}

	@SuppressWarnings("unchecked")
	public static List<ProvinceModel> getAddressList(Context context) {
		// load returns null when nothing was saved or decoding fails. The cast is unchecked, so a
		// stored object of another type fails only where the caller uses the elements.
		return (List<ProvinceModel>) load(context, "saveaddresslist");
	}

	public static void saveAddressList(Context context, List<ProvinceModel> list) {
		save(context, "saveaddresslist", list);
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Integer, String> getLeftList(Context context) {
		return (HashMap<Integer, String>) load(context, "saveleftlist");
	}

	public static void saveLeftList(Context context, HashMap<Integer, String> map) {
		save(context, "saveleftlist", map);
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Integer, Map<Integer, String>> getRightList(Context context) {
		return (HashMap<Integer, Map<Integer, String>>) load(context, "saverightlist");
	}

	public static void saveRightList(Context context, HashMap<Integer, Map<Integer, String>> map) {
		save(context, "saverightlist", map);
	}

	/** 以序列化文本存入同名的 SharedPreferences. */
	private static void save(Context context, String name, Object o) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(o);
			out.close();
			// Base64 flag 0 is DEFAULT, and load decodes with the same flag. commit writes
			// synchronously before returning.
			context.getSharedPreferences(name, 0).edit().putString(name, Base64.encodeToString(bos.toByteArray(), 0)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Object load(Context context, String name) {
		try {
			String s = context.getSharedPreferences(name, 0).getString(name, null);
			// A missing entry returns null without an exception; a class that changed since the
			// save throws and also returns null.
			return s == null ? null : new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, 0))).readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
