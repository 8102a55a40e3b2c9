package cn.welbedor.android.app.utils;

/** execute(String url, ImageView, Integer defaultRes): same task as DrawableDownloadForNoticeTask. */
public class DrawableDownloadTask extends DrawableDownloadForNoticeTask {
}
