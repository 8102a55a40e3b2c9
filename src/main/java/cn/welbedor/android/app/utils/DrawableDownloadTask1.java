package cn.welbedor.android.app.utils;

import android.graphics.Bitmap;

/** execute(String url, ImageView); keeps the last loaded picture in PicBitmap. */
public class DrawableDownloadTask1 extends DrawableDownloadForNoticeTask {
	public static Bitmap PicBitmap;

	@Override
	protected Bitmap doInBackground(Object... params) {
		return super.doInBackground(params[0], params[1], 0);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			PicBitmap = result;
		}
		super.onPostExecute(result);
	}
}
