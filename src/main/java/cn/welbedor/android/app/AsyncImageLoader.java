package cn.welbedor.android.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;

/** Loads a tag's url in the background and hands the tag back, drawable set, on the main thread. */
public class AsyncImageLoader {
	public interface ImageCallBack {
		void obtainImage(TagInfo info);
	}

	/** Always null: the callers keep their own cache; the image comes through the callback. */
	public Drawable loadDrawableByTag(final TagInfo tag, final ImageCallBack callBack) {
		new DrawableDownloadForNoticeTask() {
			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					IntelligentCommunityApplication app = IntelligentCommunityApplication.getInstance();
					app.addBitmapToMemoryCache(tag.getUrl(), result);
					tag.setDrawable(new BitmapDrawable(app.getResources(), result));
					callBack.obtainImage(tag);
				}
			}
		}.execute(tag.getUrl(), null, 0);
		return null;
	}
}
