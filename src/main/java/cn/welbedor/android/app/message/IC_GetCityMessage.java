/*
 * Sends a fixed JSON request with vid, maxdepth and load_entities, then sorts the returned array
 * by each element's depth. Depth 1 elements become CityModel objects, depth 2 elements become
 * AreaModel objects, and depth 0 elements are read but not kept. Each city or area takes a pinyin
 * initial and a hot flag from nested {"und"|"zh-hans": [ {"value": ...} ]} fields. Cities whose
 * hot value is "1" go to mRemenList under the label 热门城市, other cities go to mList under their
 * upper-case initial, and every depth 2 element goes to areaList. The lists are only appended to,
 * so parsing twice on one instance adds the entries again.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_GetCityMessage extends IC_Message {
	private static final String S_vid = "vid";
	private static final String S_maxdepth = "maxdepth";
	private static final String S_load_entities = "load_entities";
	
	private static final String R_tid = "tid";
	private static final String R_depth = "depth";
	private static final String R_name = "name";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_field_pinyin = "field_pinyin";
	private static final String R_field_hot = "field_hot";
	private static final String R_value = "value";
	
	public ArrayList<CityModel> mList = new ArrayList<CityModel>();
	public ArrayList<CityModel> mRemenList = new ArrayList<CityModel>();
	public ArrayList<AreaModel> areaList = new ArrayList<AreaModel>();
	
	public IC_GetCityMessage() {
		super("2014080103");
	}

	public IC_GetCityMessage(J_MessageCallback mCallback) {
		super("2014080103", mCallback);
	}

	@Override
	public String toSendString() {
		JSONObject city  = new JSONObject();
		try {
			// All three values are sent as JSON strings, not numbers.
			city.put(S_vid,"20");
			city.put(S_maxdepth, "3");
			city.put(S_load_entities, "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 将需要请求的字符串传送到服务器。若是字符串，则使用StringBuffer处理；若使用JSAN方式，则使用JSONObject处理。
		return city.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean retBoolean;
		try {
			if (rtnStr != null) {
				JSONArray arr = new JSONArray(rtnStr);
				int recordCount = arr.length();
				for (int i=0; i<recordCount; i++) {
					JSONObject mJSONObject = (JSONObject)arr.get(i);
					// Every element must carry depth; a missing key throws, the parse returns
					// false, and entries already added to the lists stay there.
					String depth = mJSONObject.getString(R_depth);
					if("1".equals(depth)){
						CityModel mCityModel = new CityModel();
										
						mCityModel.CityName = mJSONObject.getString(R_name);
						mCityModel.tid = mJSONObject.getString(R_tid);
						
						// 取首字母的拼音值	
						String shouzimu = "";
						String field_pinyin = mJSONObject.getString(R_field_pinyin);
						// Pinyin text must be longer than ten characters, such as
						// {"und":[{"value":"yingkou"}]}; anything shorter leaves the initial
						// empty.
						if (field_pinyin != null && field_pinyin.length()>10) {
//							"field_pinyin": {
//				                "und": [
//				                        {
//				                            "value": "yingkou"
//				                        }
//				                    ]
//				            }
							JSONObject childInfo = new JSONObject(field_pinyin);
							
							String child_icon_url_string = null;
							if (childInfo.has(R_und)) {
								child_icon_url_string = childInfo.getString(R_und);
							} else if(childInfo.has(R_zh_hans)){
								child_icon_url_string = childInfo.getString(R_zh_hans);
							}
							
							if (child_icon_url_string != null && child_icon_url_string.length()>0) {
								JSONArray und_array = new JSONArray(child_icon_url_string);
								for (int n=0,s=und_array.length(); n<s; n++) {
									JSONObject und_json = (JSONObject)und_array.get(n);
									
									shouzimu = und_json.getString(R_value);
									// Keeps the first letter of the last value, e.g. "yingkou"
									// gives "y". An empty value gives an empty initial.
									shouzimu = shouzimu.substring(0, Math.min(1, shouzimu.length()));
								}
							}
						}
						String hottype = "";
						String field_hot = mJSONObject.getString(R_field_hot);
						// field_hot text of five characters or fewer, such as "null" or "[]",
						// leaves hottype empty, so the city is filed by its initial.
						if (field_hot != null && field_hot.length()>5) {
							JSONObject childInfo = new JSONObject(field_hot);
							
							String child_icon_url_string = null;
							if (childInfo.has(R_und)) {
								child_icon_url_string = childInfo.getString(R_und);
							} else if(childInfo.has(R_zh_hans)){
								child_icon_url_string = childInfo.getString(R_zh_hans);
							}
							
							if (child_icon_url_string != null && child_icon_url_string.length()>0) {
								JSONArray und_array = new JSONArray(child_icon_url_string);
								for (int n=0,s=und_array.length(); n<s; n++) {
									JSONObject und_json = (JSONObject)und_array.get(n);
									
									hottype = und_json.getString(R_value);
									mCityModel.field_hot_value = hottype;
								}
							}
						}
						// Hot cities are kept even without an initial, while a non-hot city is
						// kept only when an initial was found; for example, an empty pinyin value
						// drops it.
						if ("1".equals(hottype)) {
							mCityModel.NameSort ="热门城市";
							mRemenList.add(mCityModel);
						}else{
							mCityModel.NameSort = shouzimu.toUpperCase();
							if (shouzimu != null && shouzimu.length()>0) {
								mList.add(mCityModel);
							}
						}
					}else if("2".equals(depth)){
						AreaModel areaModel = new AreaModel();
						
						areaModel.setAreaName(mJSONObject.getString(R_name));
						areaModel.setTid(mJSONObject.getString(R_tid));
						String parents = mJSONObject.getString("parents");
						// parents is read as text and its first two and last two characters are
						// removed, so ["12"] gives 12. Text shorter than four characters makes
						// substring throw StringIndexOutOfBoundsException, which the JSONException
						// handler does not catch.
						areaModel.setParents(parents.substring(2, parents.length()-2));
						
						// 取首字母的拼音值	
						String shouzimu = "";
						String field_pinyin = mJSONObject.getString(R_field_pinyin);
						if (field_pinyin != null && field_pinyin.length()>10) {
//							"field_pinyin": {
//				                "und": [
//				                        {
//				                            "value": "yingkou"
//				                        }
//				                    ]
//				            }
							JSONObject childInfo = new JSONObject(field_pinyin);
							
							String child_icon_url_string = null;
							if (childInfo.has(R_und)) {
								child_icon_url_string = childInfo.getString(R_und);
							} else if(childInfo.has(R_zh_hans)){
								child_icon_url_string = childInfo.getString(R_zh_hans);
							}
							
							if (child_icon_url_string != null && child_icon_url_string.length()>0) {
								JSONArray und_array = new JSONArray(child_icon_url_string);
								for (int n=0,s=und_array.length(); n<s; n++) {
									JSONObject und_json = (JSONObject)und_array.get(n);
									
									shouzimu = und_json.getString(R_value);
									shouzimu = shouzimu.substring(0, Math.min(1, shouzimu.length()));
								}
							}
						}
						String hottype = "";
						String field_hot = mJSONObject.getString(R_field_hot);
						if (field_hot != null && field_hot.length()>5) {
							JSONObject childInfo = new JSONObject(field_hot);
							
							String child_icon_url_string = null;
							if (childInfo.has(R_und)) {
								child_icon_url_string = childInfo.getString(R_und);
							} else if(childInfo.has(R_zh_hans)){
								child_icon_url_string = childInfo.getString(R_zh_hans);
							}
							
							if (child_icon_url_string != null && child_icon_url_string.length()>0) {
								JSONArray und_array = new JSONArray(child_icon_url_string);
								for (int n=0,s=und_array.length(); n<s; n++) {
									JSONObject und_json = (JSONObject)und_array.get(n);
									
									hottype = und_json.getString(R_value);
									areaModel.setField_hot_value(hottype);
								}
							}
						}
						// Each depth 2 element is added whether or not it has an initial or a hot
						// value.
						areaList.add(areaModel);
					}else if("0".equals(depth)){
							
					}
				}
			}
			// A null reply also returns true, leaving all three lists unchanged.
			retBoolean = true;
		} catch (JSONException e) {
			e.printStackTrace();
			retBoolean = false;
		}
		return retBoolean;
	}
}
