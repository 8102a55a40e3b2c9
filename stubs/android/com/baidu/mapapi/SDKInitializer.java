// Stand-in for the Baidu map SDK initializer: no key check, no native library.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
