/*
 * Picks the base directory for cached files: the external storage root when mounted, otherwise a
 * cache folder under the app's data directory.
 */
package cn.welbedor.android.app.imageloadutil;

import android.os.Environment;

public class CommonUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 根目录，以"/"结尾 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/cn.welbedor.android.app/cache/";
	}
}
