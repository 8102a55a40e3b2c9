// Backend replacement (stand-in for the app's server): routes for users, nodes, taxonomy, comments, files, views, letters, votes.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import org.json.*;

class Api {
	static final String SESSION = "SESS5f2b8d0c7e1a4b39", FILES = "http://app.example/sites/default/files/",
			PLACE_PAGE = "http://api.map.baidu.com/place/detail?output=html&source=placeapi_v2&uid=";
	static final SecureRandom RND = new SecureRandom();

	static Object route(Req r) throws Exception {
		Store st = Backend.store;
		String p = r.path;
		if (p.startsWith("sites/default/files/")) return file(r, st, p.substring(20).replaceAll("^styles/[^/]+/public/", ""));
		if (p.startsWith("place/v2/search")) return place(r, st);
		if (p.startsWith("place/detail")) return placePage(r, st);
		if (!p.startsWith("app/")) throw new Fail(404, null);
		String[] s = p.substring(4).replaceAll("\\.json$", "").split("/");
		String a = s[0], id = s.length > 1 ? s[1] : null, m = r.method;
		boolean get = m.equals("GET");
		switch (a) {
		case "system":
			return connect(r, st);
		case "verify_user":
			String mob = r.arg("mobile"), code = String.format("%04d", RND.nextInt(10000));
			if (!mob.matches("1\\d{10}")) throw new Fail(406, "手机号码格式不正确");
			Backend.sms.put(mob, code);
			System.out.println("backend SMS to " + mob + ": " + code);
			return "[true]";
		case "entity_user":
		case "user":
			if (id == null) return get ? arr(st.index(users(st), r.q, 20)) : register(r, st);
			if (id.equals("login")) return login(r, st);
			if (id.equals("logout")) {
				if (r.sess != null) st.sessions.remove(r.sess.getString("sessid"));
				return "[true]";
			}
			if (id.equals("token")) return new JSONObject().put("token", (r.sess != null ? r.sess : session(r, st, "0")).get("token"));
			if (id.equals("register")) return register(r, st);
			if (id.equals("password_reset")) return reset(r, st);
			JSONObject u = found(st.get("users", "uid", id), "There is no user with ID " + id + ".");
			if (get) return user(u);
			if (!need(r).optString("uid").equals(id)) throw new Fail(403, "Access denied for user " + need(r).optString("name"));
			for (String k : Store.keys(r.b)) if (!k.matches("uid|name|roles")) u.put(k, r.b.get(k));
			st.expand(u, null);
			JSONObject av = u.optJSONObject("field_user_avatar");
			if (av != null) {
				JSONObject f = found(st.get("files", "fid", Store.it(u, "field_user_avatar").optString("fid")), "There is no file with this ID.");
				u.put("field_user_avatar", new JSONObject().put("und", new JSONArray().put(f)));
				u.put("picture", Store.pick(f, "fid", "uid", "filename", "uri").put("url", FILES + f.getString("uri").substring(9)));
			}
			return user(u);
		case "node":
		case "entity_node":
			if (id == null) return get ? arr(st.index(nodes(st), r.q, 20)) : create(r, st);
			JSONObject n = found(st.node(id), "Node " + id + " not found");
			if (s.length > 2) return attach(r, st, n);
			if (get) return out(st, n);
			JSONObject me = need(r);
			if (!me.optString("uid").equals(n.optString("uid")) && !me.optString("uid").equals("1"))
				throw new Fail(403, "Access denied for user " + me.optString("name"));
			if (m.equals("DELETE")) {
				st.T("nodes").remove(n);
				return "[true]";
			}
			for (String k : Store.keys(r.b)) if (!k.matches("nid|vid|type|uid")) n.put(k, r.b.get(k));
			st.expand(n, null);
			n.put("changed", Store.now());
			return out(st, n);
		case "taxonomy_term":
		case "entity_taxonomy_term":
			if (id == null) return arr(st.index(st.T("terms"), r.q, 20));
			if (id.equals("advertisingNode")) return ads(r, st);
			if (id.equals("searchNodes")) return searchNodes(r, st);
			if (id.equals("searchCarpooling")) return arr(out(st, st.index(st.T("nodes"), q("parameters[type]", "app_carpooling",
					"parameters[status]", "1", "parameters[field_division]", r.arg("cityid"), "keys", r.arg("name"), "sort", "changed", "direction", "DESC"), 1000)));
			return found(st.get("terms", "tid", id), "There is no term with ID " + id + ".");
		case "taxonomy_vocabulary":
		case "entity_taxonomy_vocabulary":
			JSONArray t = new JSONArray();
			String md = r.arg("max_depth").isEmpty() ? r.arg("maxdepth") : r.arg("max_depth");
			tree(st, r.arg("vid"), r.arg("parent").isEmpty() ? "0" : r.arg("parent"), 0, Store.num(md, 99), r.arg("load_entities").equals("1"), t);
			return t;
		case "comment":
		case "entity_comment":
			if ("countCarpooling".equals(id)) return carpoolCount(r, st);
			if (id != null) return found(st.get("comments", "cid", id), "Comment not found");
			if (get) return arr(st.index(st.T("comments"), r.q, 20));
			JSONObject me2 = user(r), c = new JSONObject(r.b.toString()), cu = st.get("users", "uid", me2 != null ? me2.get("uid") : r.arg("uid"));
			String cid = st.nextId("comments", "cid");
			c.put("cid", cid).put("uid", cu == null ? "0" : cu.get("uid")).put("name", cu == null ? "" : cu.get("name"));
			Store.def(c, "pid", "0");
			Store.def(c, "status", "1");
			Store.def(c, "subject", c.getString("name"));
			c.put("created", Store.now()).put("changed", Store.now()).put("thread", "01/");
			st.expand(c, "comment");
			st.T("comments").add(c);
			return new JSONObject().put("cid", cid).put("uri", "http://app.example/app/comment/" + cid);
		case "file":
		case "entity_file":
			if (id != null) return found(st.get("files", "fid", id), "There is no file with ID " + id + ".");
			JSONObject fo = r.b.optJSONObject("file");
			if (fo == null) fo = new JSONObject().put("file", r.arg("file[file]")).put("filename", r.arg("file[filename]")).put("filepath", r.arg("file[filepath]"));
			byte[] data = Base64.getMimeDecoder().decode(fo.optString("file").replace(' ', '+'));
			JSONObject nf = addFile(st, need(r), fo.optString("filepath", "public://" + fo.optString("filename")), data);
			return Store.pick(nf, "fid", "uri");
		case "community":
			JSONObject me3 = need(r);
			JSONArray cs = me3.optJSONArray("communities");
			if (cs == null) me3.put("communities", cs = new JSONArray());
			String cn = r.arg("entity_id");
			for (int i = cs.length() - 1; i >= 0; i--) if (cs.getString(i).equals(cn)) cs.remove(i);
			if (id.equals("join")) cs.put(cn);
			return "[true]";
		case "views":
			return view(r, st, id);
		case "html_content":
			return page(st, r.arg("template"), r.arg("node"));
		case "usermsg":
			need(r);
			JSONArray mi = new JSONArray();
			int un = 0;
			for (JSONObject th : st.index(st.T("threads"), q("sort", "last_updated", "direction", "DESC"), 1000))
				if (Store.vals(th.opt("recipients")).contains(id)) {
					mi.put(Store.pick(th, "thread_id", "subject", "body", "author", "last_updated", "has_tokens", "is_new", "participants"));
					if (th.optString("is_new").equals("1")) un++;
				}
			return new JSONObject().put("unread_count", String.valueOf(un)).put("message_info", mi);
		case "thread":
		case "msg":
			need(r);
			JSONObject th = found(st.get("threads", "thread_id", id), "Thread not found");
			if (m.equals("DELETE")) st.T("threads").remove(th);
			else th.put("is_new", "0");
			return m.equals("DELETE") ? "[true]" : th;
		case "votingapi":
			return votes(r, st, id);
		case "search_api_location":
			return search(r, st);
		default:
			return Shop.route(r, st, a, s);
		}
	}

