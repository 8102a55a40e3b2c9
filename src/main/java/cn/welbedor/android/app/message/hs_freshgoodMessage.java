/*
 * Builds request bodies and parses replies for shop product lists and cart calls, with _index
 * choosing the call. List calls (1, 11 and 101 to 999) send an offset/limit query and turn a reply
 * of product displays into mList through parseList; cart and single-product calls send JSON or
 * nothing and copy reply values into public fields such as order_id, line_item_id, quantity and
 * the prices. Some replies also write shared static state: cart status into
 * ds_ListFragmentActivity.Gouwuche.CartStatus and flash-sale rows into the static temai product
 * list. Callers set _index and the fields its call reads beforehand.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.ds_ListFragmentActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.FieldModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.temaiProductCategoryActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Product lists (product displays) and cart calls of the shop, by _index:
 * 1/101/102/103/201/202 list, 11 flash-sale list, 20/99 one product, 22 cart, 8 new cart,
 * 5 add line item, 3 line item quantity, 1002 order back to "cart".
 */
public class hs_freshgoodMessage extends IC_Message {

	public hs_freshgoodMessage(J_MessageCallback callback) {
		super("2014091613", callback);
	}

	protected hs_freshgoodMessage(String code, J_MessageCallback callback) {
		super(code, callback);
	}

	public int _index;
	public boolean asResult = false; // 购物车里已有该商品
	public String nIndex_tid; // 分类
	public String spager; // 偏移量
	public String keys; // 搜索关键字
	public String communityid;
	public String nid;
	public String order_id = "";
	public String line_item_id = "";
	public String quantity = "";
	public String product_id;
	public String field_op_support;
	public String field_op_address_limit;
	public String szNumber;
	public String picList_name; // 商品图片，以&分隔
	public String field_expired; // 特卖截止时间(秒)
	public String nMixPrice, nMaxPrice, filename_detail_img;
	public List<FieldModel> fieldModelList;
	public List<ProductCategoryModel> mList = new ArrayList<ProductCategoryModel>();

	/**
	 * 201, 202 and any other index from 101 to 999 are list calls, as are 1 and 11; 1002 is above
	 * the range and is not.
	 */
	protected boolean isList() {
		return _index == 1 || _index == 11 || (_index > 100 && _index < 1000);
	}

