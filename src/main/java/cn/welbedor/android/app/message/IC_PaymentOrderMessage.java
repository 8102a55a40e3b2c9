/*
 * Carries a payment exchange across calls, where the caller sets nIndex before each call.
 * toSendString formats the current step's request as a query string, and parseRecvString stores
 * the reply in public fields. The tn, ordernumber and ordertime saved from step 2 are exactly what
 * step 3 sends. Step 1 derives out_trade_no and ProContent from the order reply.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * nIndex 1 parses an order, nIndex 2 sends order_id and parses tn/ordernumber/ordertime, and
 * nIndex 3 sends those payment parameters back and parses the order's status (PayMentStatus).
 */
public class IC_PaymentOrderMessage extends IC_Message {

	
		public int nIndex;
		public IC_PaymentOrderMessage ()
		{
			// Both constructors pass the same message code to IC_Message; the second also passes
			// the callback.
			super ("2014091513");
		}
		public IC_PaymentOrderMessage (J_MessageCallback tempCallback)
		{
			super ("2014091513",tempCallback);
		}
		
		public String uid;
		public String order_id;
		/**
		 * 订单日期
		 */
		public String OrderDate;
		/**
		 * 支付状态
		 */
		public String PayMentStatus;
		/**
		 * 总价
		 */
		public String commerce_order_total_formatted;
		/**
		 * 交易号
		 */
		public String out_trade_no;
		/**
		 * Never reset; each index-1 parse appends " " plus every line-item title.
		 */
		public String ProContent = "";
		public String name_info;
		public String place_info;
	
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
		 * Index 1 and any other unlisted value give "". For index 2 with order_id "7" the result
		 * is "order_id=7".
		 */
		@Override
		public String toSendString() {
			String szRet = "";
			StringBuffer tempBuffer = new StringBuffer();
			
			if (nIndex==3) {
				tempBuffer.append("tn="+tn);
				tempBuffer.append("&ordernumber="+ordernumber);
				tempBuffer.append("&ordertime="+ordertime);
			}else if (nIndex==2) {
				tempBuffer.append("order_id="+order_id);
			}
			
			
			//获得要发送的字符串
			szRet = tempBuffer.toString();
			return szRet;
		}

	/**
	 * Returns false on every path, including success, so callers read the fields instead of the
	 * result. Any exception is printed and swallowed, leaving the fields set so far.
	 */
	@Override
	public boolean parseRecvString(String recvString) {
		if (recvString == null) {
			return false;
		}
		try {
		if (nIndex==1) {
	
				JSONObject jsuFather = new JSONObject(recvString);
	
				String order_number = jsuFather.getString("order_number");
	
				// hh is 12-hour time; out_trade_no joins the current timestamp, the order's
				// changed value, "000Z" and the order number.
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyyMMddhhmmss");
				String date = sDateFormat.format(new Date());
				OrderDate = jsuFather.getString("changed");
				String time = System.currentTimeMillis() + "";
				out_trade_no = date + OrderDate + "000Z" + order_number;//订单号
	
				commerce_order_total_formatted = jsuFather.getString("commerce_order_total_formatted");
	
				JSONObject commerce_order_total = jsuFather.getJSONObject("commerce_order_total");
	
				// Although order_price, szTotall and UnitPrice are not stored, their keys must
				// exist or getString throws and parsing stops.
				String order_price = commerce_order_total.getString("amount");
				
				JSONArray commerce_line_items = jsuFather.getJSONArray("commerce_line_items");
	
				JSONObject commerce_line_items_entities = jsuFather
						.getJSONObject("commerce_line_items_entities");
	
				// Each line item is looked up in commerce_line_items_entities by its id and
				// contributes only its title to ProContent.
				for (int i = 0; i < commerce_line_items.length(); i++) {
	
					HashMap<String, String> map1 = new HashMap<String, String>();
					String field_line_items = commerce_line_items.get(i).toString();
					System.out.println("购物车ProductID =" + field_line_items);
					JSONObject jsonObject_4 = commerce_line_items_entities.getJSONObject(field_line_items);
					
					String ProductID = field_line_items;
					//判断获取商品ID形式
					if (jsonObject_4.has("commerce_product")) {
						 ProductID = jsonObject_4.getString("commerce_product");
					}
	
					String ProName = jsonObject_4
							.getString("line_item_title");
					
					String szTotall = jsonObject_4
							.getString("commerce_total_formatted");
					
					String UnitPrice = jsonObject_4
							.getString("commerce_unit_price_formatted");
					ProContent +=(" " + ProName);
	
				}
	
		}else if (nIndex == 2) {

			JSONObject jsonFather = new JSONObject(recvString);
			tn = jsonFather.getString("tn");
			ordernumber = jsonFather.getString("ordernumber");
			ordertime = jsonFather.getString("ordertime");

		}else if (nIndex == 3) {
			PayMentStatus = new JSONObject(recvString).getString("status");
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private String getNewOrderInfo(int index)
	{
	    StringBuilder sb = new StringBuilder();
	 
	    return sb.toString();
	}

}
