/*
 * Builds one of three requests and reads the matching reply, chosen by the public _index field.
 * Callers set _index and the other public inputs before toSendString and parseRecvString run. With
 * _index 1 it serialises a community_users JSON object whose field values are each wrapped as
 * {"und":[{...}]}. With 2 it builds a query string that filters community_users by community and
 * uid, and any other value sends a name query. Replies for 2 fill ld_id and dy_id from
 * field_building_num and field_unit_num. Replies for values other than 1 and 2 copy nickname
 * values into the shared IC_MyInfoMessage.mMyInfoMessage instance.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_GetBanInfoMessage extends IC_Message {
	private static final String R_field_address = "field_address";
	private static final String R_administrative_area = "administrative_area";
	private static final String R_und = "und";
	private static final String R_locality ="locality";
	private static final String R_organisation_name ="organisation_name";
	private static final String R_thoroughfare ="thoroughfare";
	private static final String R_premise = "premise";
	private static final String R_postal_code = "postal_code";
	private static final String R_country = "country";
	
	public IC_GetBanInfoMessage() {
		super("2014080109");
	}

	public IC_GetBanInfoMessage(J_MessageCallback mCallback) {
		super("2014080109", mCallback);
	}

	private static final String R_fid = "fid";
	private static final String R_filename = "filename";
	private static final String R_height = "height";
	private static final String R_width = "width";
	private static final String R_uid = "uid";
	private static final String R_picture = "picture";
	private static final String R_url = "url";
	private static final String R_name = "name";
	private static final String R_mail = "mail";
	private static final String R_value = "value";
	private static final String R_created = "created";
	private static final String R_name_line = "name_line";
	private static final String R_first_name = "first_name";
	private static final String R_field_nickname = "field_nickname";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_format = "format";
	private static final String R_safe_value = "safe_value";
	private static final String R_badges_count = "badges_count";
	private static final String R_field_user_avatar = "field_user_avatar";
	

	/**
	 * Prefix for the default request; name is appended as is with no encoding, so a null name is
	 * sent as the text null after the equals sign.
	 */
	private static final String S_name = "&parameters[name]=";

	/**
	 * Request inputs (uid, title, community_id, ban_id, unit_id, name) and reply outputs (ld_id,
	 * dy_id) live on the same object, so one instance holds both sides of a single exchange.
	 */
	public String name;
	/**
	 * Both toSendString and parseRecvString branch on this value in the same way, so it must stay
	 * the same between sending a request and parsing its reply.
	 */
	public int _index;
	public String ld_id;
	public String dy_id;
	public String title;
	public String uid;
	public String community_id;
	public String ban_id;
	public String unit_id;

	@Override
	public String toSendString() {
		// 将需要请求的字符串传送到服务器。若是字符串，则使用StringBuffer处理；若使用JSAN方式，则使用JSONObject处理。
		String retStr = "";
		try {
			if(_index == 1){
				// Mode 1 nests each field as field -> {"und": [ {key: value} ]}; for example,
				// ban_id "3" becomes "field_building_num":{"und":[{"value":"3"}]}.
				JSONObject mJSONObject = new JSONObject();
				mJSONObject.put("uid", uid);
				mJSONObject.put("title", title);
				mJSONObject.put("type", "community_users");
				mJSONObject.put("language", "zh-hans");
				JSONObject gcc_audience = new JSONObject();
				gcc_audience.put("entity_type", "node");
				gcc_audience.put("entity_id", community_id);
				JSONArray und_array = new JSONArray();
				und_array.put(gcc_audience);
				JSONObject und = new JSONObject();
				und.put(R_und, und_array);
				// accumulate on a key that is not yet present stores the object just as put would;
				// a second accumulate on the same key would turn the value into an array.
				mJSONObject.accumulate("field_gcc_audience", und);

				JSONObject building = new JSONObject();
				building.put(R_value, ban_id);

				JSONArray building_array = new JSONArray();
				building_array.put(building);
				JSONObject building_und = new JSONObject();
				building_und.put(R_und, building_array);

				mJSONObject.accumulate("field_building_num", building_und);
				
				JSONObject unit_num = new JSONObject();
				unit_num.put(R_value, unit_id);

				JSONArray unit_num_array = new JSONArray();
				unit_num_array.put(unit_num);
				JSONObject unit_num_und = new JSONObject();
				unit_num_und.put(R_und, unit_num_array);

				mJSONObject.accumulate("field_unit_num", unit_num_und);
				
				JSONObject community_id_num = new JSONObject();
				// community_id is sent twice, as entity_id inside field_gcc_audience and as the
				// value of field_community_id.
				community_id_num.put(R_value, community_id);

				JSONArray community_id_array = new JSONArray();
				community_id_array.put(community_id_num);
				JSONObject community_id_und = new JSONObject();
				community_id_und.put(R_und, community_id_array);

				mJSONObject.accumulate("field_community_id", community_id_und);
				
				retStr = mJSONObject.toString();
			}else if(_index == 2){
				// Mode 2 asks for the single most recently changed community_users record with
				// status 1 for this community and uid: sorted by changed descending, page 0, page
				// size 1. Values are concatenated without URL encoding.
				StringBuffer mStringBuffer = new StringBuffer();
				mStringBuffer.append("&parameters[type]=community_users");
				mStringBuffer.append("&parameters[status]=1");
				mStringBuffer.append("&parameters[field_community_id]=" + community_id);
				mStringBuffer.append("&parameters[uid]=" + uid);
				mStringBuffer.append("&sort=changed&direction=DESC&page=0&pagesize=1");
				retStr = mStringBuffer.toString();
			}else{
				StringBuffer mStringBuffer = new StringBuffer();
				mStringBuffer.append(S_name + name);
				retStr = mStringBuffer.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retStr;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean retBoolean;
		try {
			// In mode 1 nothing is read from the reply, and the method still reports true.
			if(_index == 1){
				
			}else if(_index ==2){
				// A null reply counts as success with nothing read; non-null text must parse as a
				// JSON array of objects.
				if(rtnStr != null){
					JSONArray mJSONArray = new JSONArray(rtnStr);
					for(int i=0;i< mJSONArray.length(); i++){
						JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
						if(mJSONObject.optJSONObject("field_building_num") != null){
							JSONObject field_address_jsonobject = mJSONObject.getJSONObject("field_building_num");
							JSONArray field_address_array = field_address_jsonobject.getJSONArray(R_und);
							// Each entry of the und array overwrites ld_id, so the last entry of
							// the last matching record wins.
							for(int j=0;j<field_address_array.length();j++){
								JSONObject field_address_und = field_address_array.getJSONObject(j);
								String value = field_address_und.getString(R_value);
								ld_id = value;
							}
						}
						if(mJSONObject.optJSONObject("field_unit_num") != null){
							JSONObject field_address_jsonobject = mJSONObject.getJSONObject("field_unit_num");
							JSONArray field_address_array = field_address_jsonobject.getJSONArray(R_und);
							// Same last-wins rule as for ld_id, applied to dy_id.
							for(int j=0;j<field_address_array.length();j++){
								JSONObject field_address_und = field_address_array.getJSONObject(j);
								String value = field_address_und.getString(R_value);
								dy_id = value;
							}
						}

					}
				}
			}else{
				if (rtnStr != null) {
					JSONArray arr = new JSONArray(rtnStr);
					int recordCount = arr.length();
					for (int i = 0; (i < recordCount); i++) {
						JSONObject mJSONObject = (JSONObject) arr.get(i);
						if (mJSONObject.has("field_nickname")) {
							String field_nickname = mJSONObject.getString("field_nickname");
							// Text of five characters or fewer, such as "null" or "[]", is
							// skipped, so the shared nickname fields keep their earlier values.
							if (field_nickname != null && field_nickname.length()>5) {
								JSONObject childInfo = new JSONObject(field_nickname);
								
								String child_icon_url_string = null;
								// The und key is preferred; zh-hans is read only when und is
								// absent.
								if (childInfo.has(R_und)) {
									child_icon_url_string = childInfo.getString(R_und);
								} else if(childInfo.has(R_zh_hans)){
									child_icon_url_string = childInfo.getString(R_zh_hans);
								}
								
								if (child_icon_url_string != null && child_icon_url_string.length()>0) {
									JSONArray und_array = new JSONArray(child_icon_url_string);
									// Each entry overwrites the shared nickname fields. A key
									// missing from a later entry leaves the value from an earlier
									// entry in place.
									for (int n=0,s=und_array.length(); n<s; n++) {
										JSONObject und_json = (JSONObject)und_array.get(n);
										
										if (und_json.has(R_value)) {
											IC_MyInfoMessage.mMyInfoMessage.field_nickname_value = und_json.getString(R_value);
										}
										
										if (und_json.has(R_format)) {
											IC_MyInfoMessage.mMyInfoMessage.field_nickname_format = und_json.getString(R_format);
										}
										
										if (und_json.has(R_safe_value)) {
											IC_MyInfoMessage.mMyInfoMessage.field_nickname_safe_value = und_json.getString(R_safe_value);
										}
									}
								}
							}
						}			
					}
				}
			}
			// Reached after any branch that finishes; only a JSONException turns the result to
			// false.
			retBoolean = true;
		} catch (JSONException e) {
			e.printStackTrace();
			retBoolean = false;
		}
		return retBoolean;
	}

}
