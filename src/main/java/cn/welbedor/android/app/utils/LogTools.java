/*
 * Instance methods that write to the Android log under one fixed tag.
 */
package cn.welbedor.android.app.utils;

import android.util.Log;

/** 日志. */
public class LogTools {
	private static final String TAG = "welbedor";

	public void i(String msg) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		Log.i(TAG, String.valueOf(msg));
	}

	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
