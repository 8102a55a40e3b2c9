/*
 * Builds the query and reads the replies for an advertisement list and region lookups, with the
 * public nIndex choosing the mode. Only mode 5 sends a paged query; the other modes send "". A
 * mode 5 reply becomes ygtidlist, one map per ad with keys uri, valuestart, valuesend, value and
 * urlvalue. Mode 1 reads a district name, mode 2 a city name, mode 8 the content text, and mode 6
 * builds pairs of city and district tids. Each parse replaces ygtidlist first.
 */
package cn.welbedor.android.app.message;

import android.util.Log;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class yangguangmessage extends IC_Message {
	private String _filename;
	private String filename;
	private String value;
	private String valuestart;
	private String valuesend;
	private String urlvalue;
	// 市的tid
	public String tid_shi;
	// 区的tid
	public String tid_qu;
	// 页面
	public String spage;
	// 广告的区域类型
	public int item;
	public int nIndex;
	// 图片的uri
	public String uri;
	// 表示广告的分类
	private static final String S_limit = "&pagesize=10&sort=changed&direction=DESC&parameters[field_ad_category]=12619&parameters[field_area_type]=";
	private static final String S_page = "page=";
	private static final String S_inf_type = "&inf_type=";
	// 广告列表
	public List<Map<String, String>> ygtidlist;
	// 表示区县的名称
	public String quming;
	// 表示市的名称
	public String shiming;
	//取的中标数据
	public String htmldata;
	//取到中标数据的类型
	public String sinf_type;
	
    /**
     * The map currently being filled: a new one is made for each ad in mode 5 and for each tid
     * pair in mode 6.
     */
    private HashMap<String, String> yg_tidmap;
	public yangguangmessage() {
		super("2014081420");
	}

	public yangguangmessage(J_MessageCallback callback) {

		super("2014081420", callback);
	}

	@Override
	public String toSendString() {
		String s = "";
		// Only mode 5 builds a query. For example, spage "0" and item 3 give
		// "page=0&pagesize=10&sort=changed&direction=DESC&parameters[field_ad_category]=12619&parameters[field_area_type]=3".
		// Other modes send "".
		if (nIndex == 6) {
			//区县的的
		} else if (nIndex == 1) {
			//市地区的或者是区的
		} else if (nIndex == 8){
			//获取详情
		} else if(nIndex == 2){
			//市的接口
		}
		else if (nIndex == 5) {

			StringBuffer sb = new StringBuffer();
			sb.append(S_page + spage);
			sb.append(S_limit);
			sb.append(item);
			sb.toString().trim();
			s = sb.toString().trim();
		}

		return s;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Replaced on every parse, including modes that never fill it, so an earlier list is
		// dropped.
		ygtidlist = new ArrayList<Map<String, String>>();
		if (nIndex == 1) { //获取区县
			try {
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					JSONObject item = jsonoarray1.getJSONObject(i);
					// quming ends as the last element's name; an empty array leaves it unchanged.
					quming = item.getString("name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (nIndex == 2) {
			try {
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					JSONObject item = jsonoarray1.getJSONObject(i);
					// shiming ends as the last element's name; an empty array leaves it unchanged.
					shiming = item.getString("name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (nIndex == 8) {
			try {
				JSONObject jbo1 = new JSONObject(rtnStr);
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "rtnStr详情的返回值：" + rtnStr);
				htmldata = jbo1.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		else if (nIndex == 5) {
			try {
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					yg_tidmap = new HashMap<String, String>();
					JSONObject item = jsonoarray1.getJSONObject(i);
                    //图片获取
					JSONObject field_ad_image = item.getJSONObject("field_ad_image");
					JSONArray zh_hans1 = field_ad_image.getJSONArray("zh-hans");
					// For each ad, the last zh-hans entry gives the uri that is stored.
					for(int j = 0; j < zh_hans1.length(); j++){
						JSONObject item2 = zh_hans1.getJSONObject(j);
						 uri = item2.getString("uri");
						 yg_tidmap.put("uri",uri);
					}
					//开始时间
					JSONObject field_ad_start_date = item.getJSONObject("field_ad_start_date");
					JSONArray zh_hans2 = field_ad_start_date.getJSONArray("zh-hans");
					for(int j = 0; j < zh_hans2.length(); j++){
						JSONObject item3 = zh_hans2.getJSONObject(j);
						 valuestart = item3.getString("value");	
						 yg_tidmap.put("valuestart", valuestart);
					}
					//结束的时间
					JSONObject field_ad_end_date = item.getJSONObject("field_ad_end_date");
					JSONArray zh_hans3 = field_ad_end_date.getJSONArray("zh-hans");
					for(int j = 0; j < zh_hans3.length(); j++){
						JSONObject item4 = zh_hans3.getJSONObject(j);
						valuesend= item4.getString("value");
						Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "结束：" + valuesend);
						yg_tidmap.put("valuesend", valuesend);
					}
					//是否是中标标段
					String field_wap_flag = item.getString("field_wap_flag");
					// The flag is first read as text. "[]" stores value "0"; otherwise it is read
					// as an object whose und array sets value, and an empty und array adds no
					// "value" key.
					if(field_wap_flag.equals("[]")){
						yg_tidmap.put("value", "0");
					}else{
						JSONObject field_wap_flag1 = item.getJSONObject("field_wap_flag");
						 JSONArray und =  field_wap_flag1.getJSONArray("und");
						 if(und.length() > 0){
							 for(int a = 0; a < und.length(); a++){
									JSONObject item5 = und.getJSONObject(a);
									 value = item5.getString("value");
									 yg_tidmap.put("value", value);
								}
						 }
					}
					String field_ad_url1 = item.getString("field_ad_url");
					// In the same way, a link of "[]" stores urlvalue "0"; otherwise the last
					// zh-hans entry's value is stored.
					if(field_ad_url1.equals("[]")){
						  urlvalue = "0";
						 yg_tidmap.put("urlvalue", urlvalue);
					}
					else{
						    //判断链接是否为空
							JSONObject field_ad_url = item.getJSONObject("field_ad_url");
							JSONArray zh_hans4 = field_ad_url.getJSONArray("zh-hans");
							for(int k = 0; k < zh_hans4.length(); k++){
								JSONObject item6 = zh_hans4.getJSONObject(k);
								urlvalue = item6.getString("value");
								yg_tidmap.put("urlvalue", urlvalue);
							}
					}
					// A missing key in any ad throws and ends the loop, and the ads added before
					// it stay in ygtidlist.
					ygtidlist.add(yg_tidmap);
					Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "装进去后：" + ygtidlist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (nIndex == 6) {
			try {
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					JSONObject item = jsonoarray1.getJSONObject(i);
					JSONObject field_division = item.getJSONObject("field_division");
					JSONArray und = field_division.getJSONArray("und");
					for (int j = 0; j < und.length(); j++) {
						JSONObject item2 = und.getJSONObject(j);
						// Index 1 gives the city tid, paired with whatever tid_qu holds from
						// before. Index 2 gives the district tid, paired with that city. For und
						// [a, b, c] this adds {b, old tid_qu} and then {b, c}.
						if (j == 1) {
							tid_shi = item2.getString("tid");
							yg_tidmap = new HashMap<String,String>();
							yg_tidmap.put("tid_shi", tid_shi);
							yg_tidmap.put("tid_qu", tid_qu);
							ygtidlist.add(yg_tidmap);
						}

						if (j == 2) {
							yg_tidmap = new HashMap<String, String>();
							tid_qu = item2.getString("tid");
							yg_tidmap.put("tid_shi", tid_shi);
							yg_tidmap.put("tid_qu", tid_qu);
							ygtidlist.add(yg_tidmap);

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always returns false; results are read from the fields.
		return false;
	}
}
