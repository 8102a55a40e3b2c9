/*
 * Builds and parses the JSON for one message type whose behaviour is chosen by nIndex. With nIndex
 * 1, toSendString packs the public address, phone and time fields into a nested object, and
 * parseRecvString reads profile_id back. With nIndex 3, 4 or 5, parseRecvString turns a JSON array
 * of regions into a name-to-id map in ProvinceArray, CityArray or HomeTownArray. Callers set
 * nIndex and the input fields before building or parsing, and each parse with 3, 4 or 5 replaces
 * its map.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_DeliveryAddressMessage extends IC_Message{

	public String profile_id;
	/**
	 * Inputs read by toSendString when nIndex is 1; Uid is the one sent as "uid".
	 */
	public  String CITY,PROVINCE,HOMETOWN,TIME,NAME,NUMBER,ADDRESS,Uid,UID;
	/**
	 * Region name to region id, filled by parseRecvString for nIndex 3, 4 and 5; a name that
	 * repeats keeps the id of its last occurrence.
	 */
	public  Map<String, String> ProvinceArray,CityArray,HomeTownArray;
	/**
	 * Selects the request: 1 builds and parses the address message, 3 to 5 parse region lists, and
	 * any other value sends an empty string and parses nothing.
	 */
	public  int nIndex;
	public IC_DeliveryAddressMessage() {
		super("2014082216");
	}
	
	public IC_DeliveryAddressMessage(J_MessageCallback mCallback) {
		super("2014082216", mCallback);
	}

	@Override
	public String toSendString() {
		String sendJson = "";
		// Any nIndex other than 1 returns the empty string.
		if(nIndex == 1){
		  JSONObject jsonOut = new JSONObject();
		  JSONObject addressObject= new JSONObject();
		  JSONObject itemposition= new JSONObject();
		  JSONArray  itemlist = new JSONArray();
		  JSONObject itemposition_name_line= new JSONObject();
		  JSONObject field_sjhm= new JSONObject();
		  JSONObject field_arrived_time_value= new JSONObject();
		  JSONObject field_arrived_time= new JSONObject();
		  JSONArray field_sjhm_list = new JSONArray();
		  JSONArray field_arrived_time_list = new JSONArray();
		  
		  try {
			  addressObject.put("country", "CN");
			  addressObject.put("administrative_area", PROVINCE);
			  addressObject.put("locality", CITY);
			  // Country and postal code are fixed; only area, city, street, premise and name come
			  // from the fields.
			  addressObject.put("postal_code", "518000");
			  addressObject.put("thoroughfare", HOMETOWN);
			  addressObject.put("premise", ADDRESS);
			  addressObject.put("name_line", NAME);
			  // Each field value is wrapped as {"und": [ {...} ]}, so the address sits at index 0
			  // of a one-element array.
			  itemlist.put(0, addressObject);
			  jsonOut.put("type", "shipping");
			  jsonOut.put("uid", Uid);
			  itemposition.put("und", itemlist);
			  
			  itemposition_name_line.put("value", NUMBER);
			  field_sjhm_list.put(0, itemposition_name_line);
			  field_sjhm.put("und", field_sjhm_list);
			  
			  field_arrived_time_value.put("value", TIME);
			  field_arrived_time_list.put(0, field_arrived_time_value);
			  field_arrived_time.put("und", field_arrived_time_list);
			  // accumulate on a key not yet present stores the value as is, like put; a second
			  // accumulate on the same key would turn it into an array.
			  jsonOut.accumulate("commerce_customer_address", itemposition);
			  jsonOut.accumulate("field_sjhm", field_sjhm);
			  jsonOut.accumulate("field_arrived_time", field_arrived_time);
		} catch (JSONException e1) {
			
			e1.printStackTrace();
		}
		  
		  sendJson = jsonOut.toString();
		}  
		return sendJson;  
	}


	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bRet = false;
		
		try {
			JSONObject jsonRet = null;

			// The reply here is an object; a missing profile_id is caught inside, and bRet stays
			// false in this branch.
			if(nIndex == 1){
	           
				try {
					jsonRet = new JSONObject(rtnStr);
					
					profile_id = jsonRet.getString("profile_id");
					profile_id = jsonRet.getString("profile_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			// The reply is a JSON array of objects with region_name and region_id, e.g.
			// [{"region_name":"A","region_id":"7"}] gives {"A":"7"}; a parse failure jumps to the
			// outer catch with the new map partly filled and the result false.
			if(nIndex == 3){
				ProvinceArray =  new HashMap<String, String>();
				JSONArray provinceList = new JSONArray(rtnStr);
				JSONObject provinceobject = null;
				
				int count = provinceList.length();
				String province_region_name,province_region_id;
				for (int i = 0; i < count; i++) {
					provinceobject = (JSONObject)provinceList.get(i);
					province_region_name = provinceobject.getString("region_name");
					province_region_id = provinceobject.getString("region_id");
					ProvinceArray.put(province_region_name, province_region_id);
				}
				bRet = true;
			}
			
			if(nIndex == 4){
				CityArray =  new HashMap<String, String>();
				JSONArray provinceList = new JSONArray(rtnStr);
				JSONObject provinceobject = null;
				
				int count = provinceList.length();
				String city_region_name,city_region_id;
				for (int i = 0; i < count; i++) {
					provinceobject = (JSONObject)provinceList.get(i);
					city_region_name = provinceobject.getString("region_name");
					city_region_id = provinceobject.getString("region_id");
					CityArray.put(city_region_name, city_region_id);
				}
				bRet = true;
			}
			
			if(nIndex == 5){
				HomeTownArray =  new HashMap<String, String>();
				JSONArray provinceList = new JSONArray(rtnStr);
				JSONObject provinceobject = null;
				
				int count = provinceList.length();
				String hometown_region_name,hometown_region_id;
				for (int i = 0; i < count; i++) {
					provinceobject = (JSONObject)provinceList.get(i);
					hometown_region_name = provinceobject.getString("region_name");
					hometown_region_id = provinceobject.getString("region_id");
					HomeTownArray.put(hometown_region_name, hometown_region_id);
				}
				bRet = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}
}
