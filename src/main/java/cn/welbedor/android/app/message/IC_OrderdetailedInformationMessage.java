/*
 * Sends requests and parses replies for an order-detail message, with nIndex choosing both.
 * toSendString produces a payment query string for 3, a cancel JSON for 2, and an order-id and
 * user-id query for 8. When parsing, index 8 stores tn, ordernumber and ordertime, which index 3
 * later sends back. Any other index parses a full order object into the public fields: status,
 * payment method, total, line items, shipping charge, recipient and address. Callers set nIndex
 * and the inputs, then read the fields after parseRecvString returns true.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.DetailedInfoProduct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_OrderdetailedInformationMessage extends IC_Message {
	
	public int nIndex;
		public IC_OrderdetailedInformationMessage ()
		{
			// Both constructors pass the same message code to IC_Message; the second also passes
			// the callback.
			super ("2014090518");
		}
		public IC_OrderdetailedInformationMessage (J_MessageCallback tempCallback)
		{
			super ("2014090518",tempCallback);
		}
		/**
		 * 订单Id字段
		 */
		public String Order_ID;
	
		/**
		 * 订单日期
		 */
		public String OrderDate;
		/**
		 * 订单状态
		 */
		public String OrderStatus;
		/**
		 * 支付状态
		 */
		public String PayMentStatus;
		/**
		 * 总价
		 */
		public String commerce_order_total_formatted;
		/**
		 * 送货时间
		 */
		public String Order_songhuo_Time;
		/**
		 * 商品明细数据
		 */
		public List<DetailedInfoProduct> ProInfo1 = null;
		/**
		 * Set to a new empty list on each full-order parse; nothing here adds entries to it.
		 */
		public List<Map<String, String>> ProInfo2 = null;
		/**
		 * 交易号
		 */
		public String out_trade_no;
		/**
		 * Never reset by parsing; each parse appends " " plus every product title, so a reused
		 * instance accumulates titles.
		 */
		public String ProContent = "";
		public String name_info;
		public String place_info;
		/**
		 * Set only when a shipping line item carrying commerce_total is reached; otherwise it
		 * keeps its earlier value, which is null on a new instance.
		 */
		public String shipping_price;
		
		/**
		 * Holds line-item ids in reply order, including the shipping item at which the loop stops.
		 */
		public List<String> listProductItemID;

	
		/**
		 * 服务器返回的tn
		 */
		public String tn;
		
		/**
		 * 订单号
		 */
		public String ordernumber;
		/**
		 * 时间戳
		 */
		public String ordertime;
		
		/**
		 * The three if-blocks are independent; an index other than 2, 3 or 8 returns "". For index
		 * 3, tn "T", ordernumber "N" and ordertime "M" give "tn=T&ordernumber=N&ordertime=M".
		 */
		@Override
		public String toSendString() {
			String szRet = "";
			StringBuffer tempBuffer = new StringBuffer();
			
			if (nIndex == 3) {
				//请求的参数保存到tempBuffer中
				tempBuffer.append("tn=" + tn);
				tempBuffer.append("&ordernumber=" + ordernumber);
				tempBuffer.append("&ordertime=" + ordertime);
				//获得要发送的字符串
				szRet = tempBuffer.toString();
			} 
			if (nIndex == 2) {
				JSONObject jsonObject = new JSONObject();
				try {
					
					jsonObject.put("status", "canceled");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				szRet = jsonObject.toString();
			}
			if (nIndex == 8) {
				//获取用户id
				J_SharePrefrenceManager mDB = null;
				// The uid is looked up by the login name held in the static
				// IC_MyInfoMessage.mMyInfoMessage, which must be set before an index-8 request.
				String szUid = mDB.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
				szRet = "order_id="+Order_ID+"&uid="+szUid;
			}
			
			return szRet;
		}

	/**
	 * For every index the reply must be a JSON object. Returns false only when a JSONException
	 * occurs, and true otherwise.
	 */
	@Override
	public boolean parseRecvString(String recvString) {
		try {
			JSONObject jsonFather = new JSONObject(recvString);
			
			if (nIndex == 8) {
				tn = jsonFather.getString("tn");
				ordernumber = jsonFather.getString("ordernumber");
				ordertime = jsonFather.getString("ordertime");
			} else {
				String order_number = jsonFather.getString("order_number");
				OrderDate = jsonFather.getString("created");
				
				OrderStatus = jsonFather.getString("status");//订单状态
				
				//判断订单是否支付
				
				if (jsonFather.has("field_payment_methods")) {//判断获取支付方式
					String TpayMent = jsonFather.getString("field_payment_methods");
					if (!TpayMent.equals("[]")) {
						PayMentStatus = jsonFather.getString("field_payment_methods");
					}
					else {
						PayMentStatus = "";
					}
					
				}
				else {
					PayMentStatus = "";
				}
				
				commerce_order_total_formatted = jsonFather.getString("commerce_order_total_formatted");
				
				// hh is the 12-hour clock, so 2 am and 2 pm both format as 02. out_trade_no is
				// that timestamp, then created, then "000Z", then the order number.
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyyMMddhhmmss");
				String date = sDateFormat.format(new Date());
				out_trade_no = date + OrderDate + "000Z" + order_number;//订单号
				
				
				
				commerce_order_total_formatted = jsonFather.getString("commerce_order_total_formatted");
				
				String commerce_customer_shipping = jsonFather.getString("commerce_customer_shipping");
				
				JSONArray commerce_line_items = jsonFather.getJSONArray("commerce_line_items");

				JSONObject commerce_line_items_entities = jsonFather.getJSONObject("commerce_line_items_entities");
				listProductItemID = new ArrayList<String>();//购物车ID
				ProInfo2 = new ArrayList<Map<String, String>>();
	        	ProInfo1 = new ArrayList<DetailedInfoProduct>();//返回商品数据
				// Each id is added to listProductItemID before its type is checked, then used as
				// the key into commerce_line_items_entities.
				for (int i = 0; i < commerce_line_items.length(); i++) {

					DetailedInfoProduct mdetailedInfo = new DetailedInfoProduct();
					HashMap<String, String> map1 = new HashMap<String, String>();
					String field_line_items = commerce_line_items.get(i).toString();
					System.out.println("购物车ProductID =" + field_line_items);
					listProductItemID.add(field_line_items);
					
					JSONObject jsonObject_4 = commerce_line_items_entities.getJSONObject(field_line_items);
					
					String type = jsonObject_4.getString("type");
					// A shipping item with commerce_total sets shipping_price and break ends the
					// loop, so later items are skipped. A shipping item without commerce_total is
					// handled like a product.
					if (type.equals("shipping")) {
						if (jsonObject_4.has("commerce_total")) {

							JSONObject commerce_total = jsonObject_4.getJSONObject("commerce_total");
							shipping_price  = commerce_total.getString("amount");
							
							break;	
						}
						
					}
							
					
					//购物车数量获取
		        String szNumber = jsonObject_4.getString("quantity");
		        
		        System.out.println("购物车数量="+szNumber);
		        
		        String ProductID = field_line_items;
		        //判断获取商品ID形式
		        if (jsonObject_4.has("commerce_product")) {
					ProductID = jsonObject_4.getString("commerce_product");
				}
		        
		        
		        String ProName = jsonObject_4.getString("line_item_title");
		        // Both formatted prices must be present or getString throws and the parse fails;
		        // only the unit price is stored.
		        String szTotall = jsonObject_4.getString("commerce_total_formatted");
		        String UnitPrice = jsonObject_4.getString("commerce_unit_price_formatted");
		        mdetailedInfo.setProductId(ProductID);
		        mdetailedInfo.setSzNumber(szNumber);
		        mdetailedInfo.setProName(ProName);
		        mdetailedInfo.setUnitPrice(UnitPrice);
		        ProInfo1.add(mdetailedInfo);
				ProContent +=(" " + ProName);
				}
				
				JSONObject commerce_customer_shipping_entities = jsonFather.getJSONObject("commerce_customer_shipping_entities");
				
				// The shipping profile is found by the id read earlier from
				// commerce_customer_shipping.
				JSONObject commerce_customer_shipping_1 = commerce_customer_shipping_entities.getJSONObject(commerce_customer_shipping);//收货信息
				
				String field_sjhm = commerce_customer_shipping_1.getString("field_sjhm");
				
				JSONObject commerce_customer_address = commerce_customer_shipping_1.getJSONObject("commerce_customer_address");
				String name_line = commerce_customer_address.getString("name_line");
				String administrative_area = commerce_customer_address.getString("administrative_area");
				String locality = commerce_customer_address.getString("locality");
				String thoroughfare = commerce_customer_address.getString("thoroughfare");
				String premise = commerce_customer_address.getString("premise");
				
				Order_songhuo_Time = commerce_customer_shipping_1.getString("field_arrived_time");
				
				// The name and phone are separated by five spaces. Province and city are merged
				// when equal, in the same way as the address list.
				name_info = name_line+"     "+field_sjhm;
				if (administrative_area.equals(locality)) {
					place_info = administrative_area + thoroughfare + premise;
				}else {
					place_info = administrative_area + locality+ thoroughfare + premise;
				}

				

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// Returns true once the reply is parsed; false when it could not be parsed.
		return true;
	}

}
