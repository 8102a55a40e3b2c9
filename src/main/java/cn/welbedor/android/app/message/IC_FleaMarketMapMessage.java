/*
 * Builds the query for a map of second-hand listings and parses the reply into one FleaMarketModel
 * per community, each holding its listings. toSendString appends only non-empty filters as
 * "&name=value" pairs. parseRecvString walks the root object's keys as community ids, reads title,
 * count and position, then walks the nested nodes object, copying each listing's fixed fields and
 * the last entry of each optional und array. fleaMarketList is replaced on each parse of a reply
 * with content, while total keeps counting across parses of the same object.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.FleaMarketModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手市场地图数据发送解析
 * @ClassName:     IC_FleaMarketMapMessage
 */
public class IC_FleaMarketMapMessage extends IC_Message{
	
	/**
	 * Query inputs; null or empty ones are left out of the request.
	 */
	public  String lat,lon,radius,classified_category,field_classified,field_secondary_price_range;
	/**
	 * These values are reset for each node, so a node without one of these fields gets null, or
	 * "0" for the price, which IC_FleaMarketMapFilterActivity parses as an integer.
	 */
	private String body_value,contacts_value,phone_value,listprice_value,classified_category_value;
	/**
	 * Running count of listings seen, stored on each listing, so with 2 nodes in the first
	 * community and 3 in the second the last listing holds 5.
	 */
	private int total=0;
	/**
	 * Null until a reply with content is parsed.
	 */
	public ArrayList<FleaMarketModel> fleaMarketList;
	
	public IC_FleaMarketMapMessage() {
		super("2015020520");
	}

	public IC_FleaMarketMapMessage(J_MessageCallback mCallback) {
		super("2015020520", mCallback);
	}

