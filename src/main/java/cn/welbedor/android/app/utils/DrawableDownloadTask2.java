package cn.welbedor.android.app.utils;

/** execute(String url, ImageView, int defaultRes): same task as DrawableDownloadForNoticeTask. */
public class DrawableDownloadTask2 extends DrawableDownloadForNoticeTask {
}
