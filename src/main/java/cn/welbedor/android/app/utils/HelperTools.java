/*
 * Two small helpers: a chmod run as a separate process, and a dip-to-pixel conversion that
 * forwards to Utils.dipToPx.
 */
package cn.welbedor.android.app.utils;

import android.content.Context;

public class HelperTools {
	/** 修改文件权限 (安装下载的 apk 前). */
	public static void chmod(String mode, String path) {
		try {
			// The exec call starts the process and returns without waiting, so the mode may not be
			// applied yet when this method returns; failures are only printed.
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int dip2px(Context context, int dip) {
		return Utils.dipToPx(context, dip);
	}
}
