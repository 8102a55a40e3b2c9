/*
 * Sends one HTTP request through HttpURLConnection and returns the reply text. The URL is escaped
 * first, httpType picks the method, and the cookie comes from shared static state: the
 * registration session while IC_RegisterInfo.isRegistering is set, otherwise the logged-in session
 * and CSRF token for any mark but 0. The body is multipart when params are given, JSON when the
 * text starts with { or [, and form-encoded otherwise. A Set-Cookie expiry in the reply is copied
 * into J_Consts.ExpiresTime.
 */
package cn.welbedor.android.app.internet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.IC_RegisterInfo;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.common.MyInfoMessage;

/**
 * 网络请求: httpType 0 GET, 1 POST (JSON, 表单, 或 mlist 时 multipart), 4 PUT, 5 DELETE, 6 POST.
 * mark 0 为匿名调用(登录/注册等), 其他 mark 带上登录会话的 Cookie 和 X-CSRF-Token.
 */
public class J_HttpConnect {
	private static final String BOUNDARY = "----welbedor0boundary";
	private String mUrl;
	private String mBody;
	private List<NameValuePair> mParams;
	private int httpType;
	private int mark;

	public J_HttpConnect(String url, String body, int httpType, int mark) {
		this.mUrl = url;
		this.mBody = body;
		this.httpType = httpType;
		this.mark = mark;
	}

	/**
	 * Leaves mBody empty, so a non-empty params list goes out as multipart; an empty list falls
	 * back to the body rules with empty text.
	 */
	public J_HttpConnect(String url, List<NameValuePair> params, int httpType, int mark) {
		this(url, "", httpType, mark);
		this.mParams = params;
	}

	/** 返回应答正文, 失败时返回 null; 空正文的 404 返回 "404". */
	public String getStrResult() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(escape(mUrl)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any httpType other than 0, 4 and 5, such as 1 or 6, becomes POST.
			conn.setRequestMethod(httpType == 0 ? "GET" : httpType == 4 ? "PUT" : httpType == 5 ? "DELETE" : "POST");
			conn.setRequestProperty("Accept", "application/json");
			MyInfoMessage info = IC_MyInfoMessage.mMyInfoMessage;
			// The registration session wins over the login session and is sent even for mark 0;
			// the CSRF token goes only with the login cookie.
			if (IC_RegisterInfo.isRegistering && IC_RegisterInfo.sessid != null) {
				conn.setRequestProperty("Cookie", IC_RegisterInfo.session_name + "=" + IC_RegisterInfo.sessid);
			} else if (mark != 0 && info != null && info.isLogin && info.sessionid != null) {
				conn.setRequestProperty("Cookie", info.sessionname + "=" + info.sessionid);
				if (info.token != null) {
					conn.setRequestProperty("X-CSRF-Token", info.token);
				}
			}
			byte[] out = null;
			// Params are checked before httpType, so a params list makes a multipart body whatever
			// the method.
			if (mParams != null && mParams.size() > 0) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				out = multipart();
			} else if (httpType != 0 && httpType != 5) {
				// A null body counts as empty, which form() turns into a zero-length body that is
				// still written for PUT and POST.
				String body = mBody == null ? "" : mBody.trim();
				if (body.startsWith("{") || body.startsWith("[")) {
					conn.setRequestProperty("Content-Type", "application/json");
					out = body.getBytes("UTF-8");
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					out = form(body).getBytes("UTF-8");
				}
			}
			if (out != null) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(out);
				os.close();
			}
			int code = conn.getResponseCode();
			// Error replies are read from the error stream so their text reaches the caller; a
			// missing stream reads as empty text.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? "" : new String(readAll(in), "UTF-8");
			// Only the last Set-Cookie header is seen. The expiry is the text after "expires=" up
			// to the next ';' or the end, with dashes turned to spaces so the date parts are
			// space-separated.
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null && cookie.toLowerCase().contains("expires=")) {
				String e = cookie.substring(cookie.toLowerCase().indexOf("expires=") + 8);
				J_Consts.ExpiresTime = (e.contains(";") ? e.substring(0, e.indexOf(';')) : e).replace('-', ' ');
			}
			// Callers can tell a bare 404 from an empty successful reply; any exception, including
			// a missing upload file, returns null instead.
			if (code == 404 && text.trim().length() == 0) {
				return "404";
			}
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 把 URL 中不合法的字符(空格, [ ], 中文等)转义, 路径中的 // 合为 /. */
	private static String escape(String url) throws Exception {
		int path = url.indexOf('/', url.indexOf("://") + 3);
		url = path < 0 ? url : url.substring(0, path) + url.substring(path).replaceFirst("^/+", "/");
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Printable ASCII passes through, so %, ?, & and # survive and an already escaped URL
			// is not escaped twice; space, the listed characters and non-ASCII become UTF-8
			// percent escapes, with URLEncoder's + for a space changed to %20.
			if (c > 32 && c < 127 && "[]{}|\\^`\"<> ".indexOf(c) < 0) {
				sb.append(c);
			} else {
				sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
			}
		}
		return sb.toString();
	}

	/** "k=v&k2=v2" (值未编码) 转为 UTF-8 表单编码; 其后直到下一个 & 没有 = 的 & 属于值. */
	private static String form(String body) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The split skips any & whose following text has no = before the next & or the end,
		// keeping that text in the value: "a=1&b&c=2" gives a = "1&b" and c = "2", sent as
		// a=1%26b&c=2. A pair without = gets an empty value.
		for (String pair : body.split("&(?![^&=]+(&|$))")) {
			if (pair.length() == 0) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(k, "UTF-8")).append('=')
					.append(URLEncoder.encode(v, "UTF-8"));
		}
		return sb.toString();
	}

	/** 名为 files[] 的参数是本地文件路径, 作为文件上传, 其余为文本. */
	private byte[] multipart() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (NameValuePair p : mParams) {
			bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"").getBytes("UTF-8"));
			// Any name starting with "files", not only files[], is read from disk; the part's
			// filename is the path's last segment.
			if (p.getName().startsWith("files")) {
				File f = new File(p.getValue());
				bos.write(("; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				bos.write(readAll(new FileInputStream(f)));
			} else {
				bos.write(("\r\n\r\n" + p.getValue()).getBytes("UTF-8"));
			}
			bos.write("\r\n".getBytes("UTF-8"));
		}
		bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return bos.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read() returns -1, then closes the stream, an upload file's stream included.
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
