/*
 * Loads a bitmap for a URL and shows it in an ImageView. Params come in the order URL, ImageView,
 * Integer. The image file cache from FileManager is tried first; on a miss the image is downloaded
 * over HTTP, saved through FileManager and decoded from the saved path. On the UI thread a bitmap,
 * unless the task was cancelled, is added to the application's memory cache and set on the view.
 */
package cn.welbedor.android.app.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.cachefile.FileManager;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableDownloadForNoticeTask extends AsyncTask<Object, Integer, Bitmap> {

	private String mImageUrl;
	private ImageView mImageView;
	private int defaultDrawable;
	protected LogTools log = new LogTools();

	@Override
	protected Bitmap doInBackground(Object... params) {

		// A task cancelled before it runs returns before reading params, so mImageUrl stays null
		// and onPostExecute shows nothing.
		if (isCancelled()) {
			return null;
		}
		mImageUrl = (String) params[0];
		mImageView = ((ImageView) params[1]);
		defaultDrawable = (Integer) params[2];
		if (mImageUrl != null && !"".equals(mImageUrl)) {

			log.i("image_url---" + mImageUrl);
			
			// getBitmapName derives the same file name here and when saving below, so a download
			// is found on the next lookup.
			Bitmap bitmap = FileManager.getBitmap(FileManager.IMAGE_PATH
					+ FileManager.getBitmapName(mImageUrl));
			if (bitmap != null) {
				return bitmap;
			} else {
				boolean isConnect = Utils.isConnect(IntelligentCommunityApplication
						.getInstance());
	
				if (!isConnect) {
					return null;
				}
	
				if (!mImageUrl.startsWith("http://")) {
					return null;
				}
	
				// URLs containing "../" are rejected before any request is made.
				if (mImageUrl.contains("../")) {
					return null;
				}
	
				HttpGet httpRequest = new HttpGet(mImageUrl);
				HttpClient client = new DefaultHttpClient();
	
				try {
					HttpResponse httpResponse = client.execute(httpRequest);
	
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = httpResponse.getEntity();
	
						InputStream in = entity.getContent();
						
						String path = FileManager.saveInputStreamToSdCard(in,
								FileManager.IMAGE_PATH,
								FileManager.getBitmapName(mImageUrl));
	
						// A null path means the save failed, and the task falls through to return
						// null.
						if (path != null) {
							return FileManager.getBitmap(path);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection manager is shut down whether the download succeeded, failed
					// or threw.
					client.getConnectionManager().shutdown();
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			// Cancellation is checked again because it can arrive after the download, and then
			// nothing is cached or shown.
			if (isCancelled()) {
				return;
			}

			if (mImageUrl != null && result != null) {
				IntelligentCommunityApplication.getInstance().addBitmapToMemoryCache(
						mImageUrl, result);
				mImageView.setImageBitmap(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}
}
