/*
 * Requests the current user's carpool sign-ups one page at a time and appends each returned
 * carpool to the shared IC_CarpoolActivity.signupModel list. The query is built from the uid in
 * IC_MyInfoMessage.mMyInfoMessage together with the public page and limit fields, which must be
 * set before sending. In the reply, the "signup_result" value is parsed as an array of arrays, and
 * every inner entry becomes one CarpoolModel. parseRecvString returns true for a null reply or a
 * full parse, and false when a JSON error stops it.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IC_CarpoolActivity;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_CarpoolCountMessage  extends IC_Message {

	public IC_CarpoolCountMessage() {
		super("2014121517");
	}

	public IC_CarpoolCountMessage(J_MessageCallback mCallback) {
		super("2014121517", mCallback);
	}

	public int page;
	public int limit;

	private static final String UID = "uid=";
	private static final String PAGER = "&pager=";
	private static final String LIMIT = "&limit=";

	@Override
	public String toSendString() {
		// With uid 7, page 0 and limit 10, this produces "uid=7&pager=0&limit=10".
		StringBuffer sb = new StringBuffer();
		sb.append(UID + IC_MyInfoMessage.mMyInfoMessage.uid);
		sb.append(PAGER + page);
		sb.append(LIMIT + limit);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bResult = false;
		// A null reply counts as success, but nothing is added to the list.
		if (rtnStr == null)
			return true;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rtnStr);
			// The value is read as a string and then parsed a second time as an array whose
			// elements are themselves arrays.
			JSONArray json = new JSONArray(jsonObject.getString("signup_result"));
			for (int i = 0; i < json.length(); i++) {
				JSONArray jArray = json.getJSONArray(i);
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jObject = jArray.getJSONObject(j);
					// Start is the text before the first "-" and end the text after the last one,
					// so "A-B-C" gives "A" and "C". With no "-", both are the whole name.
					String startPlace = PublicTools.getItem(jObject, "field_location_name").split("-", 2)[0];// 出发地
					String endPlace = PublicTools.getItem(jObject, "field_location_name").substring(PublicTools.getItem(jObject, "field_location_name").lastIndexOf("-")+1, PublicTools.getItem(jObject, "field_location_name").length());// 目的地
					CarpoolModel carpool = new CarpoolModel();
					carpool.setNid(jObject.getString("nid"));
					carpool.setUid(jObject.getString("uid"));
					carpool.setTitle(jObject.getString("title"));
					carpool.setStartPlace(startPlace);
					carpool.setEndPlace(endPlace);
					carpool.setChanged(jObject.getLong("changed"));
					carpool.setBody(PublicTools.getItem(jObject, "body"));
					// Numeric fields go through Integer.valueOf, which throws
					// NumberFormatException on text that is not a number. That exception is not
					// caught here.
					carpool.setExpenses(Integer.valueOf(PublicTools.getItem(jObject, "field_expenses")));
					carpool.setPhone(PublicTools.getItem(jObject, "field_phone"));
					carpool.setContacts(PublicTools.getItem(jObject, "field_app_contacts"));
					carpool.setSeatsnum(Integer.valueOf(PublicTools.getItem(jObject, "field_seats_number")));
					carpool.setLicenseplate(PublicTools.getItem(jObject, "field_license_plate"));
					carpool.setActtime(PublicTools.getItem(jObject, "field_activity_time"));
					carpool.setDeptime(PublicTools.getItem(jObject, "field_time_departure"));
					carpool.setRegtime(PublicTools.getItem(jObject, "field_registration_deadline"));
					carpool.setClose(Integer.valueOf(PublicTools.getItem(jObject, "field_app_close")));
					carpool.setAudience(PublicTools.getItem(jObject, "field_gcc_audience"));
					carpool.setCategory(Integer.valueOf(PublicTools.getItem(jObject, "field_carpooling_category")));
					carpool.setTraveldays(PublicTools.getItem(jObject, "field_travel_days"));
					carpool.setCommcount(Integer.valueOf(jObject.getString("comment_count")));
					carpool.setLocation(PublicTools.getItem(jObject, "field_location_name"));
					// The shared list is appended to and never cleared here. After a JSON error,
					// entries added before the failure stay in the list.
					IC_CarpoolActivity.signupModel.add(carpool);
				}

			}
			bResult =true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bResult;
	}
}
