// Stand-in for afinal's FinalHttp: real HTTP through HttpURLConnection on a background thread. onStart,
// then onSuccess with the body as a UTF-8 String (2xx) or onFailure (status >= 300: errorNo = status;
// I/O error: errorNo 0), all on the main thread.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Looper;

public class FinalHttp {
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		if (params != null) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + params.getParamString();
		}
		send("GET", url, null, null, callBack);
	}

	public <T> void post(String url, HttpEntity entity, String contentType, AjaxCallBack<T> callBack) {
		send("POST", url, entity, contentType, callBack);
	}

	public <T> void put(String url, HttpEntity entity, String contentType, AjaxCallBack<T> callBack) {
		send("PUT", url, entity, contentType, callBack);
	}

	public <T> void delete(String url, AjaxCallBack<T> callBack) {
		send("DELETE", url, null, null, callBack);
	}

	@SuppressWarnings("unchecked")
	private <T> void send(final String method, final String url, final HttpEntity entity, final String contentType,
			final AjaxCallBack<T> cb) {
		final Handler main = new Handler(Looper.getMainLooper());
		final Map<String, String> headers = new LinkedHashMap<String, String>(mHeaders);
		main.post(() -> cb.onStart());
		// Progress is never reported: onLoading is not called here, whereas afinal calls it while
		// the body downloads once the callback turns progress on.
		new Thread(() -> {
			Runnable result;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setRequestMethod(method);
				for (Map.Entry<String, String> h : headers.entrySet()) {
					c.setRequestProperty(h.getKey(), h.getValue());
				}
				if (entity != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", contentType);
					try (OutputStream out = c.getOutputStream()) {
						entity.writeTo(out);
					}
				}
				final int code = c.getResponseCode();
				if (code >= 300) {
					result = () -> cb.onFailure(new IOException("HTTP " + code), code, "response status error code:" + code);
				} else {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = c.getInputStream()) {
						in.transferTo(body);
					}
					final String text = body.toString("UTF-8");
					result = () -> cb.onSuccess((T) text);
				}
				c.disconnect();
			} catch (final Exception e) {
				result = () -> cb.onFailure(e, 0, e.getMessage());
			}
			main.post(result);
		}).start();
	}
}
