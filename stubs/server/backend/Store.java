// Backend replacement (stand-in for the app's server): in-memory store loaded from stubs/server/data and the query engine.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import org.json.*;

class Store {
	static final Pattern FILTER = Pattern.compile("(?:parameters|filters?)\\[(\\w+)\\]");
	final Map<String, List<JSONObject>> t = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, JSONObject> sessions = new HashMap<>();
	final Map<String, Integer> lottery = new HashMap<>();
	JSONObject types = new JSONObject(), views = new JSONObject();

	Store(String dir) throws Exception {
		for (File f : new File(dir).listFiles()) {
			String n = f.getName();
			if (!n.endsWith(".json")) continue;
			String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			n = n.substring(0, n.length() - 5);
			if (n.equals("types")) types = new JSONObject(s);
			else if (n.equals("views")) views = new JSONObject(s);
			else {
				JSONArray a = new JSONArray(s);
				for (int i = 0; i < a.length(); i++) T(n).add(a.getJSONObject(i));
			}
		}
		for (JSONObject f : T("files")) {
			String uri = f.getString("uri");
			int w = f.optInt("width", 64), h = f.optInt("height", 64);
			int[] px = new int[w * h];
			Arrays.fill(px, Integer.parseInt(f.optString("color", "3399cc"), 16));
			BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			im.setRGB(0, 0, w, h, px, 0, w);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			if (uri.endsWith(".apk")) b.write(Arrays.copyOf("PK\3\4".getBytes(), 4096)); // an app package: 4 KB of bytes
			else ImageIO.write(im, "png", b);
			files.put(uri.substring(9), b.toByteArray());
			f.remove("color");
			fileDefaults(f, b.size());
		}
		for (JSONObject o : T("users")) expand(o, "user");
		for (JSONObject o : T("terms")) {
			o.put("parents", new JSONArray().put(o.optString("parent", "0")));
			o.remove("parent");
			def(o, "description", "");
			def(o, "format", "filtered_html");
			def(o, "weight", "0");
			expand(o, null);
		}
		for (JSONObject o : new ArrayList<>(T("nodes"))) // seed shorthand "copies": n adds n numbered copies, each one second older
			for (int i = 1, n = o.has("copies") ? (int) o.remove("copies") : 0; i <= n; i++)
				T("nodes").add(new JSONObject(o.toString()).put("nid", String.valueOf(o.getLong("nid") + i)).put("title", o.get("title") + " " + i)
						.put("changed", String.valueOf(o.getLong("changed") - i)));
		for (JSONObject o : T("nodes")) {
			String now = now();
			def(o, "vid", o.get("nid"));
			def(o, "uid", "1");
			def(o, "status", "1");
			def(o, "created", now);
			def(o, "changed", o.opt("created"));
			def(o, "language", "und");
			if (!types.optJSONArray("flat").toString().contains("\"" + o.optString("type") + "\"")) expand(o, o.optString("type"));
		}
		for (JSONObject o : T("comments")) expand(o, "comment");
		for (JSONObject o : T("profiles")) expand(o, "profile");
	}

	List<JSONObject> T(String n) {
		return t.computeIfAbsent(n, k -> new ArrayList<>());
	}

	JSONObject get(String table, String key, Object id) {
		for (JSONObject o : T(table)) if (o.optString(key).equals(String.valueOf(id))) return o;
		return null;
	}

