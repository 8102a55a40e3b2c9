/*
 * Builds the request body and reads the reply for a shopping-cart exchange whose behavior is
 * chosen by the public nIndex field, which must be set before either method is called.
 * toSendString sends a JSON object holding only a status: "cart" when nIndex is 1002,
 * "checkout_checkout" when it is 1001, and an empty string for any other value. parseRecvString
 * copies the returned status into the shared ds_ListFragmentActivity.Gouwuche.CartStatus for 1002
 * and does nothing for 1001. For 1, 2 and 3 it parses an order's items and prices, the first
 * delivery profile, or a cart item count into the public fields. Every path returns false, so
 * callers read results from these fields and the shared state rather than from the return value.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.ds_ListFragmentActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.CashDeliveryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_BuyCarMessage extends IC_Message{
	public IC_BuyCarMessage() {
		super("2014082215");
	}

	public IC_BuyCarMessage(J_MessageCallback mCallback) {
		super("2014082215",mCallback);
	}
	/**
	 * Mode selector: 1001 and 1002 are cart-status requests, while 1, 2 and 3 choose which reply
	 * layout parseRecvString reads.
	 */
	public int nIndex;
	public String order_id;
	public String profile_id;
	public String commerce_customer_shipping;
	public String commerce_order_total_formatted;
	/**
	 * Only mode 3 adds to this count and nothing here resets it, so parsing twice on one instance
	 * adds both totals together.
	 */
	public int nGouwucheCount;
	public String szname_info;
	public String szDelivery_address;
	public String songhuoshijian;
	public String province;
	public String city;
	public String area;
	public String uid;
	public String status;
	public String totalPrice;
	public String productPrice;
	public String freight;
	private static final String  S_uid="&filter[uid]=";
	private static final String  S_status="&filter[status]=";
	public List<String> listProductItemID;
	/**
	 * Keyed by line item id, and each value is a one-entry map from product title to product id.
	 * Entries are added by mode 1 and never removed here, so a reused instance keeps items from
	 * earlier replies.
	 */
	public HashMap<String,Map<String,String>> name_list = new HashMap<String,Map<String,String>>();;
	/**
	 * Keyed by line item id, and each value is a one-entry map from the quantity text to the
	 * formatted unit price.
	 */
	public HashMap<String,Map<String,String>> category_list= new HashMap<String,Map<String,String>>(); 
	//判断是否支持货到付款的集合
	public ArrayList<CashDeliveryModel> field_op_limit_list;
	@Override
	public String toSendString() {
		String senstr = "";
		JSONObject jsonObject;
    	if(nIndex==1002){
    		jsonObject = new JSONObject();//生成物品Json
            try {
				jsonObject.put("status","cart");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            senstr = jsonObject.toString();
    	}
    	else if(nIndex==1001){
    		jsonObject = new JSONObject();//生成物品Json
            try {
				jsonObject.put("status","checkout_checkout");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            senstr = jsonObject.toString();
    	}
		return senstr;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		if(nIndex==1002){//首页购物车字段解析
			if(true){
				// A reply of "[]" leaves CartStatus at whatever value it already had.
				if(!rtnStr.equals("[]")){
					JSONObject jsonFather;
					try {
						jsonFather = new JSONObject(rtnStr);
						ds_ListFragmentActivity.Gouwuche.CartStatus=jsonFather.getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else if(nIndex==1001){
			
		}
		else
			if(rtnStr==null)
				return false;
			else{
		try {
			// For modes 1, 2 and 3, an empty array reply clears the name, address, profile and
			// delivery-time fields and then falls through to return false.
			if (rtnStr.equals("[]")) {
				szname_info="";
				szDelivery_address="";
				profile_id="";
				songhuoshijian="";
			}
			else {
				if(nIndex==1){
					JSONObject jsonFather = new JSONObject(rtnStr);
					// the order id is the first key of the returned object
					order_id = rtnStr;
					// Takes the first key out of the raw text. For a reply starting {"42":{, the
					// first ":" is at index 5, so nlen is 4 and substring(2, 4) gives "42". This
					// relies on the reply starting with {" and on the key holding no colon.
					int nlen = order_id.indexOf(":")-1;
					order_id=order_id.substring(2, nlen);
					JSONObject orderObj = jsonFather.getJSONObject(order_id);	
					ds_ListFragmentActivity.Gouwuche.CartStatus=orderObj.getString("status");
					commerce_customer_shipping = orderObj.getString("commerce_customer_shipping");
					commerce_order_total_formatted = orderObj.getString("commerce_order_total_formatted");
					JSONArray commerce_line_items = orderObj.getJSONArray("commerce_line_items");
					
					
					
					// Without the entities object, only status, shipping and the formatted total
					// are set, and the item lists and price fields keep their previous values.
					if(orderObj.has("commerce_line_items_entities")==true){
					JSONObject commerce_line_items_entities = orderObj.getJSONObject("commerce_line_items_entities");
						//解析commerce_order_total的价格
						JSONObject commerce_order_total = orderObj.getJSONObject("commerce_order_total");
						JSONObject data = commerce_order_total.getJSONObject("data");
						JSONArray components = data.getJSONArray("components");
						String nickname;
						String totalamount = commerce_order_total.getString("amount");//总的价格
						totalPrice = totalamount;
						// Each component is matched by name: base_price goes to productPrice,
						// standard shipping puts its amount into freight, and free shipping sets
						// freight to "0". If a name appears more than once, the last one wins.
						for(int i=0;i<components.length();i++){
							JSONObject nameobj = components.getJSONObject(i);
							nickname = nameobj.getString("name");
							JSONObject price = nameobj.getJSONObject("price");
							String amount = price.getString("amount");
							if(nickname.equals("base_price"))//判断是不是商品价格
								productPrice = amount;
							else if(nickname.equals("flat_rate_standard_shipping"))//运费价格
								freight=amount;
							else if(nickname.equals("flat_rate_free_shipping"))
								freight = "0";
						}
						// Unlike name_list and category_list, these two lists are rebuilt on every
						// mode 1 parse.
						listProductItemID = new ArrayList<String>();
						field_op_limit_list = new ArrayList<CashDeliveryModel>();
					for(int n=0; n<commerce_line_items.length();n++){
						Map<String,String> productName = new HashMap<String,String>();
						Map<String,String> productUnit = new HashMap<String,String>();
						String productItemId = commerce_line_items.get(n).toString();
						listProductItemID.add(productItemId);
						CashDeliveryModel caModel = new CashDeliveryModel();
						// The model briefly holds the line item id; only product items overwrite
						// it with the real flag and get added to field_op_limit_list.
						caModel.setField_op_support(productItemId);
						JSONObject lineItem = commerce_line_items_entities.getJSONObject(productItemId);
						String type = lineItem.getString("type");
						if(type.equals("product"))
						{
							String szNumber = lineItem.getString("quantity");
							String ProductID = lineItem.getString("commerce_product");
							String ProName = lineItem.getString("line_item_title");
							String field_op_support = lineItem.getString("field_op_support");
							//是否支持货到付款的集合
							caModel.setField_op_support(field_op_support);
							field_op_limit_list.add(caModel);
							// A single product whose flag reads "null", "false" or "0" sets the
							// shared flag to true, and this code never sets it back to false.
							if(field_op_support.equals("null")||field_op_support.equals("false")||field_op_support.equals("0"))
							  {
								ds_ListFragmentActivity.Gouwuche.bResult_suport_huodaofukuan=true;
							  }
							String ProductPrice = lineItem.getString("commerce_total_formatted");
							String UnitPrice = lineItem.getString("commerce_unit_price_formatted");
							// For example, 2 of a product give category_list an entry mapping that
							// line item id to {"2": unit price text}.
							productName.put(ProName, ProductID);
							productUnit.put(szNumber, UnitPrice);
							name_list.put(productItemId, productName);
							category_list.put(productItemId, productUnit);
						}
					}
					}
				}
				if(nIndex==2){
					if (rtnStr.equals("[]")) {
						szname_info="";
						szDelivery_address="";
						profile_id="";
						return false;//判断是否有收货地址
					}
					JSONArray array = new JSONArray(rtnStr);	
					int n=array.length();
					// only the first profile is used
					for (int i = 0; i < n; i++) {
						JSONObject obj = (JSONObject) array.get(i);
						profile_id=obj.getString("profile_id");
						if(commerce_customer_shipping!=null){
							if(commerce_customer_shipping.equals(profile_id)){
								
							}
						}
						JSONObject address = obj.getJSONObject("commerce_customer_address");
						JSONArray und = address.getJSONArray("und");
						int nSize=und.length();
						// only the first address entry is used
						for(int j=0;j<nSize;j++){
							JSONObject tmpobj = (JSONObject) und.get(j);
							szDelivery_address = tmpobj.getString("premise");
							province = tmpobj.getString("administrative_area");
							city = tmpobj.getString("locality");
							area= tmpobj.getString("thoroughfare");
							szname_info=tmpobj.getString("name_line");
							// Five spaces separate the name from the phone values appended below.
							// Several phone entries are joined with no separator.
							szname_info=szname_info+"     ";
							break;
						}
						// The phone field is read only when it is a JSON object. Any other JSON
						// type leaves szname_info as the padded name.
						if(obj.get("field_sjhm") instanceof JSONObject){
							JSONObject sjhm=obj.getJSONObject("field_sjhm");
							JSONArray shouji=sjhm.getJSONArray("und");
							nSize = shouji.length();
							for(int j=0;j<nSize;j++){
								JSONObject tmpobj = (JSONObject) shouji.get(j);
								szname_info=szname_info+tmpobj.getString("value");
							}
						}
						if(obj.has("field_arrived_time")==true){
							if(obj.get("field_arrived_time") instanceof JSONObject){
								JSONObject field_arrived_time=obj.getJSONObject("field_arrived_time");
								JSONArray arrived_time=field_arrived_time.getJSONArray("und");
								nSize = arrived_time.length();
								// If several delivery-time entries exist, the last one is kept.
								for(int j=0;j<nSize;j++){
									JSONObject tmpobj = (JSONObject) arrived_time.get(j);
									songhuoshijian=tmpobj.getString("value");
								}
							}
						}
						break;
					}
				}
				if(nIndex==3){
					if (rtnStr.equals("[]")) {
						order_id=status="";
					}
					else{
						JSONObject jsonFather = new JSONObject(rtnStr);//订单id
						order_id = rtnStr;
						// Uses the same first-key extraction as mode 1.
						int nlen = order_id.indexOf(":")-1;
						order_id=order_id.substring(2, nlen);
						JSONObject orderObj = jsonFather.getJSONObject(order_id);	
						ds_ListFragmentActivity.Gouwuche.CartStatus=orderObj.getString("status");
						commerce_customer_shipping = orderObj.getString("commerce_customer_shipping");
						JSONArray commerce_line_items = orderObj.getJSONArray("commerce_line_items");
						for(int n=0; n<commerce_line_items.length();n++){
							String commerce_line_items_n = commerce_line_items.getString(n);
							JSONObject commerce_line_items_entities = orderObj.getJSONObject("commerce_line_items_entities");
							JSONObject commerce_line_items_m = commerce_line_items_entities.getJSONObject(commerce_line_items_n);
							String type = commerce_line_items_m.getString("type");
							if(type.equals("product"))
							{
								String quantity = commerce_line_items_m.getString("quantity");
								// Quantity text is parsed as a float and truncated, so "2.00" adds
								// 2 and "1.5" adds 1. Text that is not a number throws
								// NumberFormatException, which the JSONException handler below
								// does not catch.
								nGouwucheCount+=(int) Float.parseFloat(quantity);
							}
						}
					}
				}
				}
				}catch (JSONException e) {
			// Fields assigned before the failing key keep their new values, and the method still
			// returns false.
			e.printStackTrace();
		}
		}
		return false;
	}



}