	static <T> T found(T o, String msg) {
		if (o == null) throw new Fail(404, msg);
		return o;
	}

	static JSONArray arr(Collection<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) a.put(o);
		return a;
	}

	static Map<String, String> q(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	// ---- users and sessions

	static JSONObject user(Req r) {
		if (r.sess == null || r.sess.optString("uid").equals("0")) return null;
		return Backend.store.get("users", "uid", r.sess.optString("uid"));
	}

	/** The logged-in user; a write must also carry the session's X-CSRF-Token. */
	static JSONObject need(Req r) {
		JSONObject u = user(r);
		if (u == null) throw new Fail(401, "Access denied for user anonymous");
		if (!r.method.equals("GET") && !r.sess.optString("token").equals(r.in.getFirst("X-CSRF-Token"))) throw new Fail(401, "CSRF validation failed");
		return u;
	}

	static JSONObject user(JSONObject u) throws JSONException {
		JSONObject o = new JSONObject(u.toString());
		o.remove("pass");
		o.remove("communities");
		return o;
	}

	static List<JSONObject> users(Store st) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : st.T("users")) l.add(user(u));
		return l;
	}

	static String hex(int n) {
		StringBuilder b = new StringBuilder();
		while (b.length() < n) b.append(Integer.toHexString(RND.nextInt(16)));
		return b.toString();
	}

	static JSONObject session(Req r, Store st, Object uid) throws JSONException {
		JSONObject s = new JSONObject().put("sessid", hex(32)).put("token", hex(43)).put("uid", String.valueOf(uid));
		st.sessions.put(s.getString("sessid"), s);
		String exp = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusDays(23));
		r.out.add("Set-Cookie", SESSION + "=" + s.getString("sessid") + "; expires=" + exp + "; path=/; HttpOnly");
		return s;
	}

	static Object login(Req r, Store st) throws JSONException {
		JSONObject u = st.get("users", "name", r.arg("username"));
		if (u == null || !u.optString("pass").equals(r.arg("password")) || !u.optString("status").equals("1"))
			throw new Fail(401, "Wrong username or password.");
		u.put("login", Store.now()).put("access", Store.now());
		JSONObject s = session(r, st, u.get("uid"));
		return new JSONObject().put("sessid", s.get("sessid")).put("session_name", SESSION).put("token", s.get("token")).put("user", user(u));
	}

	static Object connect(Req r, Store st) throws JSONException {
		JSONObject s = r.sess != null ? r.sess : session(r, st, "0"), u = st.get("users", "uid", s.get("uid"));
		JSONObject anon = new JSONObject().put("uid", "0").put("hostname", "127.0.0.1").put("roles", new JSONObject().put("1", "anonymous user"))
				.put("cache", "0").put("timestamp", Store.now());
		return new JSONObject().put("sessid", s.get("sessid")).put("session_name", SESSION).put("user", u == null ? anon : user(u));
	}

	static Object register(Req r, Store st) throws JSONException {
		String n = r.arg("name"), pw = r.arg("pass");
		JSONObject e = new JSONObject();
		if (!r.arg("code").equals(Backend.sms.get(n))) e.put("code", "验证码错误");
		if (st.get("users", "name", n) != null) e.put("name", "用户名 " + n + " 已被注册。");
		if (n.isEmpty() || pw.isEmpty()) e.put("name", "用户名和密码不能为空。");
		if (e.length() > 0) {
			r.status = 406;
			return new JSONObject().put("form_errors", e);
		}
		String uid = st.nextId("users", "uid");
		JSONObject u = new JSONObject().put("uid", uid).put("name", n).put("pass", pw).put("mail", "").put("created", Store.now())
				.put("access", "0").put("login", "0").put("status", "1").put("language", "zh-hans").put("picture", "0")
				.put("roles", new JSONObject().put("2", "authenticated user")).put("communities", new JSONArray());
		st.expand(u, "user");
		st.T("users").add(u);
		Backend.sms.remove(n);
		return new JSONObject().put("uid", uid).put("uri", "http://app.example/app/user/" + uid);
	}

	static Object reset(Req r, Store st) throws JSONException {
		String n = r.arg("name");
		JSONObject u = st.get("users", "name", n), e = new JSONObject();
		if (!r.arg("code").equals(Backend.sms.get(n))) e.put("code", "验证码错误");
		if (u == null) e.put("name", "用户 " + n + " 不存在。");
		if (e.length() > 0) {
			r.status = 406;
			return new JSONObject().put("form_errors", e);
		}
		u.put("pass", r.arg("pass"));
		Backend.sms.remove(n);
		return new JSONObject().put("uid", u.get("uid")).put("uri", "http://app.example/app/user/" + u.get("uid"));
	}

	// ---- nodes

	/** A node as served: the stored fields plus comment_count and the author's name and picture. */
	static JSONObject out(Store st, JSONObject n) throws JSONException {
		JSONObject o = new JSONObject(n.toString()), u = st.get("users", "uid", n.optString("uid"));
		int c = 0;
		for (JSONObject cm : st.T("comments")) if (cm.optString("nid").equals(n.optString("nid")) && cm.optString("status").equals("1")) c++;
		Store.def(o, "comment_count", String.valueOf(c));
		Store.def(o, "name", u == null ? "" : u.getString("name"));
		Store.def(o, "picture", u == null ? "0" : u.opt("picture"));
		return o;
	}

	static List<JSONObject> out(Store st, List<JSONObject> l) throws JSONException {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject n : l) r.add(out(st, n));
		return r;
	}

	static List<JSONObject> nodes(Store st) throws JSONException {
		return out(st, st.T("nodes"));
	}

	static Object create(Req r, Store st) throws JSONException {
		String type = r.b.optString("type");
		JSONObject u = st.types.optJSONArray("anonymous_create").toString().contains("\"" + type + "\"") ? user(r) : need(r);
		JSONObject n = new JSONObject(r.b.toString());
		String nid = st.nextId("nodes", "nid");
		n.put("nid", nid).put("vid", nid).put("created", Store.now()).put("changed", Store.now());
		Store.def(n, "uid", u == null ? "0" : u.get("uid"));
		Store.def(n, "status", "1");
		Store.def(n, "language", "und");
		st.expand(n, type);
		st.T("nodes").add(n);
		JSONObject res = new JSONObject().put("nid", nid).put("uri", "http://app.example/app/entity_node/" + nid);
		// the device record's sender (IC_TijiaoMobileMessage) reads its reply as a list
		return type.equals("mobile_info") ? new JSONArray().put(res) : res;
	}

	static JSONObject addFile(Store st, JSONObject u, String uri, byte[] data) throws JSONException {
		JSONObject f = new JSONObject().put("fid", st.nextId("files", "fid")).put("uid", u.get("uid")).put("uri", uri);
		st.fileDefaults(f, data.length);
		st.files.put(uri.substring(9), data);
		st.T("files").add(f);
		return f;
	}

	static Object attach(Req r, Store st, JSONObject n) throws JSONException {
		JSONObject u = need(r);
		String fn = r.arg("field_name").isEmpty() ? "field_images" : r.arg("field_name");
		JSONArray res = new JSONArray(), items = new JSONArray();
		if (!r.arg("attach").equals("0") && n.optJSONObject(fn) != null) items = n.getJSONObject(fn).getJSONArray("und");
		for (Object[] p : r.parts) {
			JSONObject f = addFile(st, u, "public://attach/" + n.get("nid") + "-" + p[1], (byte[]) p[2]);
			items.put(f);
			res.put(Store.pick(f, "fid", "uri"));
		}
		n.put(fn, new JSONObject().put("und", items));
		return res;
	}

	static Object file(Req r, Store st, String path) {
		byte[] d = st.files.get(path);
		if (d == null) throw new Fail(404, null);
		String e = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		r.out.set("Content-Type", e.equals("png") ? "image/png" : e.equals("gif") ? "image/gif" : e.equals("apk") ? "application/vnd.android.package-archive" : "image/jpeg");
		return d;
	}

	static Object ads(Req r, Store st) throws JSONException {
		String c = r.arg("communityid");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : st.index(nodes(st), q("parameters[type]", "simpleads", "parameters[status]", "1", "parameters[field_ad_status]", "1",
				"parameters[field_ad_category]", r.arg("advcategory"), "sort", "field_lunbosx"), 100))
			if (!n.has("field_gcc_audience") || Store.vals(n.opt("field_gcc_audience")).isEmpty() || st.match(n, "field_gcc_audience", c, false)) l.add(n);
		return arr(l);
	}

	static Object searchNodes(Req r, Store st) throws JSONException {
		JSONObject o = new JSONObject();
		for (JSONObject n : st.index(st.T("nodes"), q("parameters[type]", "community", "parameters[status]", "1", "parameters[field_division]",
				r.arg("cityid"), "keys", r.arg("title"), "offset", r.arg("pager"), "limit", r.arg("limit")), 20))
			o.put(n.getString("nid"), Store.pick(n, "title", "vid", "nid", "created", "changed", "field_address"));
		return o.length() == 0 ? "[]" : o;
	}

	static void tree(Store st, String vid, String parent, int d, int max, boolean full, JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject t : st.T("terms"))
			if (t.optString("vid").equals(vid) && t.getJSONArray("parents").getString(0).equals(parent)) l.add(t);
		l.sort((x, y) -> x.optInt("weight") != y.optInt("weight") ? x.optInt("weight") - y.optInt("weight") : x.optString("name").compareTo(y.optString("name")));
		for (JSONObject t : l) {
			a.put((full ? new JSONObject(t.toString()) : Store.pick(t, "tid", "vid", "name", "description", "format", "weight", "parents")).put("depth", d));
			if (d + 1 < max) tree(st, vid, t.getString("tid"), d + 1, max, full, a);
		}
	}

	static Object carpoolCount(Req r, Store st) throws JSONException {
		String uid = r.arg("uid");
		int create = 0, page = Store.num(r.arg("pager").isEmpty() ? r.arg("page") : r.arg("pager"), 0), lim = Store.num(r.arg("limit"), 50);
		Set<String> signed = new LinkedHashSet<>();
		for (JSONObject c : st.T("comments")) if (c.optString("uid").equals(uid)) signed.add(c.optString("nid"));
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : nodes(st))
			if (n.optString("type").equals("app_carpooling")) {
				if (n.optString("uid").equals(uid)) create++;
				if (signed.contains(n.optString("nid"))) l.add(n);
			}
		int total = l.size();
		l = l.subList(Math.min(page * lim, l.size()), Math.min(page * lim + lim, l.size()));
		return new JSONObject().put("create_total", create).put("signup_total", total).put("signup_result", l.isEmpty() ? new JSONArray() : new JSONArray().put(arr(l)));
	}

	// ---- views, pages, search

	static String name(Store st, String tid) {
		JSONObject t = st.get("terms", "tid", tid);
		return t == null ? "" : t.optString("name");
	}

	static JSONObject community(Store st, JSONObject n) {
		if ("community".equals(n.optString("type"))) return n;
		for (String s : Store.vals(n.opt("field_gcc_audience"))) if (st.node(s) != null) return st.node(s);
		return null;
	}

	/** city, area and address (the community's) for rows that show them. */
	static JSONObject locate(Store st, JSONObject n, JSONObject o) throws JSONException {
		JSONObject c = community(st, n);
		List<String> d = c == null ? List.of() : Store.vals(c.opt("field_division"));
		Store.def(o, "city", d.size() > 1 ? name(st, d.get(1)) : "");
		Store.def(o, "area", d.size() > 2 ? name(st, d.get(2)) : "");
		Store.def(o, "address", c == null ? "" : Store.it(c, "field_address").optString("premise"));
		return o;
	}

	static String img(String uri) {
		return "<img typeof=\"foaf:Image\" src=\"" + FILES + uri.substring(9) + "\" width=\"100\" height=\"100\" alt=\"\" />";
	}

	static Object view(Req r, Store st, String name) throws JSONException {
		JSONObject v = found(st.views.optJSONObject(name), "View " + name + " not found"), w = v.optJSONObject("where"), args = v.optJSONObject("args");
		Map<String, String> q = new LinkedHashMap<>();
		if (v.optBoolean("pass")) q.putAll(r.q);
		if (w != null) for (String k : Store.keys(w)) q.put("parameters[" + k + "]", w.getString(k));
		if (args != null) for (String k : Store.keys(args)) if (r.q.containsKey(k)) q.put("parameters[" + args.getString(k) + "]", r.q.get(k));
		for (String k : new String[] {"page", "pagesize", "limit", "offset"}) if (r.q.containsKey(k)) q.put(k, r.q.get(k));
		q.put("sort", r.q.getOrDefault("sort", v.optString("sort", "created")));
		q.put("direction", r.q.getOrDefault("direction", v.optString("dir", "DESC")));
		String row = v.optString("row", "node");
		List<JSONObject> src = v.has("table") ? st.T(v.getString("table")) : nodes(st);
		if (row.equals("mycommunity")) {
			List<String> mine = Store.vals(need(r).opt("communities"));
			src = new ArrayList<>(src);
			src.removeIf(n -> !mine.contains(n.optString("nid")));
		}
		JSONArray a = new JSONArray();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (JSONObject n : st.index(src, q, v.optInt("size", 10))) {
			if (row.equals("mycommunity")) {
				StringBuilder div = new StringBuilder();
				for (String tid : Store.vals(n.opt("field_division"))) div.append(div.length() > 0 ? "," : "").append(name(st, tid));
				n = new JSONObject().put("nid", n.get("nid")).put("node_title", "<a href=\"/node/" + n.get("nid") + "\">" + n.get("title") + "</a>")
						.put("division", div.toString()).put("field_logo", img(Store.it(n, "field_logo").optString("uri", "public://logo.png")));
			} else if (row.equals("flea")) {
				StringBuilder im = new StringBuilder();
				JSONObject f = n.optJSONObject("field_images");
				if (f != null) for (int i = 0; i < f.getJSONArray("und").length(); i++) im.append(img(f.getJSONArray("und").getJSONObject(i).getString("uri")));
				String cat = Store.first(n, "classified_category");
				n = locate(st, n, new JSONObject().put("nid", n.get("nid")).put("classified_title", n.get("title")).put("field_images", im.toString())
						.put("changed", df.format(new Date(n.getLong("changed") * 1000))).put("body", "<p>" + Store.first(n, "body") + "</p>")
						.put("field_contacts", Store.first(n, "field_contacts")).put("field_phone", Store.first(n, "field_phone"))
						.put("field_listprice", String.format("¥%.2f", Store.num(Store.first(n, "field_listprice"), 0) / 100.0))
						.put("classified_category", "<a href=\"/taxonomy/term/" + cat + "\">" + name(st, cat) + "</a>"));
			} else if (row.equals("job")) {
				String j = Store.first(n, "field_jobs");
				n = new JSONObject().put("nid", n.get("nid")).put("title", n.get("title")).put("created", n.get("created"))
						.put("field_jobs", "<a href=\"/taxonomy/term/" + j + "\">" + name(st, j) + "</a>");
			}
			a.put(n);
		}
		return a;
	}

	static Object page(Store st, String tpl, String nid) throws JSONException {
		JSONObject n = found(st.node(nid), "Node " + nid + " not found");
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"/><title>" + n.optString("title") + "</title></head><body><h3>"
				+ n.optString("title") + "</h3>");
		String body = Store.first(n, "body");
		h.append("<div>").append(body.isEmpty() ? Store.first(n, "field_body") : body).append("</div>");
		if (tpl.startsWith("house")) for (String k : Store.keys(n)) {
			JSONObject it = Store.it(n, k);
			if (k.equals("body")) continue;
			if (it.has("uri")) h.append(img(it.getString("uri")));
			else if (it.has("value")) h.append("<p>").append(it.get("value")).append("</p>");
		}
		return new JSONObject().put("content", h.append("</body></html>").toString());
	}

	static Object votes(Req r, Store st, String op) throws JSONException {
		String e;
		if (op.equals("set_votes")) {
			JSONObject u = need(r);
			JSONArray vs = r.b.getJSONArray("votes");
			for (int i = 0; i < vs.length(); i++) {
				JSONObject v = vs.getJSONObject(i);
				boolean dup = false;
				for (JSONObject o : st.T("votes")) dup |= o.optString("entity_id").equals(v.optString("entity_id")) && o.optString("uid").equals(u.optString("uid"));
				if (!dup) st.T("votes").add(new JSONObject(v.toString()).put("uid", u.get("uid")).put("timestamp", Store.now()));
			}
			e = vs.getJSONObject(0).optString("entity_id");
		} else e = r.b.getJSONObject("criteria").optString("entity_id");
		int c = 0;
		for (JSONObject o : st.T("votes")) if (o.optString("entity_id").equals(e)) c++;
		JSONObject cnt = new JSONObject().put("function", "count").put("value", String.valueOf(c));
		if (op.equals("set_votes")) return new JSONObject().put("node", new JSONObject().put(e, new JSONArray().put(cnt)));
		return new JSONArray().put(cnt.put("entity_type", "node").put("entity_id", e).put("tag", "vote"));
	}

	/** search_api index: a node search (offset/limit), or with location=… nodes grouped by community within radius km. */
	static Object search(Req r, Store st) throws JSONException {
		Map<String, String> q = new LinkedHashMap<>(r.q);
		q.remove("filter[search_falg]");
		if (q.containsKey("filter[field_gcc_audience_entity_id]")) q.put("filter[field_gcc_audience]", q.remove("filter[field_gcc_audience_entity_id]"));
		boolean map = q.containsKey("location");
		if (map) q.putAll(q("limit", "1000", "sort", "changed", "direction", "DESC"));
		JSONArray a = new JSONArray();
		JSONObject g = new JSONObject();
		List<JSONObject> all = nodes(st);
		for (JSONObject n : all) {
			JSONObject f = n.optJSONObject("field_images");
			if (f != null && f.has("und")) n.put("field_images", new JSONObject().put("zh-hans", f.get("und")));
			locate(st, n, n);
		}
		for (JSONObject n : st.index(all, q, 20)) {
			JSONObject c = map ? community(st, n) : null;
			if (!map) a.put(n);
			else if (c != null && !Store.first(c, "field_geo").isEmpty()) {
				JSONObject geo = Store.it(c, "field_geo");
				double la = geo.getDouble("lat"), lo = geo.getDouble("lon"), dy = (la - Double.parseDouble(q.get("lat"))) * 110.6,
						dx = (lo - Double.parseDouble(q.get("lon"))) * 111.3 * Math.cos(Math.toRadians(la));
				if (Math.sqrt(dx * dx + dy * dy) > Double.parseDouble(q.getOrDefault("radius", "5"))) continue;
				String k = c.getString("nid");
				if (!g.has(k)) g.put(k, new JSONObject().put("title", c.get("title")).put("lat", geo.getString("lat")).put("lon", geo.getString("lon")).put("nodes", new JSONObject()));
				JSONObject e = g.getJSONObject(k), ns = e.getJSONObject("nodes");
				if (ns.length() < 20) ns.put(n.getString("nid"), n); // the first page; the community's view serves the next ones
				e.put("count", String.valueOf(Store.num(e.optString("count"), 0) + 1));
			}
		}
		return map ? (g.length() == 0 ? "[]" : g) : a;
	}

	/** The map provider's place search (v2 style), over the seed's places: by query, within radius (m) of location or in region. */
	static Object place(Req r, Store st) throws JSONException {
		// A missing query becomes the empty string here, which every place contains, so every
		// place matches, while the Baidu place API requires query; no ak key is checked either,
		// though the Baidu API rejects a request without one.
		String k = r.q.getOrDefault("query", ""), loc = r.q.get("location"), reg = r.q.get("region");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : st.T("places")) {
			JSONObject o = new JSONObject(p.toString()), g = p.getJSONObject("location"), di = o.optJSONObject("detail_info");
			if (di == null) o.put("detail_info", di = new JSONObject()); // scope=2: every result has its detail_info
			di.put("detail_url", PLACE_PAGE + st.T("places").indexOf(p)); // a place's uid is its row in the store
			if (loc != null) {
				String[] c = loc.split(",");
				double la = g.getDouble("lat"), dy = (la - Double.parseDouble(c[0])) * 110600, dx = (g.getDouble("lng") - Double.parseDouble(c[1])) * 111300 * Math.cos(Math.toRadians(la));
				long d = Math.round(Math.sqrt(dx * dx + dy * dy));
				if (d > Store.num(r.q.get("radius"), 1000)) continue;
				di.put("distance", String.valueOf(d));
			}
			if (p.toString().contains(k) && (reg == null || reg.equals(p.optString("city")))) l.add(o);
		}
		int size = Store.num(r.q.get("page_size"), 10), from = Store.num(r.q.get("page_num"), 0) * size;
		return new JSONObject().put("status", 0).put("message", "ok").put("total", l.size())
				.put("results", arr(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))));
	}

	/** The place search's detail page (detail_url): the place's own record as plain HTML. */
	static Object placePage(Req r, Store st) {
		List<JSONObject> ps = st.T("places");
		int i = Store.num(r.q.get("uid"), -1);
		JSONObject p = found(i >= 0 && i < ps.size() ? ps.get(i) : null, "There is no place with uid " + r.q.get("uid") + ".");
		r.out.set("Content-Type", "text/html; charset=utf-8");
		return "<html><head><meta charset=\"utf-8\"/><title>" + p.optString("name") + "</title></head><body><h3>" + p.optString("name")
				+ "</h3><p>地址：" + p.optString("address") + "</p><p>电话：" + p.optString("telephone") + "</p></body></html>";
	}
}
