// Stand-in for afinal's FinalBitmap: display() loads the image through HttpURLConnection on a background
// thread and sets it on the main thread, unless the view was given another url meanwhile. A null url does
// nothing.
package net.tsz.afinal;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class FinalBitmap {
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> mUrls = new WeakHashMap<ImageView, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final ImageView imageView, final String url) {
		if (imageView == null || url == null) {
			return;
		}
		mUrls.put(imageView, url);
		new Thread(() -> {
			Bitmap b = null;
			try (InputStream in = new URL(url).openStream()) {
				b = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
			}
			final Bitmap bitmap = b;
			mMain.post(() -> {
				if (bitmap != null && url.equals(mUrls.get(imageView))) {
					mUrls.remove(imageView);
					imageView.setImageBitmap(bitmap);
				}
			});
		}).start();
	}
}
