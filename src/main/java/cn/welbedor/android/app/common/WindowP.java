/*
 * Static screen width, height, density and density-dpi, zero until assigned.
 */
package cn.welbedor.android.app.common;

/** 屏幕尺寸. */
public class WindowP {
	public static int windowWidth, windowHeight, windowDensityDpi;
	public static float windowDensity;
}
