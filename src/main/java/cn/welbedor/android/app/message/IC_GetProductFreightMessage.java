/*
 * Reads one order, keyed by the caller-set order_id, from a JSON object reply: its status,
 * formatted total, total amount, and for each line item its price and cash-on-delivery regions.
 * Line items are listed by id in commerce_line_items and looked up by that id in
 * commerce_line_items_entities. Product amounts are summed into pprice and copied to
 * product_price, and a shipping item sets shipping_price. The request body is always empty, and
 * any exception leaves the result false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.CashDeliveryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取运费
 *
 */
public class IC_GetProductFreightMessage extends IC_Message {
	
	public String order_id;//订单名称
	public String shipping_price;//运费
	public String count_total_price;//包含运费的金额
	public String total_price;//实际付款金额
	public String product_price;//商品总金额
	public String status;
	/**
	 * Ends as the number of line items minus the shipping items.
	 */
	public int totalSize=0;
	public ArrayList<CashDeliveryModel> field_op_limit_list;//支持货到付款地级市
	/**
	 * Not reset by parseRecvString, so a second parse on the same instance adds to the earlier
	 * sum.
	 */
	public int pprice = 0;
	
	public IC_GetProductFreightMessage() {
		super("2014122217");
	}

	public IC_GetProductFreightMessage(J_MessageCallback mCallback) {
		super("2014122217", mCallback);
	}
	
	@Override
	public String toSendString() {
		String retStr = "";
		return retStr;
	}
	
	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean retBoolean = false;
		try {
			if(rtnStr != null){
				JSONObject mJSONObject = new JSONObject(rtnStr);
				// order_id must be set before parsing, because it is the key of the order object
				// in the reply; a missing key throws and the result is false.
				JSONObject order = mJSONObject.getJSONObject(order_id);
				status = order.getString("status");
				total_price = order.getString("commerce_order_total_formatted");
				if(order.has("commerce_order_total")){
					JSONObject commerce_order_total = order.getJSONObject("commerce_order_total");
					count_total_price = commerce_order_total.getString("amount");
				}
				field_op_limit_list = new ArrayList<CashDeliveryModel>();
				//commerce_line_items_entities
				JSONObject commerce_line_items_entities = order.getJSONObject("commerce_line_items_entities");
				//commerce_line_items
				JSONArray commerce_line_items = order.getJSONArray("commerce_line_items");
				// field_op_limit_list is replaced before the loop, but totals from earlier fields
				// stay set if a later step throws.
				totalSize = commerce_line_items.length();
				for(int i=0;i<commerce_line_items.length();i++){
					CashDeliveryModel caModel = new CashDeliveryModel();
					List<CashDeliveryModel> list = new ArrayList<CashDeliveryModel>();
					String item = commerce_line_items.getString(i);
					JSONObject items = commerce_line_items_entities.getJSONObject(item);
					
					JSONObject commerce_unit_price = items.getJSONObject("commerce_unit_price");
					if(items.has("field_op_support")){
						String field_op_support = items.getString("field_op_support");
						caModel.setField_op_support(field_op_support);
					}
					
					String type = items.getString("type");
					if(type.equals("product")){
						JSONObject commerce_total = items.getJSONObject("commerce_total");
						
						// amount is parsed as an integer in the reply's own units, e.g. product
						// amounts 1200 and 350 give pprice 1550; a non-numeric amount throws and
						// the result stays false.
						pprice = pprice+Integer.parseInt(commerce_total.getString("amount"));
					}else if(type.equals("shipping")){
						// Shipping items are taken out of the count, so three items including one
						// shipping item give totalSize 2.
						totalSize--;
						shipping_price = commerce_unit_price.getString("amount");
					}
					// commerce_address is used only when it is a JSON object. An item joins
					// field_op_limit_list only when that map has its id, and then it carries every
					// province, city and area entry listed under the id.
					if(order.has("commerce_address") && order.get("commerce_address") instanceof JSONObject){
						JSONObject commerce_address = order.getJSONObject("commerce_address");
						if(commerce_address.has(item)){
							caModel.setField_op_limit_item(item);
							JSONArray jsonarray = commerce_address.getJSONArray(item);
							for(int j=0;j<jsonarray.length();j++){
								JSONObject jsonobj = jsonarray.getJSONObject(j);
								String province_name = jsonobj.getString("province_name");
								String city_name = jsonobj.getString("city_name");
								String area_name = jsonobj.getString("area_name");
								CashDeliveryModel cashModel = new CashDeliveryModel();
								cashModel.setProvince(province_name);
								cashModel.setCity(city_name);
								cashModel.setArea(area_name);
								list.add(cashModel);
							}
							caModel.setDelModelList(list);
							field_op_limit_list.add(caModel);
						}
					}
				}
				product_price = String.valueOf(pprice);
				// true is reached only when a non-null reply parses without any exception; a null
				// reply returns false.
				retBoolean = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retBoolean;
	}
}
