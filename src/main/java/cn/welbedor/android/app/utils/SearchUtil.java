/*
 * Keeps each search box's history in its own SharedPreferences file as a "size" count plus keys
 * item0 through item(size-1). The get and save methods for each box only fix the file name for the
 * shared getList and saveList.
 */
package cn.welbedor.android.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history per search box, each in its own preferences file (IC_SearchActivity clears the
 * same files).
 */
public class SearchUtil {

	public static List<String> getYGZSSearchList(Context context) {
		return getList(context, "saveygzssearchlist");
	}

	public static List<String> getRCZPSearchList(Context context) {
		return getList(context, "saverczpsearchlist");
	}

	public static List<String> getBMFWSearchList(Context context) {
		return getList(context, "savebmfwsearchlist");
	}

	public static List<String> getTZSCSearchList(Context context) {
		return getList(context, "savetzscsearchlist");
	}

	public static void saveYGZSSearchList(Context context, List<String> list) {
		saveList(context, "saveygzssearchlist", list);
	}

	public static void saveRCZPSearchList(Context context, List<String> list) {
		saveList(context, "saverczpsearchlist", list);
	}

	public static void saveBMFWSearchList(Context context, List<String> list) {
		saveList(context, "savebmfwsearchlist", list);
	}

	public static void saveTZSCSearchList(Context context, List<String> list) {
		saveList(context, "savetzscsearchlist", list);
	}

	/**
	 * A file that was never written has no "size" key, so the result is an empty list, never null.
	 */
	public static List<String> getList(Context context, String name) {
		SharedPreferences prefer = context.getSharedPreferences(name, 0);
		List<String> list = new ArrayList<String>();
		int size = prefer.getInt("size", 0);
		for (int i = 0; i < size; i++) {
			// A missing item key reads as "" rather than null.
			list.add(prefer.getString("item" + i, ""));
		}
		return list;
	}

	public static void saveList(Context context, String name, List<String> list) {
		// clear() first removes the old entries, so saving 3 items after 5 leaves only item0 to
		// item2 and no stale item3 or item4. A null list throws.
		SharedPreferences.Editor editor = context.getSharedPreferences(name, 0).edit().clear();
		editor.putInt("size", list.size());
		for (int i = 0; i < list.size(); i++) {
			editor.putString("item" + i, list.get(i));
		}
		editor.commit();
	}
}
