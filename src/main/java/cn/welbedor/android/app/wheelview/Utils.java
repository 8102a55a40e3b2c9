/*
 * Converts dip to whole pixels by screen density, rounding to the nearest pixel.
 */
package cn.welbedor.android.app.wheelview;

import android.content.Context;

public class Utils {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
