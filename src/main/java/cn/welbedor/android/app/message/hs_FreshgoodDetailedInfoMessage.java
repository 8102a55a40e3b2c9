/*
 * Builds and parses the JSON behind a product detail page, with the public nIndex choosing one
 * mode per call. toSendString makes a cart line item (3), a cart status body (1002) or a quantity
 * update (4); other modes send "". parseRecvString reads product details into ProductMap and
 * str_picture (1), stock (101), comments into the static commonlist (5), cart contents (2), a new
 * order id (6) or raw text (8). Modes 1002 and 2 write the cart status into
 * ds_ListFragmentActivity.Gouwuche.CartStatus. Shared fields link the calls: product_id must be
 * set before modes 1, 101 and 2 parse, and the order_id found in mode 2 or 6 is what mode 3 sends.
 */
package cn.welbedor.android.app.message;

import android.annotation.SuppressLint;

import cn.welbedor.android.app.ds_ListFragmentActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.FieldModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hs_FreshgoodDetailedInfoMessage extends IC_Message {

	private String type;

	public hs_FreshgoodDetailedInfoMessage() {
		super("2014091613");
	}

	public hs_FreshgoodDetailedInfoMessage(J_MessageCallback callback) {
		super("2014091613", callback);
	}

	/**
	 * Set by a mode 2 parse: true when a cart line item's commerce_product equals product_id.
	 */
	public boolean asResult = false; // 判断购物车是否有相当的产品

	public String nid;
	public String nIndex_tid;

	public int nIndex; // 图片的还是文章内容之类、购物车的

	public String quantity; // 购物车的数量
	public String line_item_id; // 订单条目id
	/**
	 * Starts as "" so mode 3 sends an empty order id until a mode 2 or 6 reply sets one.
	 */
	public String order_id = ""; // 订单id

	public String field_op_support;
	/**
	 * Mode 3 sends this value under the key field_op_limit_item.
	 */
	public String field_op_address_limit; // 地址限制
	public String field_op_limit_item; // 地址限制
	/**
	 * Filled in mode 1 with each image uri minus its first nine characters, in reply order.
	 */
	public String[] str_picture; // 保存图片的URL
	public List<FieldModel> fieldModelList;
	public HashMap<String, String> ProductMap;
	public String ClientKey;
	public String product_id; // 商品id
	public String DateTime; // 留言时间

	public String szComment; // 留言内容

	public String Name;
	/**
	 * Static, so every instance shares it; each mode 5 parse replaces it with a new list.
	 */
	public static List<Map<String, String>> commonlist;

	public String commerce_stock; // 商品库存

	/** 属性数量 **/
	public String szNumber;

	/** 留言用户的uid **/
	public String uid;

	public static String produce_name;

	public static int paytype;
	
	public String city;
	public String province;
	public String area;

	
	@Override
	public String toSendString() {
		// This local shadows the ClientKey field, so toSendString leaves the field unchanged.
		String ClientKey = "";
		if (nIndex == 3) {
			// 请求的类型是json格式
			JSONObject jo2 = new JSONObject();
			try {
				jo2.put("order_id", order_id);
				jo2.put("type", "product");// 产品类别：product
				jo2.put("commerce_product", product_id);// 产品id
				jo2.put("quantity", szNumber);// 产品数量
				jo2.put("commerce_display_path", "node/" + nid);// 产品id
				jo2.put("field_op_support", field_op_support);
				jo2.put("field_op_limit_item", field_op_address_limit);// 地址限制

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			ClientKey = jo2.toString();
		} else if (nIndex == 1002) {
			//请求的类型是json格式
			JSONObject jo2 = new JSONObject();
			try {
				jo2.put("status", "cart");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ClientKey = jo2.toString();
		} else if (nIndex == 4) {
			// 请求的类型是json格式
			JSONObject jo2 = new JSONObject();
			try {
				jo2.put("quantity", szNumber);// 产品数量
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ClientKey = jo2.toString();
		}
		return ClientKey;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean parseRecvString(String rtnStr) {
		// Cleared on every parse, so quantity is non-empty only after a mode 2 parse that reads a
		// line item.
		quantity = "";
		if(nIndex == 1002){
			try {
				JSONObject jsonobject3 = new JSONObject(rtnStr);
				ds_ListFragmentActivity.Gouwuche.CartStatus= jsonobject3.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			if(nIndex == 101){
				try {
					JSONObject jsonobject3 = new JSONObject(rtnStr);
					// The reply object is keyed by product id, so product_id must be set before
					// this parse.
					JSONObject item_3 = jsonobject3.getJSONObject(product_id); 
					commerce_stock = item_3.getString("commerce_stock"); // 商品的库存

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String filename_detail = null;
			if (nIndex == 1) {
				try {
					// The map is replaced before parsing, so a failure partway leaves ProductMap
					// empty. Fields set before the failure, such as field_op_support, keep their
					// new values.
					ProductMap = new HashMap<String, String>();
					JSONObject jsonobject3 = new JSONObject(rtnStr);
					JSONObject item_3 = jsonobject3.getJSONObject(product_id); 

					String title_details = item_3.getString("title");// 标题
					// 普通话标识
					field_op_support = item_3.getString("field_op_support"); 
					// Normalises the flag: "null", "false" and "0" become "0", and any other text,
					// such as "1" or "true", becomes "1".
					if (field_op_support.equals("null")
							|| field_op_support.equals("false")
							|| field_op_support.equals("0")) {
						field_op_support = "0";
					} else {
						field_op_support = "1";
					}

					item_3.getString("sku"); // 编号
					// 品种
					String field_spec = item_3.getString("field_spec"); 
					String name = "";
					// The text "null" means the product has no spec, so name stays "" and no spec
					// entity is read.
					if (!field_spec.equals("null")) {
						JSONObject field_spec_entities = item_3
								.getJSONObject("field_spec_entities");
						JSONObject field_spec_ = field_spec_entities
								.getJSONObject(field_spec);
						name = field_spec_.getString("name");
					}

					// 图片获取
					JSONArray field_images_detail = item_3
							.getJSONArray("field_images");
					// filename_detail ends as the last image's trimmed uri, which is what
					// ProductMap stores under "filename"; an empty image array leaves it null.
					str_picture = new String[field_images_detail.length()];
					for (int c = 0; c < field_images_detail.length(); c++) {
						JSONObject item_picture = field_images_detail
								.getJSONObject(c);
						filename_detail = item_picture.getString("uri");
						int len = filename_detail.length();
						filename_detail = filename_detail.substring(9, len);
						str_picture[c] = filename_detail;
					}

					//商品的市场价格
					String commerce_price_formatted = item_3
							.getString("commerce_price_formatted");
					//商品的库存
					commerce_stock = item_3.getString("commerce_stock"); 
					JSONObject item_4 = item_3.getJSONObject("commerce_price");

					//商品的现价
					String currency_code = item_4.getString("currency_code"); 
					String amount = item_4.getString("amount");
					//商品的原价价格
					String field_listprice_formatted = item_3
							.getString("field_listprice_formatted");

					ProductMap.put("field_spec", field_spec);
					ProductMap.put("name", name);
					ProductMap.put("title", title_details);
					ProductMap.put("filename", filename_detail);
					ProductMap.put("currency_code", currency_code);
					ProductMap.put("amount", amount);
					ProductMap.put("commerce_price_formatted",
							commerce_price_formatted);
					ProductMap.put("field_listprice_formatted",
							field_listprice_formatted);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 获取留言信息
			if (nIndex == 5) {
				DateTime = "";
				Name = "";
				szComment = "";
				// Each entry's map takes nid from the field the caller set, so every comment
				// carries the same nid.
				commonlist = new ArrayList<Map<String, String>>();
				try {
					JSONArray jsonoarray_commonbody = new JSONArray(rtnStr);
					for (int j = 0; j < jsonoarray_commonbody.length(); j++) {
						HashMap<String, String> map2 = new HashMap<String, String>();
						JSONObject item_commobody = jsonoarray_commonbody
								.getJSONObject(j);
						// 时间
						DateTime = item_commobody.getString("created"); 
						// 名称
						Name = item_commobody.getString("name"); 
						// 用户的uid
						uid = item_commobody.getString("uid"); 
						// 留言信息获取
						JSONObject comment_body = item_commobody
								.getJSONObject("comment_body");
						JSONArray und = comment_body.getJSONArray("und");
						// Only the last entry's value is kept as the comment text.
						for (int O = 0; O < und.length(); O++) {
							JSONObject item_commobody2 = und.getJSONObject(O);
							szComment = item_commobody2.getString("value"); 
						}
						// 图片
						String filename = "";
						// A missing or non-object field_comment_image gives the entry an empty
						// filename.
						if (item_commobody.optJSONObject("field_comment_image") == null) {
							filename = "";
						} else {
							JSONObject img_body = item_commobody.getJSONObject("field_comment_image");
							und = img_body.getJSONArray("und");
							for (int i = 0; i < und.length(); i++) {
								JSONObject item_commobody2 = und.getJSONObject(i);
								filename = item_commobody2.getString("uri");
								int len = filename.length();
								filename = filename.substring(9, len);
							}
						}
						map2.put("DateTime", DateTime);
						map2.put("value", szComment);
						map2.put("name", Name);
						map2.put("nid", nid);
						map2.put("uid", uid);
						map2.put("filename", filename);
						commonlist.add(map2);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 添加购物车
			if (nIndex == 2) {
				quantity = "";
				int len = rtnStr.length();
				// A reply that starts with [" and ends with "], or a two-character reply such as
				// [], means there is no cart. The ids are cleared and the parse returns early.
				if (rtnStr.startsWith("[\"") && rtnStr.endsWith("\"]")) {
					order_id = "";
					line_item_id = "";
					return false;
				}
				if (len == 2) {
					order_id = "";
					line_item_id = "";
					return false;
				}

				order_id = rtnStr;
				// Takes the order id from the raw text, from index 2 up to one before the first
				// colon. For {"123":{...}} the colon is at 6, so substring(2, 5) gives "123".
				int nlen = order_id.indexOf(":") - 1;
				order_id = order_id.substring(2, nlen);

				try {
					JSONObject jsonobject3 = new JSONObject(rtnStr);
					JSONObject jsonobject3_1 = jsonobject3
							.getJSONObject(order_id);
					ds_ListFragmentActivity.Gouwuche.CartStatus = jsonobject3_1.getString("status");

					JSONArray commerce_line_items = jsonobject3_1
							.getJSONArray("commerce_line_items");

					// Scans the line items and stops at the first one whose product matches. If
					// none match, asResult is false and line_item_id and quantity hold the last
					// item's values.
					for (int d = 0; d < commerce_line_items.length(); d++) {
						commerce_line_items.get(d).toString();

						String commerce_line_items_n = commerce_line_items
								.getString(d);
						JSONObject commerce_line_items_m = jsonobject3_1
								.getJSONObject("commerce_line_items_entities")
								.getJSONObject(commerce_line_items_n);
						// 订单条目id
						line_item_id = commerce_line_items_m
								.getString("line_item_id"); 
						type = commerce_line_items_m.getString("type");
						quantity = commerce_line_items_m.getString("quantity");
						String commerce_product = commerce_line_items_m
								.getString("commerce_product");
						asResult = product_id.equals(commerce_product);
						if (asResult)// 则说明添加购物车是加数量的
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (nIndex == 6) {
				try {
					JSONObject jsonobject3 = new JSONObject(rtnStr);
					order_id = jsonobject3.getString("order_id");

					// A newly created order has no line item yet, so the id is cleared.
					line_item_id = ""; // 订单条目id

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (nIndex == 8) {
				// Mode 8 keeps the raw reply text as the comment.
				szComment = rtnStr;
			}
		}
		// Every path returns false; results come back only through the fields.
		return false;
	}
}
