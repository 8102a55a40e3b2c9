/*
 * Builds the JSON request bodies and reads the replies for a shake-to-win prize flow. The public
 * nIndex picks both the body toSendString builds and the way parseRecvString reads the reply.
 * Callers set nIndex and the needed fields before sending, then read results from the public
 * fields after parsing. The default parse branch fills product_id and nid from a prize reply, mode
 * 8 fills order_id, and mode 2 sends all three back as a one-unit line item.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * 
 * 摇一摇领取活动奖品
 * 
 ****************************************************************/
public class ds_ShakeActivityMessage extends IC_Message {

	public String nid;
	public String field_lottery;
	public String product_id;
	public String commerce_price_formatted;
	public String lorrey_count;
	public String Title;
	public String ImgName;
	/**
	 * Starts as "" so a mode 2 body sends an empty order_id until a mode 8 reply has filled it.
	 */
	public String order_id="";

	public ds_ShakeActivityMessage() {
		super("2014102513");
	}

	public ds_ShakeActivityMessage(J_MessageCallback callback) {
		super("2014102513", callback);
	}

	/**
	 * Chooses the request and reply format: 2 and 9 shape the body, 8 and 11 shape the parse, and
	 * any other value sends "" and takes the default prize parse.
	 */
	public int nIndex = 0;

	@Override
	public String toSendString() {

		// 请求的类型是json格式
		String jsonStr = "";
		// Only modes 9 and 2 build a body; every other nIndex returns the empty string.
		if (nIndex == 9) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("status", "pending");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonStr = jo.toString();
		} else if (nIndex == 2) {
			JSONObject jo2 = new JSONObject();
			try {
				jo2.put("order_id", order_id);
				jo2.put("type", "product");
				jo2.put("commerce_product", product_id);
				jo2.put("quantity", "1.0");
				jo2.put("commerce_display_path", "node/" + nid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonStr = jo2.toString();
		}
		return jsonStr;

	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// In mode 11 these five exact bracketed replies each set the count to "0" and return
		// before any JSON parsing is tried.
		if (nIndex == 11) {
			if (rtnStr.equals("[0]")) {
				lorrey_count = "0";
				return false;
			}
			if (rtnStr.equals("[-1001]")) {
				lorrey_count = "0";
				return false;
			}
			if (rtnStr.equals("[-1002]")) {
				lorrey_count = "0";
				return false;
			}
			if (rtnStr.equals("[-1003]")) {
				lorrey_count = "0";
				return false;
			}
			if (rtnStr.equals("[-1004]")) {
				lorrey_count = "0";
				return false;
			}
		}
		if (nIndex == 11) {
			try {
				JSONObject jsonRoot = new JSONObject(rtnStr);
				// A mode 11 reply that matches none of the codes above and is not a JSON object
				// with this key leaves lorrey_count unchanged after the exception is logged.
				lorrey_count = jsonRoot.getString("lorrery_count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(nIndex == 9){
			
			
		}
		else if (nIndex == 8) {
			try {
				JSONObject jsonobject3 = new JSONObject(rtnStr);
				order_id = jsonobject3.getString("order_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				JSONObject jsonRoot = new JSONObject(rtnStr);
				lorrey_count = jsonRoot.getString("lorrery_count");

				// optJSONObject gives null when the key is missing or not an object, so such a
				// reply only sets field_lottery to "4" and leaves the other prize fields as they
				// were.
				JSONObject lorrery_product_isnull = jsonRoot.optJSONObject("lorrery_product");
				if (lorrery_product_isnull == null) {
					field_lottery = "4";
				} else {

					JSONObject jsonchile = jsonRoot
							.getJSONObject("lorrery_product");

					jsonchile.getString("title");

					JSONObject jsonFather = jsonchile
							.optJSONObject("field_product_entities");
					// Only the first key of field_product_entities is read. A prize without a
					// product ({} or []) can't be shown, so the reply fails.
					if (jsonFather == null || jsonFather.length() == 0) {
						setrErrorCode("1111111111");
						return false;
					}
					Iterator<String> keys = jsonFather.keys();
					String key_order_id = keys.next();
					JSONObject jsonFather2 = jsonFather
							.getJSONObject(key_order_id);

					// Each getString below throws when its key is missing, so fields assigned
					// before the failing key keep their new values and later ones keep old values.
					Title = jsonFather2.getString("title");

					nid = jsonchile.getString("nid");
					field_lottery = jsonchile.getString("field_lottery");

					product_id = jsonFather2.getString("product_id");
					commerce_price_formatted = jsonFather2
							.getString("commerce_price_formatted");

					JSONArray field_images_detail = jsonFather2
							.getJSONArray("field_images");
					// 只取第一张图片
					int c = 0;
					// With an empty field_images array, ImgName keeps whatever value it had
					// before.
					if (c < field_images_detail.length()) {
						JSONObject item_picture = field_images_detail
								.getJSONObject(c);
						String filename = item_picture.getString("uri");
						int nlen = filename.length();
						// Drops the first nine characters of the uri; a uri shorter than nine
						// throws StringIndexOutOfBoundsException, which this catch block does not
						// handle.
						String fileName = filename.substring(9, nlen);
						ImgName = "http://app.shop.example/sites/default/files/"
								+ fileName;
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every path returns false, so callers read results from the fields, not from the return
		// value.
		return false;

	}
}
