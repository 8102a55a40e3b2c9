/*
 * Shows a remote image in an ImageView. A bitmap already in the application's memory cache is
 * shown straight away; otherwise, unless the caller asked for the cache only, a
 * DrawableDownloadForNoticeTask loads it into the view.
 */
package cn.welbedor.android.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;

/** Shows an image from the memory cache, else loads it (file cache, then network). */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		// A null url skips the cache lookup. If cache-only is false, a null url is still handed to
		// the download task.
		Bitmap bitmap = url == null ? null
				: IntelligentCommunityApplication.getInstance().getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!isLoadOnlyFromCache) {
			new DrawableDownloadForNoticeTask().execute(url, imageView, 0);
		}
	}
}
