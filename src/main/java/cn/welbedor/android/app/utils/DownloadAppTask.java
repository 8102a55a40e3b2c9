/*
 * Downloads a file over HTTP into the cache directory as welbedor.apk, publishing the running byte
 * count to a ProgressBar and a percentage TextView, then tells the Handler whether it succeeded.
 * Params come in the order URL, ProgressBar, TextView. Between 1024-byte chunks the loop polls the
 * application singleton: its cancel flag ends the download, and its pause flag blocks the worker
 * on obj until start() notifies it. isSuccess, cleared on any failure, decides which message
 * onPostExecute sends.
 */
package cn.welbedor.android.app.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welbedor.android.app.IC_WelbedorGameActivity;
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

public class DownloadAppTask extends AsyncTask<Object, Integer, String> {

	private Context context;
	private String mUrl;
	private TextView mTextView;
	/**
	 * Cleared by a non-2xx status, a cancel or an exception, and read by onPostExecute to choose
	 * between the downloaded and failed messages.
	 */
	private boolean isSuccess = true;
	private boolean isCancel = false; // 下载进行中, 停止
	private ProgressBar mProgressBar;
	protected LogTools log = new LogTools();
	private Handler mHandler;

	/**
	 * Monitor shared by the paused background loop, which waits on it, and start(), which notifies
	 * it.
	 */
	private Object obj = new Object();

	public DownloadAppTask(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	public void pause() {
	}

	/**
	 * 后台开始下载，通知等待线程 恢复
	 */
	public void start() {
		// 恢复该线程
		synchronized (obj) {
			// notify wakes at most one waiting thread, and a call made while nothing waits has no
			// effect.
			obj.notify();
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		mUrl = (String) params[0];
		mProgressBar = (ProgressBar) params[1];
		mTextView = (TextView) params[2];
		HttpGet httpRequest = new HttpGet(mUrl);
		HttpClient httpClient = new DefaultHttpClient();

		InputStream is = null;
		OutputStream os = null;

		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status outside 200 to 299 returns at once with isSuccess false, so onPostExecute
			// reports UPDATE_PROGRESS_FAIL.
			if (statusCode < 200 || statusCode >= 300) {
				isSuccess = false;
				return mUrl;
			}

			HttpEntity entity = httpResponse.getEntity();
			long length = entity.getContentLength();

			mProgressBar.setMax((int) length);
			log.i("length---------" + length);

			is = entity.getContent();

			byte[] buffer = new byte[1024];

			int count = 0;

			// The same file name is used on every run; createNewFile does nothing if it exists,
			// and FileOutputStream then truncates it.
			String fileName = context.getCacheDir().getAbsolutePath()
					+ "/welbedor.apk";
			File file = new File(fileName);
			file.createNewFile();
			os = new FileOutputStream(file);

			while (true) {
				int temp = is.read(buffer);

				if (temp == -1) {
					break;
				}

				log.i("isCancel---------" + isCancel);

				// The cancel flag is read after each read, so the chunk just read is dropped and
				// the partial file stays on disk.
				isCancel = IntelligentCommunityApplication.getInstance().isCancel();

				if (isCancel) {
					isSuccess = false;
					break;
				}

				boolean isPause = IntelligentCommunityApplication
						.getInstance().isPause();
				log.i("isPause---------" + isPause);
				
				boolean isFrist =IntelligentCommunityApplication
						.getInstance().isIsfrist();
				// Pausing is honoured only when isIsfrist is false; the flag is read again under
				// the obj lock so the check and wait cannot interleave with start(), which
				// notifies under the same lock.
				if (!isFrist) {
					synchronized (obj) {
						isPause = IntelligentCommunityApplication.getInstance()
								.isPause();
						if (isPause) {
							// wait releases obj while blocked; an InterruptedException lands in
							// the catch below and marks the download failed.
							obj.wait();
						}
					}
				}
				log.i("isPause-----1111----" + isPause);

				os.write(buffer, 0, temp);

				// count is cumulative, for example 3072 after three full 1024-byte reads.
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
		// doInBackground always returns mUrl, so the outcome rests on isSuccess alone.
		if (result.equals(mUrl) && isSuccess) {
			mHandler.obtainMessage(IC_WelbedorGameActivity.UPDATE_PROGRESS_DOWNLOADED).sendToTarget();
		} else {
			mHandler.obtainMessage(IC_WelbedorGameActivity.UPDATE_PROGRESS_FAIL).sendToTarget();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressBar.setProgress(values[0]);
		int max = mProgressBar.getMax();
		// Content length may be unknown, leaving no maximum to divide by
		if (max > 0) {
			// For example 512000 bytes of a 1024000-byte maximum gives 512000 * 100 / 1024000 =
			// 50, shown as "50%".
			int percents = values[0] * 100 / max;
			log.i("percent---------" + percents);
			mTextView.setText(percents + "%");
		}
		super.onProgressUpdate(values);
	}
}