	@Override
	public String toSendString() {
		if (isList()) {
			// spager defaults to offset 0 and the page size is fixed at 20. With nIndex_tid "5"
			// and keys "tea leaf" this gives
			// offset=0&limit=20&filter[field_catalog]=5&keys=tea+leaf; only keys is encoded.
			String s = "offset=" + (spager == null ? "0" : spager) + "&limit=20";
			if (nIndex_tid != null && nIndex_tid.length() > 0) {
				s += "&filter[field_catalog]=" + nIndex_tid;
			}
			try {
				if (keys != null) {
					s += "&keys=" + URLEncoder.encode(keys, "utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}
		JSONObject jo = new JSONObject();
		try {
			// Adds product_id to order order_id as szNumber units; the display path is sent only
			// when nid is set, and a null support or limit value leaves its key out.
			if (_index == 5) {
				jo.put("order_id", order_id);
				jo.put("type", "product");
				jo.put("commerce_product", product_id);
				jo.put("quantity", szNumber);
				if (nid != null) {
					jo.put("commerce_display_path", "node/" + nid);
				}
				jo.put("field_op_support", field_op_support);
				jo.put("field_op_limit_item", field_op_address_limit);
			} else if (_index == 3) {
				jo.put("quantity", szNumber);
			} else if (_index == 1002) {
				jo.put("status", "cart");
			} else {
				// Other indexes, such as 8, 20, 22 and 99, send an empty body.
				return "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// Cart fields are cleared first, so a reply without this product, or an empty array,
			// leaves asResult false and line_item_id and quantity empty.
			if (_index == 22) {
				order_id = "";
				line_item_id = "";
				quantity = "";
				asResult = false;
				Object o = new JSONTokener(rtnStr).nextValue();
				if (o instanceof JSONObject) {
					// only the first order counts
					Iterator<String> it = ((JSONObject) o).keys();
					if (it.hasNext()) {
						order_id = it.next();
						JSONObject order = ((JSONObject) o).getJSONObject(order_id);
						ds_ListFragmentActivity.Gouwuche.CartStatus = order.getString("status");
						JSONArray ids = order.getJSONArray("commerce_line_items");
						JSONObject items = order.getJSONObject("commerce_line_items_entities");
						// Stops at the first line item whose commerce_product equals product_id; a
						// null product_id never matches.
						for (int i = 0; i < ids.length() && !asResult; i++) {
							JSONObject item = items.getJSONObject(ids.getString(i));
							asResult = item.optString("commerce_product").equals(product_id);
							if (asResult) {
								line_item_id = item.getString("line_item_id");
								quantity = item.getString("quantity");
							}
						}
					}
				}
			} else if (_index == 8) {
				order_id = new JSONObject(rtnStr).getString("order_id");
			} else if (_index == 1002) {
				ds_ListFragmentActivity.Gouwuche.CartStatus = new JSONObject(rtnStr).getString("status");
			} else if (_index == 20 || _index == 99) {
				// The reply is keyed by product id, so product_id must be set; images are joined
				// with & and the first, or "" when none, becomes the detail image.
				JSONObject p = new JSONObject(rtnStr).getJSONObject(product_id);
				List<String> imgs = images(p);
				picList_name = "";
				for (String img : imgs) {
					picList_name += (picList_name.length() > 0 ? "&" : "") + img;
				}
				filename_detail_img = imgs.size() > 0 ? imgs.get(0) : "";
				nMixPrice = p.getString("commerce_price_formatted");
				nMaxPrice = p.getString("field_listprice_formatted");
			} else if (_index == 11 || isList()) {
				// Index 11 is also in isList(); both go through parseList.
				mList = parseList(rtnStr);
				if (_index == 11) {
					// Flash-sale rows are appended to a static list, so repeated pages accumulate
					// there; field_expired ends as the last row's value and stays unchanged for an
					// empty page.
					temaiProductCategoryActivity.ProductListView1.product_list1.addAll(mList);
					for (ProductCategoryModel m : mList) {
						field_expired = m.jiezhishijian;
					}
				}
			}
		} catch (Exception e) {
			// Any JSON or number error makes the parse report false; fields set before the error
			// keep their new values.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A reply of product displays keyed by nid ([] when empty). Each display gives one row with
	 * its first product's data; all its products become propertiesModelList.
	 */
	private List<ProductCategoryModel> parseList(String rtnStr) throws JSONException {
		List<ProductCategoryModel> list = new ArrayList<ProductCategoryModel>();
		Object o = new JSONTokener(rtnStr).nextValue();
		// A reply that is not an object, such as [] for no results, gives an empty list.
		if (!(o instanceof JSONObject)) {
			return list;
		}
		JSONObject displays = (JSONObject) o;
		Iterator<String> it = displays.keys();
		while (it.hasNext()) {
			JSONObject d = displays.getJSONObject(it.next());
			ProductCategoryModel m = new ProductCategoryModel();
			m.NID = d.getString("nid");
			m.title = d.getString("title");
			m.comment_countt = d.optString("comment_count", "0");
			m.tid = d.optString("field_catalog");
			m.info = name(d, "field_origin");
			m.pinpai = name(d, "field_brand");
			m.fieldModelList = new ArrayList<FieldModel>();
			m.propertiesModelList = new ArrayList<ProductCategoryModel>();
			// one product id, or a list of them
			JSONArray pids = d.optJSONArray("field_product");
			if (pids == null) {
				// A single id is wrapped so both forms go through the same loop.
				pids = new JSONArray().put(d.optString("field_product"));
			}
			JSONObject products = d.optJSONObject("field_product_entities");
			// Ids missing from field_product_entities are skipped, and a display without that
			// object gets no products.
			for (int i = 0; products != null && i < pids.length(); i++) {
				JSONObject p = products.optJSONObject(pids.getString(i));
				if (p == null) {
					continue;
				}
				ProductCategoryModel v = new ProductCategoryModel();
				v.product_id = pids.getString(i);
				v.title = p.optString("title", m.title);
				v.fprice = p.optString("commerce_price_formatted");
				v.fprice2 = p.optString("field_listprice_formatted");
				String stock = p.optString("commerce_stock", "0");
				// Stock is cut at the decimal point: "12.00" becomes "12".
				v.commerce_stock = stock.indexOf(".") >= 0 ? stock.substring(0, stock.indexOf(".")) : stock;
				v.field_spec = p.optString("field_spec");
				v.product_image = images(p);
				v.imgName = v.product_image.size() > 0 ? v.product_image.get(0) : "";
				String support = p.optString("field_op_support");
				// Normalised to "0" or "1": the texts null, false, 0 and empty mean off; anything
				// else, such as "1" or "true", means on.
				v.field_op_support = (support.equals("null") || support.equals("false")
						|| support.equals("0") || support.length() == 0) ? "0" : "1";
				v.field_op_address_limit = p.optString("field_op_limit");
				// A JSON null expiry becomes "0"; the value is whole seconds, since Long.parseLong
				// throws otherwise, so "3600" gives 3600000 ms remaining.
				v.jiezhishijian = p.isNull("field_expired") ? "0" : p.optString("field_expired", "0");
				v.setRemainTime(Long.parseLong(v.jiezhishijian) * 1000);
				// The first product with entity data fills the row's own fields; every product,
				// the first included, goes into propertiesModelList.
				if (m.product_id == null) {
					m.product_id = v.product_id;
					m.fprice = v.fprice;
					m.fprice2 = v.fprice2;
					m.commerce_stock = v.commerce_stock;
					m.field_spec = v.field_spec;
					m.product_image = v.product_image;
					m.imgName = v.imgName;
					m.field_op_support = v.field_op_support;
					m.field_op_address_limit = v.field_op_address_limit;
					m.jiezhishijian = v.jiezhishijian;
					m.setRemainTime(v.getRemainTime());
				}
				m.propertiesModelList.add(v);
			}
			// Displays with no usable product are left out.
			if (m.product_id != null) {
				list.add(m);
			}
		}
		for (ProductCategoryModel m : list) {
			// Every row carries the number of rows in this reply.
			m.total = list.size();
		}
		return list;
	}

	// image paths without "public://"
	private static List<String> images(JSONObject p) throws JSONException {
		List<String> list = new ArrayList<String>();
		JSONArray arr = p.optJSONArray("field_images");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			list.add(arr.getJSONObject(i).getString("uri").substring(9));
		}
		return list;
	}

	// name of the taxonomy term a display field points to
	private static String name(JSONObject d, String field) {
		JSONObject e = d.optJSONObject(field + "_entities");
		// The display field holds the term id and the _entities object maps ids to terms; any
		// missing link gives an empty name.
		JSONObject t = e == null ? null : e.optJSONObject(d.optString(field));
		return t == null ? "" : t.optString("name");
	}
}
