/*
 * Returns the image cache folder under CommonUtil's root path; only the SD-card branch adds a
 * trailing slash.
 */
package cn.welbedor.android.app.imageloadutil;

public class FileManager {

	/**
	 * 设置缓存图片存储的的文件夹位置
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "welbedor/image/";// 保存到SD卡
		} else
			return CommonUtil.getRootFilePath() + "welbedor/image";// 保存到app的额缓存目录
	}
}
