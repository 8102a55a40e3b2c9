/*
 * Downloads a file over HTTP into the cache directory as temp.apk, pushing the running byte count
 * to a ProgressBar and a percentage TextView. Params come in the order URL, TextView, ProgressBar,
 * which is not the order DownloadAppTask uses. After each 1024-byte read the loop checks the
 * application's download-cancel flag and stops if it is set. onPostExecute sends message 4 to the
 * Handler when isSuccess survived the run, otherwise 5.
 */
package cn.welbedor.android.app.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welbedor.android.app.IntelligentCommunityApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<Object, Integer, String> {

	private Context context;
	private String mUrl;
	private TextView mTextView;
	/**
	 * Cleared by a non-2xx status, a cancel or an exception; onPostExecute uses it to choose
	 * between messages 4 and 5.
	 */
	private boolean isSuccess = true;
	private boolean isCancel = false;
	private ProgressBar mProgressBar;
	private Handler mHandler;

	public DownloadTask(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	@Override
	protected String doInBackground(Object... params) {
		mUrl = (String) params[0];
		mTextView = (TextView) params[1];
		mProgressBar = (ProgressBar) params[2];

		Log.e("OOO", "KKK" + mUrl);
		
		HttpGet httpRequest = new HttpGet(mUrl);
		HttpClient httpClient = new DefaultHttpClient();

		InputStream is = null;
		OutputStream os = null;

		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status outside 200 to 299 ends the task with isSuccess false, so message 5 is
			// sent.
			if (statusCode < 200 || statusCode >= 300) {
				isSuccess = false;
				return mUrl;
			}

			HttpEntity entity = httpResponse.getEntity();
			long length = entity.getContentLength();
			Log.e("length--", "length---" + length);
			mProgressBar.setMax((int) length);

			is = entity.getContent();
			byte[] buffer = new byte[1024];

			int count = 0;

			// Each run reuses the same file; FileOutputStream truncates any earlier content.
			String fileName = context.getCacheDir().getAbsolutePath() + "/temp.apk";
			File file = new File(fileName);
			file.createNewFile();
			os = new FileOutputStream(file);

			while (true) {
				int temp = is.read(buffer);
				if (temp == -1) {
					break;
				}
				
				isCancel = IntelligentCommunityApplication.getInstance().isDownloadCancel();
				if (isCancel) {
					// The shared flag is reset here so that the next download is not cancelled as
					// soon as it starts.
					IntelligentCommunityApplication.getInstance().setDownloadCancel(false);
					isSuccess = false;
					break;
				}
				
				os.write(buffer, 0, temp);
				// count is cumulative, for example 2048 after two full reads.
				count += temp;
				publishProgress(count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {

			}
		}
		return mUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		// The result is always mUrl, so only isSuccess decides which message is sent.
		if (result.equals(mUrl) && isSuccess) {
			mHandler.obtainMessage(4).sendToTarget();
		} else {
			mHandler.obtainMessage(5).sendToTarget();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressBar.setProgress(values[0]);
		int max = mProgressBar.getMax();
		// Content length may be unknown, leaving no maximum to divide by
		if (max > 0) {
			// For example 300 bytes of a 1200-byte maximum gives 300 * 100 / 1200 = 25, shown as
			// "25%".
			int percents = values[0] * 100 / max;
			mTextView.setText(percents + "%");
		}
		super.onProgressUpdate(values);
	}

}
