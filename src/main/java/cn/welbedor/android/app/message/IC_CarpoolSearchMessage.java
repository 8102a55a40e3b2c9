/*
 * Searches carpools by name and city id and adds each returned item to the static carpoolModelList
 * of IC_CarpoolSearchActivity. toSendString reads the name and cityid fields, so set them before
 * sending. parseRecvString expects a top-level array of items and splits each location into start
 * and end places. For category 1 it also builds the title from those places.
 */
package cn.welbedor.android.app.message;

import android.util.Log;

import cn.welbedor.android.app.IC_CarpoolSearchActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_CarpoolSearchMessage extends IC_Message {

	public IC_CarpoolSearchMessage() {
		super("2014121517");
	}

	public IC_CarpoolSearchMessage(J_MessageCallback messagecallback) {
		super("2014121517", messagecallback);
	}

	/**
	 * Both values are appended without encoding; an unset field is sent as the text "null".
	 * Example: name "abc", cityid "3" gives "name=abc&cityid=3".
	 */
	public String name;
	public String cityid;

	@Override
	public String toSendString() {
		StringBuffer sbRet = new StringBuffer();
		sbRet.append("name=" + name);
		sbRet.append("&cityid=" + cityid);
		return sbRet.toString();
	}

	@Override
	public boolean parseRecvString(String lpszReason) {
		// Logs the raw reply under the tag "syso" before parsing.
		Log.i("syso", "搜索标题：" + lpszReason);
		try {
			if (null != lpszReason) {

				// The reply here is a flat array of items, not the nested array-of-arrays that the
				// sign-up list parses.
				JSONArray jsonArry1 = new JSONArray(lpszReason);
				for (int i = 0; i < jsonArry1.length(); i++) {
					JSONObject jsonObj = jsonArry1.getJSONObject(i);
					// The location is split at the first and last "-". Without a "-", both
					// parts are the whole location.
					String startPlace = PublicTools
							.getItem(jsonObj, "field_location_name")
							.split("-", 2)[0];
					String endPlace = PublicTools
							.getItem(jsonObj, "field_location_name")
							.substring(
									PublicTools
											.getItem(jsonObj,
													"field_location_name")
											.lastIndexOf("-") + 1,
									PublicTools
											.getItem(jsonObj,
													"field_location_name")
											.length());
					CarpoolModel carpoolModel = new CarpoolModel();
					carpoolModel.setNid(jsonObj.getString("nid"));// 每个活动的ID
					carpoolModel.setUid(jsonObj.getString("uid"));
					
					// A category of 1 gets a title made from the places, e.g. location "A-B"
					// becomes "A到B". Any other category keeps the server title. A non-numeric
					// category throws NumberFormatException, which the JSONException handler does
					// not catch.
					if (Integer.valueOf((PublicTools
							.getItem(jsonObj, "field_carpooling_category")))==1) {
						carpoolModel.setTitle(startPlace + "到" + endPlace);
					} else {
						carpoolModel.setTitle(jsonObj.getString("title"));// 拼车活动的标题
					}
					carpoolModel.setStartPlace(startPlace);
					carpoolModel.setEndPlace(endPlace);
					carpoolModel.setChanged(jsonObj.getLong("changed"));
					carpoolModel.setBody(PublicTools.getItem(jsonObj, "body"));
					carpoolModel.setExpenses(Integer.valueOf(PublicTools
							.getItem(jsonObj, "field_expenses")));
					carpoolModel.setPhone(PublicTools.getItem(jsonObj,
							"field_phone"));
					carpoolModel.setContacts(PublicTools.getItem(jsonObj,
							"field_app_contacts"));
					carpoolModel.setSeatsnum(Integer.valueOf(PublicTools
							.getItem(jsonObj, "field_seats_number")));
					carpoolModel.setLicenseplate(PublicTools.getItem(jsonObj,
							"field_license_plate"));
					carpoolModel.setActtime(PublicTools.getItem(jsonObj,
							"field_activity_time"));
					carpoolModel.setDeptime(PublicTools.getItem(jsonObj,
							"field_time_departure"));
					carpoolModel.setRegtime(PublicTools.getItem(jsonObj,
							"field_registration_deadline"));
					carpoolModel.setClose(Integer.valueOf(PublicTools
							.getItem(jsonObj, "field_app_close")));
					carpoolModel.setAudience(PublicTools.getItem(jsonObj,
							"field_gcc_audience"));
					carpoolModel.setCategory(Integer.valueOf(PublicTools
							.getItem(jsonObj, "field_carpooling_category")));
					carpoolModel.setTraveldays(PublicTools.getItem(jsonObj,
							"field_travel_days"));
					carpoolModel.setCommcount(Integer.valueOf(jsonObj
							.getString("comment_count")));
					carpoolModel.setLocation(PublicTools.getItem(jsonObj, "field_location_name"));
					// The shared list is appended to and never cleared here, so items added before
					// a parse error remain.
					IC_CarpoolSearchActivity.carpoolModelList.add(carpoolModel);
				}
			}
			// A null reply also reaches this line and returns true without adding anything.
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
