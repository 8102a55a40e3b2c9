/*
 * A mainland phone-number check plus conversions between Unix seconds and date text, and back from
 * picker text to a Date.
 */
package cn.welbedor.android.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
	/** 11 位大陆手机号. */
	public static boolean isSinglePhoneNumber(String s) {
		// A 1, then a digit from 3 to 9, then nine digits: exactly 11 digits in total.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** Unix 秒 -> 日期. */
	public static String longToDate(Long seconds) {
		// A null Long throws on unboxing. Seconds become milliseconds and are shown in the default
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/** Unix 秒 -> 时间. */
	public static String longToDate1(Long seconds) {
		return new SimpleDateFormat("HH:mm").format(new Date(seconds * 1000));
	}

	/** 解析日期时间选择器的文字. */
	public static Date getLongTime1(String text) {
		// The patterns with times come first because parse(String) ignores trailing text:
		// "yyyy-MM-dd" would accept "2000-01-02 08:30" and drop the time.
		for (String f : new String[] { "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日" }) {
			try {
				return new SimpleDateFormat(f).parse(text);
			} catch (Exception e) {
			}
		}
		// Unparsable or null text gives Date(0), the Unix epoch, rather than null.
		return new Date(0);
	}
}
