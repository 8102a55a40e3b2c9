/*
 * Builds request bodies and parses replies for one message code, with the public nIndex choosing
 * the operation in both directions. toSendString returns an empty body for index 1, an
 * order-creation JSON for 1001 and a payment-status JSON for 2. parseRecvString reads an address
 * list into infoModelList for index 101, and a bank list into the static confirm_order6.listDatas
 * for index 6. The caller sets nIndex and the public input fields before each call and reads the
 * results afterwards. The address-part fields are left holding the values of the last list entry
 * processed.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.confirm_order6;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.DeliveryInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_OrderAddressMessage extends IC_Message 
{
	
	/**
	 * Selects both the request built and the reply format expected; only 1, 2 and 1001 produce a
	 * body, and only 101 and 6 are parsed, so any other value sends "" and parses nothing.
	 */
	public int nIndex;
	public int flag;
	
	public IC_OrderAddressMessage ()
	{
		// Both constructors pass the same message code to IC_Message; the second also hands over
		// the callback.
		super ("2014090101");
	}
	public IC_OrderAddressMessage (J_MessageCallback tempCallback)
	{
		super("2014090101",tempCallback);
	}
	 /**
	  * These address fields are reset to "" at the start of each list entry during an index-101
	  * parse, so afterwards they hold the last entry's parts.
	  */
	 String name_line;		//收货人姓名		
	 String field_sjhm;		//收货人电话
	 String premise;		//门牌号		小区地址
	 String postal_code;	//邮政编码		-
	 String thoroughfare;	//小区			区/县
	 String locality;		//城市			市
	 String administrative_area;	//省	
	 String country;				//国家
	String commerce_customer_address;
	public String profile_id;
	/**
	 * Parsing writes each phone and arrival-time "value" here, so after an index-101 parse it
	 * holds the last such value read.
	 */
	public String region_id;
	 String field_arrived_time;
	public String PayMentStatus;
	public String field_payment_methods;
	public String User_ID;
	public String User_order_id;
	public String User_amount;
	
	/**
	 * Replaced by a new list on each index-101 parse; an entry is kept only when both field_sjhm
	 * and field_arrived_time are JSON objects.
	 */
	public List<DeliveryInfoModel> infoModelList;
	
	/**
	 * Each branch returns its own string, so the first matching index decides the result; if put
	 * throws, the trace is printed and the object built so far is still returned.
	 */
	@Override
	public String toSendString() {//nIndex=1        获取个人所有物流地址
		if (nIndex == 1) {
			return "";
		}
		if (nIndex == 1001) {//创建订单
			JSONObject jsonObject = new JSONObject();
			try {

				// Only uid, amount and order_id come from fields; currency, status, remote status
				// and payment method are fixed. With org.json, a null field value makes put drop
				// that key instead of writing it.
				jsonObject.put("uid", User_ID);
				jsonObject.put("currency_code", "CNY");
				jsonObject.put("amount", User_amount);
				jsonObject.put("status", "pending");
				jsonObject.put("remote_status", "待审核");
				jsonObject.put("order_id", User_order_id);
				jsonObject.put("payment_method", "payment_commerce_1");
				jsonObject.put("instance_id",
						"payment_commerce_1|commerce_payment_payment_commerce_1");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
		
		if (nIndex == 2) {//发送支付状态
			JSONObject jsonObject = new JSONObject();
			try {
				
				// All three values come from public fields that the caller fills before sending.
				jsonObject.put("status", PayMentStatus);//支付状态
				jsonObject.put("commerce_customer_shipping", profile_id);//订单地址profile_id
				jsonObject.put("field_payment_methods", field_payment_methods);//支付方式
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
		
		
		return "";
	}

	/**
	 * Returns false on every path, so results must be read from infoModelList or
	 * confirm_order6.listDatas. A JSONException ends the parse early, and entries already added
	 * stay in the list.
	 */
	@Override
	public boolean parseRecvString(String recvString)
	{
		if (nIndex == 101) {//获取地址列表
			name_line = "";
			try {
				JSONArray JsonArray = new JSONArray(recvString);
				// A reply that is not a JSON array throws on the line above, so the previous list
				// (or null) is left in place.
				infoModelList = new ArrayList<DeliveryInfoModel>();
				int regionNum = JsonArray.length();
				for (int i = 0; i < regionNum; i++) {
					HashMap<String, Object > map = new HashMap<String, Object>();
					JSONObject jsuFather = (JSONObject) JsonArray.get(i);
					// This local shadows the field flag and stays true only when both the phone
					// and the arrival-time objects are present.
					boolean flag = true;
					String profile_id = jsuFather.getString("profile_id");
					
					String address_info="";//将地址信息分级一起头可能有重复
					
					JSONObject jsonObject_2 = jsuFather.getJSONObject("commerce_customer_address");

					JSONArray JsonArray_2 = jsonObject_2.getJSONArray("und");
					int regionNum_1 = JsonArray_2.length();
					DeliveryInfoModel infoModel = new DeliveryInfoModel();
					administrative_area = "";
					locality = "";
					thoroughfare = "";
					premise = "";
					name_line = "";
					// If "und" holds several entries, only the last one's values survive. If it is
					// empty, the fields stay empty.
					for (int j = 0; j < regionNum_1; j++) {
						JSONObject jsuFather_2 = (JSONObject) JsonArray_2
								.get(j);
						
						administrative_area = jsuFather_2.getString("administrative_area");
						locality = jsuFather_2.getString("locality");
						thoroughfare = jsuFather_2.getString("thoroughfare");
						premise = jsuFather_2.getString("premise");
						name_line = jsuFather_2.getString("name_line");
						
						
						// Province and city are merged when they are equal: "X","X","Y","Z" gives
						// "XYZ", while "X","W","Y","Z" gives "XWYZ".
						if (administrative_area.equals(locality)) {
							address_info = administrative_area + thoroughfare + premise;
						}else {
							address_info = administrative_area + locality+ thoroughfare + premise;
						}
						
					
						// Five spaces separate the name from the phone numbers appended below, so
						// name "A" with phone "123" becomes "A     123".
						name_line = name_line+"     ";
					}
					
					infoModel.setProvince(administrative_area);
					infoModel.setCity(locality);
					infoModel.setArea(thoroughfare);
					infoModel.setAddress(address_info);
					
					// get throws when the key is absent, which aborts the whole parse; a key that
					// is present but not an object only drops this entry.
					if (jsuFather.get("field_sjhm") instanceof JSONObject) {
						JSONObject jsonObject_3 = jsuFather.getJSONObject("field_sjhm");
						int regionNum_2 = jsonObject_3.length();
						
						JSONArray JsonArray_3 = jsonObject_3.getJSONArray("und");
						regionNum_1 = JsonArray_3.length();
						// Phone values are appended with no separator, so phones "1" and "2" give
						// "A     12".
						for (int j = 0; j < regionNum_1; j++) {
							JSONObject jsuFather_3 = (JSONObject) JsonArray_3
									.get(j);
							region_id = jsuFather_3.getString("value");
							name_line +=region_id;
						}
						infoModel.setName(name_line);

					} else {
						flag = false;
					}
					
					if (jsuFather.get("field_arrived_time") instanceof JSONObject) {
						JSONObject jsonObject_4 = jsuFather.getJSONObject("field_arrived_time");
						
						JSONArray JsonArray_3 = jsonObject_4.getJSONArray("und");
						regionNum_1 = JsonArray_3.length();
						for (int j = 0; j < regionNum_1; j++) {
							JSONObject jsuFather_3 = (JSONObject) JsonArray_3
									.get(j);
							region_id = jsuFather_3.getString("value");
							// When "und" holds several values, the last setSzTime call wins.
							infoModel.setSzTime(region_id);
						}
					} else {
						flag = false;
					}
					
					// profile_id must be a decimal integer string; otherwise Integer.valueOf
					// throws NumberFormatException, which the JSONException handler below does not
					// catch.
					infoModel.setProfile_id(Integer.valueOf(profile_id));
					
					if (flag == true) {
						infoModelList.add(infoModel);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Bank entries are appended to the shared static list, and nothing here clears it first.
		if (nIndex == 6) {//获取银行列表内容
			try {
				JSONArray JsonArray = new JSONArray(recvString);
				int regionNum = JsonArray.length();
				for (int i = 0; i < regionNum; i++) {
					String picName="";
					JSONObject jsuFather = (JSONObject) JsonArray.get(i);
					String Title = jsuFather.getString("title");
					
					JSONObject jsuFather_2 = jsuFather.getJSONObject("field_bank_logo");
					JSONArray JsonArray_2 = jsuFather_2.getJSONArray("und");
					int regionNum_1 = JsonArray_2.length();
					// Only the last logo in "und" is kept, and picName stays "" when "und" is
					// empty. substring(9) drops the first nine characters, so a 20-character uri
					// keeps 11. A uri shorter than nine characters throws
					// StringIndexOutOfBoundsException.
					for (int j = 0; j < regionNum_1; j++) {
						JSONObject jsuFather_3 = (JSONObject) JsonArray_2
								.get(j);
						picName = jsuFather_3.getString("uri");
						int nlen = picName.length();
						picName = picName.substring(9, nlen);
					}
					
					confirm_order6.RadioGroupProperties Bankinfo = new confirm_order6.RadioGroupProperties();
					// The first bank in the reply is marked as selected by default.
					if (i==0) {
						Bankinfo.bSelectStatus = true;
					}else {
						Bankinfo.bSelectStatus = false;
					}
					
					Bankinfo.name = Title;
					Bankinfo.setUrl(picName);
					confirm_order6.listDatas.add(Bankinfo);
					
			
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		return false;
	}

	
}
