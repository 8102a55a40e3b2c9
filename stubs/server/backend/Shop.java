// Backend replacement (stand-in for the app's server): commerce routes (products, displays, cart, orders, line items, profiles, lottery).
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import java.time.LocalDate;
import java.util.*;
import org.json.*;

class Shop {
	static final List<String> CART = List.of("cart", "checkout_checkout", "checkout_shipping", "checkout_review", "checkout_payment");

	static Object route(Req r, Store st, String a, String[] s) throws Exception {
		String id = s.length > 1 ? s[1] : null, m = r.method;
		JSONObject u, o;
		switch (a) {
		case "product":
			if (id != null) return product(st, Api.found(st.get("products", "product_id", id), "Product not found"));
			List<JSONObject> ps = new ArrayList<>();
			for (JSONObject p : st.T("products")) ps.add(product(st, p));
			return keyed(st, ps, r.q, "product_id");
		case "product-display":
		case "search_api":
			return keyed(st, displays(st), r.q, "nid");
		case "cart":
		case "order":
			u = a.equals("cart") && m.equals("GET") ? Api.user(r) : Api.need(r);
			if (u == null) return "[]";
			if (m.equals("POST")) {
				o = new JSONObject().put("order_id", st.nextId("orders", "order_id")).put("uid", u.get("uid")).put("status", "cart")
						.put("created", Store.now()).put("changed", Store.now()).put("commerce_line_items", new JSONArray());
				st.T("orders").add(o);
				return order(st, o);
			}
			if (id == null) {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : st.T("orders"))
					if (x.optString("uid").equals(u.optString("uid")) && (a.equals("order") || CART.contains(x.optString("status")))) l.add(0, order(st, x));
				return keyed(st, l, r.q, "order_id");
			}
			o = mine(st, u, id);
			for (String k : Store.keys(r.b)) if (!k.matches("order_id|uid")) o.put(k, r.b.get(k));
			if (!m.equals("GET")) o.put("changed", Store.now());
			return order(st, o);
		case "payment":
			// payment/tn: a trade number for an order; payment/notify: the billing service (its stand-in) leaves the trade unpaid
			// and answers the order as it stands (still checkout_review)
			u = Api.need(r);
			o = mine(st, u, r.arg("notify".equals(id) ? "ordernumber" : "order_id"));
			if ("notify".equals(id)) return order(st, o);
			return new JSONObject().put("tn", Api.hex(21)).put("ordernumber", o.get("order_id")).put("ordertime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		case "line-item":
			u = Api.need(r);
			if (id == null) {
				o = mine(st, u, r.arg("order_id"));
				JSONObject li = new JSONObject(r.b.toString()).put("line_item_id", st.nextId("line_items", "line_item_id")).put("order_id", o.get("order_id")).put("quantity", qty(r.arg("quantity")));
				st.T("line_items").add(li);
				o.getJSONArray("commerce_line_items").put(li.get("line_item_id"));
				return line(st, li);
			}
			if (m.equals("DELETE")) {
				for (String x : id.substring(id.indexOf('-') + 1).split(",")) {
					JSONObject li = st.get("line_items", "line_item_id", x);
					if (li == null) continue;
					JSONArray ids = mine(st, u, li.getString("order_id")).getJSONArray("commerce_line_items");
					for (int i = ids.length() - 1; i >= 0; i--) if (ids.getString(i).equals(x)) ids.remove(i);
					st.T("line_items").remove(li);
				}
				return "[true]";
			}
			JSONObject li = Api.found(st.get("line_items", "line_item_id", id), "Line item not found");
			mine(st, u, li.getString("order_id"));
			if (r.b.has("quantity")) li.put("quantity", qty(r.arg("quantity")));
			return line(st, li);
		case "entity_commerce_customer_profile":
			u = Api.need(r);
			if (m.equals("GET")) {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : st.T("profiles")) if (x.optString("uid").equals(u.optString("uid"))) l.add(x);
				return Api.arr(st.index(l, r.q, 20));
			}
			o = new JSONObject(r.b.toString()).put("profile_id", st.nextId("profiles", "profile_id")).put("uid", u.get("uid"))
					.put("created", Store.now()).put("changed", Store.now());
			Store.def(o, "status", "1");
			Store.def(o, "type", "shipping");
			st.expand(o, "profile");
			st.T("profiles").add(o);
			return o;
		case "entity_commerce_payment_transaction":
			u = Api.need(r);
			o = new JSONObject(r.b.toString()).put("transaction_id", st.nextId("transactions", "transaction_id")).put("uid", u.get("uid"));
			st.T("transactions").add(o);
			return o;
		case "product-lottery":
			return lottery(st, r.path.substring(r.path.indexOf("product-lottery/") + 16).replaceAll("\\.json$", ""));
		}
		throw new Fail(404, "Could not find resource " + a + ".");
	}

	static JSONObject mine(Store st, JSONObject u, String id) {
		JSONObject o = Api.found(st.get("orders", "order_id", id), "Order not found");
		if (!o.optString("uid").equals(u.optString("uid"))) throw new Fail(403, "Access denied for user " + u.optString("name"));
		return o;
	}

	/** An index keyed by id, as Commerce Services answers (whole entities; fields= is not applied). */
	static Object keyed(Store st, List<JSONObject> all, Map<String, String> q, String key) throws JSONException {
		q = new HashMap<>(q);
		q.remove("fields");
		List<JSONObject> l = st.index(all, q, 20);
		JSONObject o = new JSONObject();
		for (JSONObject x : l) o.put(x.getString(key), x);
		return l.isEmpty() ? "[]" : o;
	}

	static String money(long cents) {
		return String.format("¥%.2f", cents / 100.0);
	}

	static String qty(String q) {
		return String.format("%.2f", Double.parseDouble(q.isEmpty() ? "1" : q));
	}

	static long price(JSONObject p, String k) {
		JSONObject v = p == null ? null : p.optJSONObject(k);
		return v == null ? 0 : v.optLong("amount");
	}

	/** A product as Commerce Services serves it: prices formatted, image fids as file objects, spec term attached. */
	static JSONObject product(Store st, JSONObject p) throws JSONException {
		JSONObject o = new JSONObject(p.toString()), se = new JSONObject();
		JSONArray im = new JSONArray(), fids = p.optJSONArray("field_images");
		for (int i = 0; fids != null && i < fids.length(); i++) im.put(st.get("files", "fid", fids.getString(i)));
		String spec = p.optString("field_spec");
		if (!spec.isEmpty()) se.put(spec, Store.pick(st.get("terms", "tid", spec), "tid", "name"));
		o.put("field_images", im).put("field_spec", spec.isEmpty() ? JSONObject.NULL : spec).put("field_spec_entities", se);
		o.put("commerce_price_formatted", money(price(p, "commerce_price")));
		o.put("field_listprice_formatted", money(p.has("field_listprice") ? price(p, "field_listprice") : price(p, "commerce_price")));
		Store.def(o, "type", "product");
		Store.def(o, "field_op_support", "0");
		Store.def(o, "field_op_limit", new JSONArray());
		return o;
	}

	static List<JSONObject> displays(Store st) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : st.T("nodes")) {
			if (!n.optString("type").equals("product_display")) continue;
			JSONObject o = Api.out(st, n), pe = new JSONObject();
			for (String pid : Store.vals(n.opt("field_product"))) pe.put(pid, product(st, st.get("products", "product_id", pid)));
			o.put("field_product_entities", pe);
			for (String k : new String[] {"field_catalog", "field_origin", "field_brand", "field_tags"}) {
				JSONObject te = new JSONObject();
				for (String tid : Store.vals(n.opt(k))) if (st.get("terms", "tid", tid) != null) te.put(tid, Store.pick(st.get("terms", "tid", tid), "tid", "name"));
				o.put(k + "_entities", te);
			}
			List<String> ids = Store.vals(n.opt("field_product"));
			o.put("field_product_commerce_price_amount_decimal_asc", ids.isEmpty() ? 0 : price(st.get("products", "product_id", ids.get(0)), "commerce_price"));
			l.add(o);
		}
		return l;
	}

	static JSONObject amount(long a) throws JSONException {
		return new JSONObject().put("amount", String.valueOf(a)).put("currency_code", "CNY");
	}

	static JSONObject line(Store st, JSONObject li) throws JSONException {
		JSONObject p = st.get("products", "product_id", li.optString("commerce_product")), o = new JSONObject(li.toString());
		long unit = price(p, "commerce_price"), total = Math.round(unit * Double.parseDouble(li.optString("quantity", "1")));
		o.put("line_item_title", p == null ? "" : p.optString("title")).put("commerce_unit_price", amount(unit).put("data", new JSONObject()))
				.put("commerce_unit_price_formatted", money(unit)).put("commerce_total", amount(total)).put("commerce_total_formatted", money(total));
		Store.def(o, "type", "product");
		Store.def(o, "field_op_support", p == null ? "0" : p.optString("field_op_support", "0"));
		return o;
	}

	/** An order with its line items, totals and cash-on-delivery areas (commerce_address) filled in. */
	static JSONObject order(Store st, JSONObject x) throws JSONException {
		JSONObject o = new JSONObject(x.toString()), ents = new JSONObject(), addr = new JSONObject();
		JSONArray ids = x.getJSONArray("commerce_line_items");
		long total = 0;
		for (int i = 0; i < ids.length(); i++) {
			JSONObject li = st.get("line_items", "line_item_id", ids.getString(i));
			if (li == null) continue;
			JSONObject l = line(st, li), p = st.get("products", "product_id", li.optString("commerce_product"));
			ents.put(ids.getString(i), l);
			total += l.getJSONObject("commerce_total").getLong("amount");
			// every product line has its entry: the areas it may be paid on delivery in, an empty list where it has no limit
			if (p != null) addr.put(ids.getString(i), p.optJSONArray("field_op_limit") != null ? p.get("field_op_limit") : new JSONArray());
		}
		JSONObject comp = new JSONObject().put("name", "base_price").put("price", amount(total));
		o.put("commerce_line_items_entities", ents).put("commerce_order_total_formatted", money(total))
				.put("commerce_order_total", amount(total).put("data", new JSONObject().put("components", new JSONArray().put(comp))));
		if (addr.length() > 0) o.put("commerce_address", addr);
		JSONObject sp = st.get("profiles", "profile_id", o.opt("commerce_customer_shipping")), se = new JSONObject();
		if (sp != null) se.put(sp.getString("profile_id"), new JSONObject().put("field_sjhm", Store.first(sp, "field_sjhm"))
				.put("commerce_customer_address", Store.it(sp, "commerce_customer_address")).put("field_arrived_time", Store.first(sp, "field_arrived_time")));
		o.put("order_number", x.get("order_id")).put("commerce_customer_shipping_entities", se);
		for (String k : new String[] {"commerce_customer_shipping", "commerce_customer_billing"}) Store.def(o, k, JSONObject.NULL);
		for (String k : new String[] {"commerce_discounts", "field_shipping_information"}) Store.def(o, k, new JSONArray());
		return o;
	}

	/** product-lottery/<token>: token = encoded "uid-n-community-flag"; flag 1 asks today's chances, 0 draws. */
	static Object lottery(Store st, String tok) throws JSONException {
		String s = tok;
		for (Base64.Decoder d : new Base64.Decoder[] {Base64.getDecoder(), Base64.getUrlDecoder(), Base64.getMimeDecoder()})
			try {
				String t = new String(d.decode(tok), "UTF-8");
				if (t.matches("\\d+-\\d+-\\d+-[01]")) s = t;
			} catch (Exception e) {
			}
		if (!s.matches("\\d+-\\d+-\\d+-[01]")) throw new Fail(406, "参数错误");
		String[] p = s.split("-");
		String key = p[0] + "/" + LocalDate.now();
		int left = st.lottery.getOrDefault(key, st.types.optInt("lottery_per_day", 3));
		if (left <= 0) return "[0]";
		if (p[3].equals("1")) return new JSONObject().put("lorrery_count", String.valueOf(left));
		st.lottery.put(key, --left);
		JSONObject res = new JSONObject().put("lorrery_count", String.valueOf(left));
		// the draw's prize level (1..3, "" none) is the one whose numbers in the seed's rule (lottery_wins) hold n
		JSONObject wins = st.types.optJSONObject("lottery_wins");
		String level = "";
		for (String k : Store.keys(wins))
			for (int i = 0; i < wins.getJSONArray(k).length(); i++) if (wins.getJSONArray(k).optInt(i) == Integer.parseInt(p[1])) level = k;
		for (JSONObject x : st.T("nodes"))
			if (x.optString("type").equals("product_lottery") && x.optString("field_lottery").equals(level) && !res.has("lorrery_product")) {
				JSONObject pe = new JSONObject(), prize = Store.pick(x, "title", "nid", "field_lottery");
				for (String pid : Store.vals(x.opt("field_product"))) pe.put(pid, product(st, st.get("products", "product_id", pid)));
				res.put("lorrery_product", prize.put("field_product_entities", pe));
			}
		return res;
	}
}
