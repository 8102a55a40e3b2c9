/*
 * Queries nearby or filtered service listings and turns each returned item into an
 * IC_MainSecond.productinfo appended to listDatas. toSendString adds location, filter, offset and
 * limit parameters from the public fields. parseRecvString reads phone, address, description,
 * attestation, division, images and distance from the nested "und" or "zh-hans" arrays of each
 * item. listDatas is never cleared here, so successive replies accumulate in it.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IC_MainSecond;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ConvenienceServicesMessage extends IC_Message{
	/**
	 * lat, lon and radius are sent only when non-null; the four filters also need to be non-empty.
	 * offset and limit are always sent, and an unset one becomes the text "null".
	 */
	public String lat;
	public String lon;
	public String radius;
	public String field_app_category;
	public String promote;
	public String sticky;
	public String field_division;
	public String offset; 
	public String limit;
	/**
	 * field_distance is overwritten for every item during parsing, so afterwards it holds the last
	 * item's distance or null.
	 */
	public String field_distance;

	public ArrayList<IC_MainSecond.productinfo> listDatas = new ArrayList<IC_MainSecond.productinfo>();
	public IC_ConvenienceServicesMessage() {
		super("2015020519");
	}
	
	public IC_ConvenienceServicesMessage(J_MessageCallback messagecallback) {
		super("2015020519",messagecallback);
	}
	
	@Override
	public String toSendString() {
		// Every parameter starts with "&", so the result always begins with "&". Example: lat
		// "30", lon "120", category "5", offset "0", limit "10" gives
		// "&lat=30&lon=120&filter[field_app_category]=5&offset=0&limit=10".
		StringBuffer sbRet = new StringBuffer();
		if(lat != null)
	    sbRet.append("&lat="+lat);
		if(lon != null)
	    sbRet.append("&lon="+lon);
		if(radius != null)
	    sbRet.append("&radius="+radius);
		if(field_app_category != null && !field_app_category.equals("")){
			sbRet.append("&filter[field_app_category]="+field_app_category);
		}
		if(promote != null && !promote.equals("")){
			sbRet.append("&filter[promote]="+promote);
		}
		if(sticky != null && !sticky.equals("")){
			sbRet.append("&filter[sticky]="+sticky);
		}
		if(field_division != null && !field_division.equals("")){
			sbRet.append("&filter[field_division]="+field_division);
		}
		sbRet.append("&offset="+offset);
	    sbRet.append("&limit="+limit);
		return sbRet.toString();
	}

	@Override
	public boolean parseRecvString(String lpszReason) {

		try{
			if(lpszReason != null){
			    // Empty, "[]" and "[false]" replies skip parsing and add nothing.
			    if(!lpszReason.equals("") && !lpszReason.equals("[]") && !lpszReason.equals("[false]")){
					  JSONArray  ConvenienceServicesNameList = new JSONArray(lpszReason);
					  // totalpage is the number of items in this reply, and it is copied onto each
					  // item.
					  int totalpage = ConvenienceServicesNameList.length();
					  for(int j = 0; j < totalpage; j++){
						      JSONObject datas_ = (JSONObject)ConvenienceServicesNameList.get(j);
						      String description_ = "";
						      // NidName holds the title and title holds the nid; both are assigned
						      // crosswise below, so each lands in its matching field.
						      String NidName = datas_.getString("title");
						      String title = datas_.getString("nid");
						      // field_phone must be an object with an "und" array, or a
						      // JSONException ends the parse; items already added remain. The last
						      // phone value in the array wins.
						      JSONObject paramter04 = datas_.getJSONObject("field_phone");
					    	  JSONArray typenum04 = paramter04.getJSONArray("und");
					    	  String telephone_ = "";
					    	  String site0 = "";
					    	  String difference = "";
					    	  String site ="";
					    	  ArrayList<String> product_pics = null;
					    	  int len = typenum04.length();
						      for(int k = 0; k < len; k++){
							        JSONObject field_phone_list = typenum04.getJSONObject(k);
							        telephone_= field_phone_list.getString("value");
							        int i =  telephone_.length();
						       }
						      
						  	  // The address uses the last entry's safe_value and has the same
						  	  // required shape as the phone field.
						  	  paramter04 = datas_.getJSONObject("field_details_address");
					    	  typenum04 = paramter04.getJSONArray("und");
					    	  len = typenum04.length();
						      for(int k = 0; k < len; k++){
							        JSONObject field_details_address_list = typenum04.getJSONObject(k);
							        site0 = field_details_address_list.getString("safe_value");
							        int i =  site0.length();
							        
						       }
							  // An array body gets the placeholder text. Otherwise the last "und"
							  // value is used with <p>, </p>, <br /> and &nbsp; removed, so
							  // "<p>Open&nbsp;daily</p>" becomes "Opendaily".
							  if(datas_.get("body") instanceof  JSONArray){
								  description_ = "暂无相关信息";
							  }
							  else{
								  paramter04 = datas_.getJSONObject("body");
								  typenum04 = paramter04.getJSONArray("und");
								  len = typenum04.length();
							      for(int k = 0; k < len; k++){
								    JSONObject Description_list = typenum04.getJSONObject(k);
								    description_ = Description_list.getString("value");
								    description_ = description_.replaceAll("<p>", "");
								    description_ = description_.replaceAll("<br />", "");
								    description_ = description_.replaceAll("&nbsp;", "");
								    description_ = description_.replaceAll("</p>", "");
								    int i =  description_.length();
							       }
							  }
						      
					    	  // field_app_attestation is required in the same shape, and the last
					    	  // value wins.
					    	  paramter04 = datas_.getJSONObject("field_app_attestation");
					    	  typenum04 = paramter04.getJSONArray("und");
					    	  len = typenum04.length();
						      for(int k = 0; k < len; k++){
							        JSONObject field_app_attestation_list = typenum04.getJSONObject(k);
							        site = field_app_attestation_list.getString("value");
							        int i =  site.length();
							          
						       }
						      
						     String categoryname = ""; 
						     // field_division is optional: unless it is an object, the division
						     // stays an empty string. Otherwise the last tid is used.
						     if(datas_.has("field_division") && datas_.get("field_division") instanceof  JSONObject ){
						     paramter04 = datas_.getJSONObject("field_division");
				    		 typenum04 = paramter04.getJSONArray("und");
				    		 len = typenum04.length();
					        for(int k = 0; k < len; k++){
						        JSONObject field_division_list = typenum04.getJSONObject(k);
						        categoryname = field_division_list.getString("tid");
						        int i =  categoryname.length();
					      }
						     }
						     IC_MainSecond.productinfo readDatas = new IC_MainSecond.productinfo();
					    	 String picturetitle = datas_.getString("field_images");
							  int PictureTitleLen = picturetitle.length();
							  if (picturetitle != null && picturetitle.length() > 10){
								  paramter04 = datas_.getJSONObject("field_images");
						    	  typenum04 = paramter04.getJSONArray("zh-hans");
								  product_pics = new ArrayList<String>();
							      len = typenum04.length();
							      for(int k = 0; k < len; k++){
								        JSONObject product_pics_list = typenum04.getJSONObject(k);
								        difference = product_pics_list.getString("uri");
								        int nlen = difference.length();
								        product_pics.add(difference.substring(9, nlen));
							       }
							  }
							      
							  
							     if (datas_.has("field_distance")) {
							    	// field_distance is a class field. An item without it gets
							    	// no distance.
							    	field_distance = datas_.getString("field_distance");
								 } else {
							    	field_distance = null;
								 }
							     
							     					    	 
						    	 readDatas.nid = title;
						    	 readDatas.field_phone = telephone_;
						    	 readDatas.field_details_address  = site0;
						    	 readDatas.title = NidName;
						    	 readDatas.body = description_;
						    	 readDatas.field_app_attestation = site;
						    	 readDatas.field_division = categoryname;
						    	 // field_app_category is always set to an empty string, whatever
						    	 // the request filtered on.
						    	 readDatas.field_app_category = "";
						    	 readDatas.field_images = product_pics;
						    	 readDatas.totalpage = totalpage;//该类别总共搜索到的数目
						    	 readDatas.distance = field_distance;//定位的物体和目标物体的距离
						    	 listDatas.add(readDatas);
					    }
					    return false;  
					  }
					  }
				  

				} catch (JSONException e) {
			        e.printStackTrace();
			        return false;
			        }

			return false;
	}

}
