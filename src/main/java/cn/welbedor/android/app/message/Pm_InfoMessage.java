/*
 * Builds one of four query formats for an information list request, chosen by nIndex, and parses
 * the JSON reply into IC_MainSecond.productinfo entries in listDatas. The caller sets nIndex and
 * the filter fields first, and toSendString reads only the fields its chosen format uses.
 * parseRecvString walks each reply element and takes the last value from each field's "und" array
 * ("zh-hans" for images). It trims the body markup and the image URIs, then appends one
 * productinfo per element.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IC_MainSecond;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pm_InfoMessage extends IC_Message {

	public String field_division_01;
	public String field_app_category_01;
	public String sticky;
	public String promote;
	public String page_01;
	public String pagesize_01;
	public String keys;
	public String communityid;
	public String field_gcc_audience_entity_id;

	public ArrayList<IC_MainSecond.productinfo> listDatas = new ArrayList<IC_MainSecond.productinfo>();
	/**
	 * Selects the query format built in toSendString: 1, 2, 3 or 4. Any other value yields an
	 * empty string.
	 */
	public int nIndex;//标识符
	private static final String field_division = "&parameters[field_division]=";
	private static final String field_app_category = "&parameters[field_app_category]=";
	private static final String page = "&page=";
	private static final String pagesize = "&pagesize=";
	private static final String type = "type=";
	public String Tvid;

	public Pm_InfoMessage() {
		super("2014102819");
	}

	public Pm_InfoMessage(J_MessageCallback mCallback) {
		super("2014102819", mCallback);
	}

	@Override
	public String toSendString() {
		String str = "";
		if (nIndex == 1) {
			StringBuffer sb = new StringBuffer();
			// Format 1 nests filters under parameters[...] and adds each filter only when it is
			// non-empty. It always adds page and pagesize, so a null page_01 becomes "page=null".
			// Example: division "7", page "1" and pagesize "20" give
			// "&parameters[field_division]=7&page=1&pagesize=20".
			if (field_division_01 != null && !field_division_01.equals("")) {
				sb.append(field_division + field_division_01);
			}
			if (field_app_category_01 != null
					&& !field_app_category_01.equals("")) {
				sb.append(field_app_category + field_app_category_01);
			}
			if (sticky != null && !sticky.equals("")) {
				sb.append("&parameters[sticky]=" + sticky);
			}
			if (promote != null && !promote.equals("")) {
				sb.append("&parameters[promote]=" + promote);
			}
			sb.append(page + page_01);
			sb.append(pagesize + pagesize_01);

			str = sb.toString();
		}else if (nIndex == 2) {
			StringBuffer sb = new StringBuffer();
			// Format 2 uses flat keys and sends communityid as the audience id;
			// field_gcc_audience_entity_id is not read in this branch.
			if (communityid != null && !communityid.equals("")) {
				sb.append("&field_gcc_audience_entity_id=" + communityid);
			}
			if (field_app_category_01 != null && !field_app_category_01.equals("")) {
				sb.append("&field_app_category_tid=" + field_app_category_01);
			}
			if (sticky != null && !sticky.equals("")) {
				sb.append("&sticky=" + sticky);
			}
			if (promote != null && !promote.equals("")) {
				sb.append("&promote=" + promote);
			}
			sb.append("&page=" + page_01);
			sb.append("&pagesize=" + pagesize_01);
			
			str = sb.toString();
		}else if (nIndex == 3) {
			StringBuffer sb = new StringBuffer();
			// Format 3 sends only the audience id, without a check, so a null value appears as
			// "null".
			sb.append("&field_gcc_audience_entity_id="+field_gcc_audience_entity_id);
			str = sb.toString();
		} else if (nIndex == 4) {
			StringBuffer sb = new StringBuffer();
			// Format 4 is the only format that encodes a value (keys). It sends page_01 and
			// pagesize_01 as offset and limit, and only when they are non-empty.
			if (keys != null && !keys.equals("")) {
				sb.append("&keys=" + encode(keys));
			}
			if (field_division_01 != null && !field_division_01.equals("")) {
				sb.append("&filter[field_division]=" + field_division_01);
			}
			if (field_app_category_01 != null
					&& !field_app_category_01.equals("")) {
				sb.append("&filter[field_app_category]=" + field_app_category_01);
			}
			if (sticky != null && !sticky.equals("")) {
				sb.append("&filter[sticky]=" + sticky);
			}
			if (promote != null && !promote.equals("")) {
				sb.append("&filter[promote]=" + promote);
			}
			if (page_01 != null && !page_01.equals("")) {
				sb.append("&offset=" + page_01);
			}
			if (pagesize_01 != null && !pagesize_01.equals("")) {
				sb.append("&limit=" + pagesize_01);
			}
			str = sb.toString();
		}
		
		return str;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// The literal replies "[false]" and "[]" mean no data: nothing is parsed and true is
			// returned.
			if (rtnStr != null && !rtnStr.equals("[false]")
					&& !rtnStr.equals("[]") ) {
				JSONArray jsonArray = new JSONArray(rtnStr);
				int count = jsonArray.length();
				String title = "";
				String nid = "";
				JSONObject child_icon_url = null;
				JSONArray und_array = null;
				int length = 0;
				for (int i = 0; i < count; i++) {
					// Reset for each element so that values from one element never carry into the
					// next.
					String body = "";
					String field_app_attestation = "";
					String field_app_category = "";
					String field_phone = "";
					String field_division = "";
					ArrayList<String> field_images = null;
					String field_details_address = "";
					String picName="";
					JSONObject mJsonObject = (JSONObject) jsonArray.get(i);
					// The keys title, nid, body, field_phone, field_app_attestation and
					// field_images are required. A missing key, or a field_phone that is not an
					// object with an "und" array, throws JSONException and ends parsing with
					// false.
					title = mJsonObject.getString("title");
					nid = mJsonObject.getString("nid");
					// D_field_phone
					child_icon_url = mJsonObject.getJSONObject("field_phone");
					und_array = child_icon_url.getJSONArray("und");
					length = und_array.length();
					// Each of these loops keeps the value of the last entry.
					for (int j = 0; j < length; j++) {
						JSONObject sub_Object = und_array.getJSONObject(j);
						field_phone = sub_Object.getString("value");
						picName.length();
					}

					// Address and division are optional and are read only when they are objects;
					// otherwise they stay "".
					if (mJsonObject.has("field_details_address") && mJsonObject.get("field_details_address") instanceof JSONObject ) {
						child_icon_url = mJsonObject.getJSONObject("field_details_address");
						und_array = child_icon_url.getJSONArray("und");
						length = und_array.length();
						for (int j = 0; j < length; j++) {
							JSONObject sub_Object = und_array.getJSONObject(j);
							field_details_address = sub_Object.getString("safe_value");
							picName.length();
						}
					}
					// D_body
					if (mJsonObject.get("body") instanceof JSONArray) {
						body = "暂无相关信息";
					} else {
						child_icon_url = mJsonObject.getJSONObject("body");
						und_array = child_icon_url.getJSONArray("und");
						length = und_array.length();
						for (int j = 0; j < length; j++) {
							JSONObject sub_Object = und_array.getJSONObject(j);
							body = sub_Object.getString("value");
							// Only these four markup fragments are removed; any other tags stay in
							// the text.
							body = body.replaceAll("<p>", "");
							body = body.replaceAll("<br />", "");
							body = body.replaceAll("&nbsp;", "");
							body = body.replaceAll("</p>", "");
							picName.length();
						}
					}
					// D_field_app_attestation
					child_icon_url = mJsonObject.getJSONObject("field_app_attestation");
					und_array = child_icon_url.getJSONArray("und");
					length = und_array.length();
					for (int j = 0; j < length; j++) {
						JSONObject sub_Object = und_array.getJSONObject(j);
						field_app_attestation = sub_Object.getString("value");
						picName.length();
					}
					if (mJsonObject.has("field_division")&& mJsonObject.get("field_division") instanceof JSONObject ) {
						child_icon_url = mJsonObject.getJSONObject("field_division");
						und_array = child_icon_url.getJSONArray("und");
						length = und_array.length();
						for (int j = 0; j < length; j++) {
							JSONObject sub_Object = und_array.getJSONObject(j);
							field_division = sub_Object.getString("tid");
							picName.length();
						}
					} 
				
					IC_MainSecond.productinfo mProductinfo = new IC_MainSecond.productinfo();
					String field_c_image = mJsonObject.getString("field_images");
					field_c_image.length();
					// Images are read only when their JSON text is longer than ten characters;
					// otherwise field_images stays null. This field is read from the "zh-hans"
					// key, not "und".
					if(field_c_image!=null&&field_c_image.length()>10){
						child_icon_url = mJsonObject.getJSONObject("field_images");
						und_array = child_icon_url.getJSONArray("zh-hans");
						field_images = new ArrayList<String>();
						length = und_array.length();
						int nlen ;
						for (int j = 0; j < length; j++) {
							JSONObject sub_Object = und_array.getJSONObject(j);
							picName = sub_Object.getString("uri");
							nlen = picName.length();
							field_images.add(picName.substring(9,nlen));
						}	
					}
					mProductinfo.nid = nid;
					mProductinfo.field_phone = field_phone;
					mProductinfo.field_details_address = field_details_address;
					
					mProductinfo.title = title;
					mProductinfo.body = body;
					mProductinfo.field_app_attestation = field_app_attestation;
					mProductinfo.field_division = field_division;
					mProductinfo.field_app_category = field_app_category;
					mProductinfo.field_images = field_images;
					// totalpage is the element count of this reply and is the same for every
					// entry.
					mProductinfo.totalpage = count;
					listDatas.add(mProductinfo);
				}
			}
			return true;
		} catch (JSONException e) {
			// On a JSON failure the stack trace is printed and false is returned; entries added
			// before the failure stay in listDatas.
			e.printStackTrace();
		}
		return false;
	}

}
