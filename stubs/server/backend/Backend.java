// Backend replacement (stand-in for the app's server): HTTP on 127.0.0.1:80, request decoding, start/reset.
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import org.json.*;

public class Backend {
	static final String DATA = System.getProperty("backend.data", "stubs/server/data");
	static final Map<String, String> sms = new ConcurrentHashMap<>();
	static Store store;
	/** True: every request gets an empty 503, as from a server that is down (reset() clears it). */
	public static volatile boolean down;

	/** Binds 127.0.0.1:80 once per JVM; a later start() from another class loader takes over the handling. */
	public static synchronized void start() {
		try {
			if (store == null) reset();
			Thread h = null;
			for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("backend-server")) h = t;
			if (h == null) {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				Thread holder = h = new Thread(() -> {
					try {
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
					}
				}, "backend-server");
				HttpContext c = s.createContext("/", ex -> {
					try {
						Class.forName(Backend.class.getName(), true, holder.getContextClassLoader())
								.getDeclaredMethod("handle", HttpExchange.class).invoke(null, ex);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
						ex.sendResponseHeaders(500, -1);
						ex.close();
					}
				});
				s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "backend")));
				Thread t = daemon(s::start, "backend-start");
				t.start();
				t.join();
				h.setDaemon(true);
				h.start();
				daemon(Backend::timeServer, "backend-time").start();
				tls(c.getHandler());
			}
			h.setContextClassLoader(Backend.class.getClassLoader());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Reloads the seed; sessions, uploads and SMS codes are dropped. */
	public static synchronized void reset() {
		try {
			store = new Store(DATA);
			sms.clear();
			down = false;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The last SMS code sent to this mobile (verify_user/sendsms.json), or null. */
	public static String lastSmsCode(String mobile) {
		return sms.get(mobile);
	}

	/** A private letter to uid arrives, as the site's staff would send one. */
	public static synchronized void sendLetter(String uid, String subject, String body) {
		try {
			store.T("threads").add(new JSONObject().put("thread_id", store.nextId("threads", "thread_id")).put("recipients", new JSONArray().put(uid))
					.put("subject", subject).put("body", body).put("author", "admin").put("last_updated", Store.now()).put("has_tokens", "0")
					.put("is_new", "1").put("participants", "admin"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** A place the map provider lists (place search and detail page), as a merchant who registered there would be. */
	public static synchronized void addPlace(String name, String address, String telephone, double lat, double lng) {
		try {
			store.T("places").add(new JSONObject().put("name", name).put("address", address).put("telephone", telephone)
					.put("location", new JSONObject().put("lat", lat).put("lng", lng)));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets the shake lottery's rule (the seed's lottery_wins): each prize level with the numbers (1..30) that win it. */
	public static synchronized void lotteryWins(JSONObject wins) {
		try {
			store.types.put("lottery_wins", wins);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] a) throws Exception {
		start();
		System.out.println("backend on 127.0.0.1:80");
		Thread.sleep(Long.MAX_VALUE);
	}

	static Thread daemon(Runnable r, String n) {
		Thread t = new Thread(r, n);
		t.setDaemon(true);
		return t;
	}

	/** HTTPS on 127.0.0.1:443 for the app's https:// calls: a certificate for app.example made by keytool, trusted by this JVM's HTTPS connections. */
	static void tls(HttpHandler h) throws Exception {
		File f = File.createTempFile("backend", ".p12");
		char[] pw = "backend".toCharArray();
		f.delete();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC", "-dname", "CN=app.example", "-ext",
				"SAN=dns:app.example", "-validity", "3650", "-keystore", f.getPath(), "-storepass", "backend").start().waitFor();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(f)) {
			ks.load(in, pw);
		}
		f.delete();
		KeyManagerFactory km = KeyManagerFactory.getInstance("PKIX");
		TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
		km.init(ks, pw);
		tm.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		ctx.createSSLEngine(); // sets the JDK's TLS classes up now: they fail once Robolectric puts Conscrypt's EC first
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		s.setHttpsConfigurator(new HttpsConfigurator(ctx));
		s.createContext("/", h);
		s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "backend")));
		Thread t = daemon(s::start, "backend-start");
		t.start();
		t.join();
	}

	/** RFC 868 time server (port 37) for the flash-sale clock. */
	static void timeServer() {
		try (ServerSocket ss = new ServerSocket(37, 5, InetAddress.getByName("127.0.0.1"))) {
			while (true) try (Socket c = ss.accept()) {
				long v = System.currentTimeMillis() / 1000 + 2208988800L;
				c.getOutputStream().write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
			}
		} catch (IOException e) {
			System.out.println("backend: no time server: " + e);
		}
	}

	public static void handle(HttpExchange ex) throws IOException {
		if (down) {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		int code;
		byte[] out;
		Req r = null;
		try {
			Object o;
			synchronized (Backend.class) {
				r = new Req(ex, store);
				o = Api.route(r);
			}
			code = r.status;
			if (o instanceof byte[]) out = (byte[]) o;
			else out = String.valueOf(o).getBytes(StandardCharsets.UTF_8);
		} catch (Fail f) {
			code = f.code;
			out = f.code == 404 && f.getMessage() == null ? new byte[0] : new JSONArray().put(f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = new JSONArray().put(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
		}
		Headers h = ex.getResponseHeaders();
		if (r != null) h.putAll(r.out);
		if (!h.containsKey("Content-Type")) h.set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) ex.getResponseBody().write(out);
		ex.close();
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A decoded request: path, query, body (JSON, form or multipart text parts), uploaded parts, session. */
	static class Req {
		final String method, path;
		final Map<String, String> q = new LinkedHashMap<>();
		JSONObject b = new JSONObject();
		final List<Object[]> parts = new ArrayList<>();
		final Headers in, out = new Headers();
		JSONObject sess;
		int status = 200;

		Req(HttpExchange ex, Store st) throws Exception {
			method = ex.getRequestMethod();
			in = ex.getRequestHeaders();
			URI u = ex.getRequestURI();
			path = dec(u.getRawPath(), false).replaceAll("/+", "/").replaceAll("^/", "");
			form(u.getRawQuery(), q);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(in.getFirst("Content-Type"));
			if (ct.contains("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
			else {
				String s = new String(body, StandardCharsets.UTF_8).trim();
				if (s.startsWith("{")) b = new JSONObject(s);
				else {
					Map<String, String> m = new LinkedHashMap<>();
					form(s, m);
					for (Map.Entry<String, String> e : m.entrySet()) b.put(e.getKey(), e.getValue());
				}
			}
			String c = in.getFirst("Cookie");
			if (c != null) for (String kv : c.split(";")) {
				String[] p = kv.trim().split("=", 2);
				JSONObject s = st.sessions.get(p.length > 1 ? p[1] : "");
				if (s != null && p[0].equals(Api.SESSION)) sess = s;
			}
		}

		String arg(String k) {
			Object v = b.opt(k);
			return v != null ? String.valueOf(v) : q.getOrDefault(k, "");
		}

		static void form(String s, Map<String, String> m) {
			if (s != null) for (String kv : s.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				m.put(dec(i < 0 ? kv : kv.substring(0, i), true), i < 0 ? "" : dec(kv.substring(i + 1), true));
			}
		}

		/** %-decoding that also takes raw UTF-8 (seen as ISO-8859-1 chars) and raw brackets. */
		static String dec(String s, boolean plus) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
					o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} else if (c == '+' && plus) o.write(' ');
				else if (c < 256) o.write(c);
				else o.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
			return new String(o.toByteArray(), StandardCharsets.UTF_8);
		}

		void multipart(byte[] body, String boundary) throws JSONException {
			String s = new String(body, StandardCharsets.ISO_8859_1);
			for (String p : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int i = p.indexOf("\r\n\r\n");
				if (i < 0) continue;
				String head = p.substring(0, i), data = p.substring(i + 4);
				if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
				String name = attr(head, "name"), file = attr(head, "filename");
				if (file != null) parts.add(new Object[] {name, file, data.getBytes(StandardCharsets.ISO_8859_1)});
				else if (name != null) b.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		static String attr(String head, String a) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}
	}
}