	String nextId(String table, String key) {
		long m = 0;
		for (JSONObject o : T(table)) m = Math.max(m, o.optLong(key));
		return String.valueOf(m + 1);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static void def(JSONObject o, String k, Object v) {
		try {
			if (!o.has(k)) o.put(k, v);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	void fileDefaults(JSONObject f, int size) throws JSONException {
		String uri = f.getString("uri");
		def(f, "filename", uri.substring(uri.lastIndexOf('/') + 1));
		def(f, "uid", "1");
		def(f, "filemime", uri.endsWith(".png") ? "image/png" : "image/jpeg");
		def(f, "filesize", String.valueOf(size));
		def(f, "status", "1");
		def(f, "timestamp", now());
		def(f, "alt", "");
		def(f, "title", "");
		def(f, "width", "64");
		def(f, "height", "64");
	}

	/** Seed shorthand to Drupal field shape, then the type's default fields (empty = []). */
	void expand(JSONObject o, String type) throws JSONException {
		for (String k : keys(o))
			if (k.matches("field_.*|body|comment_body|classified_category|commerce_customer_address"))
				o.put(k, field(o.get(k), k.endsWith("body")));
		JSONObject d = type == null ? null : types.optJSONObject(type);
		if (d != null) for (String k : keys(d)) if (!o.has(k)) o.put(k, field(d.get(k), false));
	}

	Object field(Object v, boolean body) throws JSONException {
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v, r = new JSONArray();
			if (a.length() == 0) return a;
			for (int i = 0; i < a.length(); i++) r.put(item(a.get(i), body));
			return new JSONObject().put("und", r);
		}
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			for (String l : new String[] {"und", "zh-hans"}) {
				JSONArray a = o.optJSONArray(l);
				if (a != null) for (int i = 0; i < a.length(); i++) a.put(i, item(a.get(i), body));
				if (a != null) return o;
			}
		}
		return new JSONObject().put("und", new JSONArray().put(item(v, body)));
	}

	Object item(Object v, boolean body) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			if (o.has("amount")) o.put("amount", String.valueOf(Math.round(o.getDouble("amount"))));
			if (o.opt("value") instanceof String && !o.has("safe_value")) o.put("safe_value", o.get("value"));
			return o.has("file") ? new JSONObject(get("files", "fid", o.get("file")).toString()) : o;
		}
		String s = String.valueOf(v);
		JSONObject o = new JSONObject().put("value", s).put("format", "plain_text").put("safe_value", s);
		return body ? o.put("summary", "").put("safe_summary", "") : o;
	}

	static List<String> keys(JSONObject o) {
		List<String> l = new ArrayList<>();
		for (Iterator<String> i = o.keys(); i.hasNext();) l.add(i.next());
		return l;
	}

	/** Every scalar a value holds: plain values, flat arrays, and the items of a Drupal field. */
	static List<String> vals(Object v) {
		List<String> l = new ArrayList<>();
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) l.addAll(vals(a.opt(i)));
		} else if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			Object u = o.has("und") ? o.opt("und") : o.opt("zh-hans");
			if (u != null) return vals(u);
			for (String k : keys(o)) if (!(o.opt(k) instanceof JSONObject)) l.addAll(vals(o.opt(k)));
		} else if (v != null && v != JSONObject.NULL) l.add(String.valueOf(v));
		return l;
	}

	/** First value of a field ("value", "tid", ... of its first item), or "". */
	static String first(JSONObject o, String k) {
		List<String> l = vals(o.opt(k));
		return l.isEmpty() ? "" : l.get(0);
	}

	/** The first item of a Drupal field (und, else zh-hans), or an empty object. */
	static JSONObject it(JSONObject o, String k) {
		JSONObject f = o.optJSONObject(k);
		JSONArray a = f == null ? null : f.has("und") ? f.optJSONArray("und") : f.optJSONArray("zh-hans");
		JSONObject i = a == null ? null : a.optJSONObject(0);
		return i == null ? new JSONObject() : i;
	}

	static boolean eq(String a, String b) {
		if (a.equals(b)) return true;
		try {
			return Double.parseDouble(a) == Double.parseDouble(b);
		} catch (Exception e) {
			return false;
		}
	}

	JSONObject node(String nid) {
		return get("nodes", "nid", nid);
	}

	/** Values of a row's field; a node without field_division takes its community's (field_gcc_audience). */
	List<String> vals(JSONObject r, String f) {
		List<String> l = vals(r.opt(f));
		if (l.isEmpty() && f.equals("field_division")) for (String s : vals(r.opt("field_gcc_audience"))) {
			JSONObject c = node(s);
			if (c != null && c != r) return vals(c.opt(f));
		}
		return l;
	}

	boolean match(JSONObject r, String f, String v, boolean not) {
		for (String x : vals(r, f)) if (eq(x, v)) return !not;
		return not;
	}

	/** Generic index: filters parameters[f]/filter[f]/filters[f] (filter_op[f]=<> negates), keys, sort, paging, fields. */
	List<JSONObject> index(List<JSONObject> rows, Map<String, String> q, int size) {
		List<JSONObject> l = new ArrayList<>();
		String keys = q.getOrDefault("keys", "").trim();
		next: for (JSONObject r : rows) {
			for (Map.Entry<String, String> e : q.entrySet()) {
				Matcher m = FILTER.matcher(e.getKey());
				String v = e.getValue().replaceAll("\\.json$", "");
				if (!m.matches() || v.isEmpty() || v.equals("null")) continue;
				if (!match(r, m.group(1), v, "<>".equals(q.get("filter_op[" + m.group(1) + "]")))) continue next;
			}
			if (!keys.isEmpty() && !(r.optString("title") + vals(r.opt("body")) + vals(r.opt("field_location_name"))).contains(keys)) continue;
			l.add(r);
		}
		String sort = q.getOrDefault("sort", q.get("sort_by")), dir = q.getOrDefault("direction", q.getOrDefault("sort_order", "ASC"));
		for (String k : q.keySet()) if (k.startsWith("sort[")) {
			sort = k.substring(5, k.length() - 1);
			dir = q.get(k);
		}
		if (sort != null) {
			final String s = sort;
			Comparator<JSONObject> c = (a, b) -> cmp(first(a, s), first(b, s));
			boolean desc = dir.equalsIgnoreCase("DESC");
			if (desc) Collections.reverse(l);
			l.sort(desc ? c.reversed() : c);
		}
		if (q.containsKey("pager") && !q.containsKey("pagesize")) size = 10;
		size = num(q.getOrDefault("pagesize", q.get("limit")), size);
		int from = q.containsKey("offset") ? num(q.get("offset"), 0) : num(q.getOrDefault("page", q.get("pager")), 0) * size;
		l = l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
		String fields = q.get("fields");
		if (fields == null || fields.isEmpty()) return l;
		List<JSONObject> p = new ArrayList<>();
		for (JSONObject r : l) p.add(pick(r, fields.split(",")));
		return p;
	}

	static JSONObject pick(JSONObject r, String... f) {
		JSONObject o = new JSONObject();
		try {
			for (String k : f) o.put(k.trim(), r.has(k.trim()) ? r.get(k.trim()) : new JSONArray());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	static int cmp(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (Exception e) {
			return a.compareTo(b);
		}
	}

	static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return d;
		}
	}
}