	@Override
	public String toSendString() {
		 StringBuffer sb = new StringBuffer();
			// Example: lat "22.5", radius "3" and the rest empty give "&lat=22.5&radius=3".
			if(lat!=null && !lat.equals("")){
				sb.append("&lat=" + lat);
			}
			if(lon!=null && !lon.equals("")){
		        sb.append("&lon=" + lon);
			}
			if(radius!=null && !radius.equals("")){
		        sb.append("&radius=" + radius);
			}
			if(classified_category!=null && !classified_category.equals("")){
				sb.append("&filter[classified_category]=" + classified_category);
			}
			if(field_classified!=null && !field_classified.equals("")){
		        sb.append("&filter[field_classified]=" + field_classified);
			}
			if(field_secondary_price_range!=null && !field_secondary_price_range.equals("")){
		        sb.append("&filter[field_secondary_price_range]=" + field_secondary_price_range);
			}
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bRet = false;
		try {
			JSONObject jsonRoot = null;
			JSONObject jsonFather = null;
			JSONObject jsonTemp = null;
			// Empty, "[]" and "[false]" replies count as no data and leave fleaMarketList as it
			// was.
			if (rtnStr!=null && rtnStr!=null&&!rtnStr.equals("")&&!rtnStr.equals("[]")&&!rtnStr.equals("[false]")) {
				jsonRoot = new JSONObject(rtnStr);
				Iterator<String> it = null;
				fleaMarketList =  new ArrayList<FleaMarketModel>();
				it = jsonRoot.keys();
				while (it.hasNext()) {
					FleaMarketModel fleaMarketModel = new FleaMarketModel();
					String community_id = it.next();
					jsonFather = jsonRoot.getJSONObject(community_id);
					fleaMarketModel.setCommunity_id(community_id);
					fleaMarketModel.setTitle(jsonFather.getString("title"));
					fleaMarketModel.setCount(jsonFather.getString("count"));
					fleaMarketModel.setLat(jsonFather.getString("lat"));
					fleaMarketModel.setLon(jsonFather.getString("lon"));
					
					List<FleaMarketModel> flealist = new ArrayList<FleaMarketModel>();
					
					JSONObject nodes  = jsonFather.getJSONObject("nodes");
					Iterator<String> its=nodes.keys();
					while(its.hasNext()) {
						 total++;
						String id=its.next();
						jsonTemp = nodes.getJSONObject(id);
						FleaMarketModel fleaMarket = new FleaMarketModel();
						body_value = contacts_value = phone_value = classified_category_value = null;
						listprice_value = "0";
						
						if(jsonTemp.has("field_images")&&(jsonTemp.get("field_images") instanceof JSONObject))				
						{
							ArrayList<String> imagesList = new ArrayList<String>();
							JSONObject field_images= jsonTemp.getJSONObject("field_images");
							if(field_images.has("zh-hans")){
								JSONArray zhhans= field_images.getJSONArray("zh-hans");
								for(int i = 0; i < zhhans.length(); i++){
									imagesList.add(zhhans.getJSONObject(i).getString("uri").replace("public://", ""));
								}
							}else if(field_images.has("und")){
								JSONArray zhhans= field_images.getJSONArray("und");
								for(int i = 0; i < zhhans.length(); i++){
									imagesList.add(zhhans.getJSONObject(i).getString("uri").replace("public://", ""));
								}
							}
							fleaMarket.setImagesList(imagesList);
						}
						
						if(jsonTemp.has("body")&&(jsonTemp.get("body") instanceof JSONObject))					
						{
							JSONObject body= jsonTemp.getJSONObject("body");
							JSONArray und=body.getJSONArray("und");
							// With several und entries only the last safe_value is kept; an empty
							// array leaves the value null.
							for(int i = 0; i < und.length(); i++){
								JSONObject undjson = und.getJSONObject(i);
								body_value = undjson.getString("safe_value");
							}
						}
						
						if(jsonTemp.has("field_contacts")&&(jsonTemp.get("field_contacts") instanceof JSONObject))					
						{
							JSONObject contacts= jsonTemp.getJSONObject("field_contacts");
							JSONArray und=contacts.getJSONArray("und");
							for(int i = 0; i < und.length(); i++){
								JSONObject undjson = und.getJSONObject(i);
								contacts_value = undjson.getString("safe_value");
							}
						}
						
						if(jsonTemp.has("field_phone")&&(jsonTemp.get("field_phone") instanceof JSONObject))					
						{
							JSONObject phone= jsonTemp.getJSONObject("field_phone");
							JSONArray und=phone.getJSONArray("und");
							for(int i = 0; i < und.length(); i++){
								JSONObject undjson = und.getJSONObject(i);
								phone_value = undjson.getString("value");
							}
						}
						
						if(jsonTemp.has("field_listprice")&&(jsonTemp.get("field_listprice") instanceof JSONObject))					
						{
							JSONObject listprice= jsonTemp.getJSONObject("field_listprice");
							JSONArray und=listprice.getJSONArray("und");
							for(int i = 0; i < und.length(); i++){
								JSONObject undjson = und.getJSONObject(i);
								// The price stays "0" when field_listprice is missing or not an
								// object.
								listprice_value = undjson.getString("amount");
							}
						}
						
						if(jsonTemp.has("classified_category")&&(jsonTemp.get("classified_category") instanceof JSONObject))					
						{
							JSONObject classified_category= jsonTemp.getJSONObject("classified_category");
							JSONArray und=classified_category.getJSONArray("und");
							for(int i = 0; i < und.length(); i++){
								JSONObject undjson = und.getJSONObject(i);
								classified_category_value = undjson.getString("tid");
							}
						}
						
						// title, changed, nid, city, address and area are required: a missing one
						// throws, and the catch ends the whole parse, so fleaMarketList keeps only
						// communities finished before the current one.
						fleaMarket.setClassified_title(jsonTemp.getString("title"));
						fleaMarket.setChanged(jsonTemp.getString("changed"));
						fleaMarket.setBody(body_value);
						fleaMarket.setField_contacts(contacts_value);
						fleaMarket.setField_phone(phone_value);
						fleaMarket.setField_listprice(listprice_value);
						fleaMarket.setNid(jsonTemp.getString("nid"));
						fleaMarket.setClassified_category(classified_category_value);
						fleaMarket.setCity(jsonTemp.getString("city"));
						fleaMarket.setAddress(jsonTemp.getString("address"));
						fleaMarket.setArea(jsonTemp.getString("area"));
						fleaMarket.setTotal(total);
						
						flealist.add(fleaMarket);
					}
					
					fleaMarketModel.setFleaMarketList(flealist);
					fleaMarketList.add(fleaMarketModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false on every path.
		return bRet;
	}

}
