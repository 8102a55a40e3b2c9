/*
 * Builds requests and parses responses for community account data, and both methods branch on
 * _index, which must stay the same between them. Index 1 builds a JSON body for a community_users
 * node and ignores the reply. Index 2 queries the newest published community_users record for uid
 * and community_id and reads its building and unit numbers into ld_id and dy_id. Any other index
 * queries by name and copies the nickname parts into the shared IC_MyInfoMessage.mMyInfoMessage.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_GetAccountMessage extends IC_Message {

	private static final String R_format = "format";

	private static final String R_field_nickname = "field_nickname";
	private static final String R_value = "value";
	private static final String R_safe_value = "safe_value";

	private static final String R_administrative_area = "administrative_area";

	private static final String R_locality = "locality";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_premise = "premise";
	private static final String R_postal_code = "postal_code";
	private static final String R_country = "country";
	private static final String R_name_line = "name_line";
	private static final String R_first_name = "first_name";
	private static final String R_organisation_name = "organisation_name";
	private static final String R_field_address = "field_address";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";

	private static final String R_mail = "mail";
	private static final String R_created = "created";
	private static final String R_badges_count = "badges_count";
	private static final String R_field_user_avatar = "field_user_avatar";

	private static final String R_filename = "filename";
	private static final String R_url = "url";
	private static final String R_width = "width";
	private static final String R_height = "height";
	
	private static final String R_name = "name";
	private static final String R_fid = "fid";
	private static final String R_uid = "uid";
	private static final String R_picture = "picture";
	/**
	 * Prefix for the by-name query, and name is appended after it as is, without URL encoding.
	 */
	private static final String S_name = "&parameters[name]=";
	
	
	public String title;
	public String uid;
	public String community_id;
	public String name;
	
	/**
	 * unit_id and ban_id are inputs for index 1, sent as field_unit_num and field_building_num.
	 * dy_id and ld_id are outputs of index 2, read back from those same two fields.
	 */
	public String unit_id;
	public String ban_id;
	public String dy_id;
	public String ld_id;
	
	
	public int _index;
	
	public IC_GetAccountMessage() {
		super("2014080105");
	}

	public IC_GetAccountMessage(J_MessageCallback mCallback) {
		super("2014080105", mCallback);
	}

	/**
	 * Only a JSONException is caught, and it makes the method return "".
	 */
	@Override
	public String toSendString() {
		String strSend = "";
		try {
			if(_index == 1)
			{
				JSONObject root = new JSONObject();
				// org.json's put removes the key when the value is null, so a null uid or title is
				// left out of the body.
				root.put("uid", uid);
				root.put("title", title);
				root.put("type", "community_users");
				root.put("language", "zh-hans");
				
				JSONObject gcc = new JSONObject();
				gcc.put("entity_type", "node");
				gcc.put("entity_id", community_id);
				
				JSONArray gccarray = new JSONArray();
				gccarray.put(gcc);
				
				JSONObject gccjson = new JSONObject();
				gccjson.put("und", gccarray);
				
				// accumulate on a key not yet present acts like put, so each field is sent in the
				// nested form, for example ban_id "3" becomes
				// "field_building_num":{"und":[{"value":"3"}]}.
				root.accumulate("field_gcc_audience", gccjson);

				
				JSONObject build = new JSONObject();
				build.put("value", ban_id);
				
				JSONArray buildarray = new JSONArray();
				buildarray.put(build);
				
				JSONObject buildjson = new JSONObject();
				buildjson.put("und", buildarray);
				
				root.accumulate("field_building_num", buildjson);

				JSONObject unit = new JSONObject();
				unit.put("value", unit_id);
				
				JSONArray unitarray = new JSONArray();
				unitarray.put(unit);
				
				JSONObject unitjson = new JSONObject();
				unitjson.put("und", unitarray);
				
				root.accumulate("field_unit_num", unitjson);
				
				
				JSONObject community = new JSONObject();
				community.put("value", community_id);
				
				JSONArray communityarray = new JSONArray();
				communityarray.put(community);
				
				JSONObject communityjson = new JSONObject();
				communityjson.put("und", communityarray);
				
				root.accumulate("field_community_id", communityjson);
				
				strSend = root.toString();
				
			}
			else if (_index == 2) {
				StringBuffer sb = new StringBuffer();
				sb.append("&parameters[type]=community_users");
				sb.append("&parameters[status]=1");
				sb.append("&parameters[field_community_id]="+community_id);
				sb.append("&parameters[uid]="+uid);
				
				// Sorting by changed in descending order with page 0 and pagesize 1 asks for only
				// the most recently changed matching record.
				sb.append("&sort=changed&direction=DESC&page=0&pagesize=1");
				
				strSend = sb.toString();
			}
			else {
				StringBuffer sb = new StringBuffer();
				sb.append(S_name + name);
				strSend = sb.toString();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			strSend = "";
		}
		
		return strSend;
	}

	/**
	 * Returns true for every branch unless a JSONException occurs, and the index 1 reply is not
	 * examined at all.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			if(_index == 1) {
				
			}
			else if(_index == 2) {
				if (rtnStr != null) {
					   JSONArray jsonarray = new JSONArray(rtnStr);
					   for (int i = 0; i < jsonarray.length(); i++) { 
						   JSONObject item = (JSONObject) jsonarray.get(i);
						   // When "und" has several entries, the last one wins; the same holds
						   // across items, though the index 2 query asks for a single record.
						   if(item.has("field_building_num")){
							   JSONObject field_building_num = item.getJSONObject("field_building_num");
							   JSONArray buildund = field_building_num.getJSONArray("und");
							   for(int j=0; j < buildund.length(); j++){
								   JSONObject val = buildund.getJSONObject(j);
								   String value = val.getString("value");
								   ld_id=value;
							   }
						   }
						   if(item.has("field_unit_num")){
							   JSONObject field_building_num = item.getJSONObject("field_unit_num");
							   JSONArray buildund = field_building_num.getJSONArray("und");
							   for(int j=0; j < buildund.length(); j++){
								   JSONObject val = buildund.getJSONObject(j);
								   String value = val.getString("value");
								   dy_id=value;
							   }
						   }
					   }
				   }
			}
			else {
				if (rtnStr != null) {
					JSONArray array = new JSONArray(rtnStr);
					int l = array.length();
					for (int i = 0; i < l; i++) {
						JSONObject item = (JSONObject) array.get(i);
						// field_nickname arrives as text that is parsed again as JSON, and values
						// of 5 characters or fewer, such as "[]" or "null", are skipped.
						if (item.has("field_nickname")) {
							String field_nickname = item.getString("field_nickname");
							if (field_nickname != null && field_nickname.length() > 5) {
								JSONObject child_icon_url = new JSONObject(field_nickname);
								String und_array_string = null;
								// The "und" language key is preferred, with "zh-hans" used only
								// when "und" is absent.
								if (child_icon_url.has(R_und) == true) {
									und_array_string = child_icon_url.getString(R_und);
								}
								else if (child_icon_url.has(R_zh_hans) == true) {
									und_array_string = child_icon_url.getString(R_zh_hans);
								}
								if (und_array_string != null && und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(und_array_string);
									int ll = und_array.length();
									for (int j = 0; j < ll; j++) {
										JSONObject und_item = (JSONObject) und_array.get(j);
										if (und_item.has(R_value) == true) {
											// Writes into the shared mMyInfoMessage instance, so
											// that object must already exist, and a later entry in
											// the array overwrites an earlier one.
											IC_MyInfoMessage.mMyInfoMessage.field_nickname_value = und_item.getString(R_value);
										}
										if (und_item.has(R_format) == true) {
											IC_MyInfoMessage.mMyInfoMessage.field_nickname_format = und_item.getString(R_format);
										}
										if (und_item.has(R_safe_value) == true) {
											IC_MyInfoMessage.mMyInfoMessage.field_nickname_safe_value = und_item.getString(R_safe_value);
										}
									}
								}
							}
						}
					}					
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
