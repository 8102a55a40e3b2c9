/*
 * Queries the carpools the current user created, ordered by last change with the newest first, and
 * appends them to the shared IC_CarpoolMyCreateActivity.carpoolModelList. The request names the
 * wanted fields and filters by the user's uid, status 1, type app_carpooling and the public page
 * number. The reply is a JSON array, and start and end places are split out of the location
 * differently depending on the carpool category. Unlike the other carpool messages, a null reply
 * returns false here.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IC_CarpoolMyCreateActivity;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_CarpoolMyCreateMessage extends IC_Message {
	public IC_CarpoolMyCreateMessage() {
		super("2014121517");
	}

	public IC_CarpoolMyCreateMessage(J_MessageCallback mCallback) {
		super("2014121517", mCallback);
	}

	public int page;
	/**
	 * Comma-separated field list sent as is. The parser reads uid, nid, title, changed and
	 * comment_count with getString or getLong, which throw JSONException when a key is missing, so
	 * any of these dropped from this list would stop the parse.
	 */
	public String fields = "uid,nid,title,changed,body,field_expenses,field_phone,field_app_contacts,field_seats_number,field_license_plate,field_activity_time,field_time_departure,field_registration_deadline,field_app_close,field_gcc_audience,field_carpooling_category,field_travel_days,comment_count,field_location_name";

	private static final String UID = "?parameters[uid]=";
	private static final String FIELDS = "&fields=";
	private static final String STATUS = "&parameters[status]=";
	private static final String TYPE = "&parameters[type]=";
	private static final String PAGER = "&pager=";
	private static final String SORT = "&sort=";
	private static final String DIRECTION = "&direction=";

	@Override
	public String toSendString() {
		// Unlike the other carpool messages, this query begins with "?", for example
		// "?parameters[uid]=7&fields=...&parameters[status]=1&parameters[type]=app_carpooling&pager=0&sort=changed&direction=DESC".
		StringBuffer sb = new StringBuffer();
		sb.append(UID + IC_MyInfoMessage.mMyInfoMessage.uid);
		sb.append(FIELDS + fields);
		sb.append(STATUS + 1);
		sb.append(TYPE + "app_carpooling");
		sb.append(PAGER + page);
		sb.append(SORT + "changed");
		sb.append(DIRECTION + "DESC");
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bResult = false;
		JSONArray jArray;
		if (rtnStr == null)
			return bResult;
		JSONObject jObject;
		try {
			jArray = new JSONArray(rtnStr);
			for (int i = 0; i < jArray.length(); i++) {
				jObject = jArray.getJSONObject(i);
				String startPlace = null;
				String endPlace = null;
				String location = PublicTools.getItem(jObject, "field_location_name");
				// The category is read before the places because it decides how the location is
				// split. Text that is not a number throws NumberFormatException, which is not
				// caught here.
				int category = Integer.valueOf(PublicTools.getItem(jObject, "field_carpooling_category"));
				// Category 1 uses the text before the first "-" and after the last, so "A-B-C"
				// gives "A" and "C". Category 2 keeps everything after the first "-" as the end,
				// giving "A" and "B-C". Without a "-", or for any other category, both places stay
				// null.
				if (category == 1) {
					if (location.contains("-")) {
						startPlace = location.substring(0, location.indexOf("-"));// 出发地
						endPlace = location.substring(location.lastIndexOf("-") + 1, location.length());
					} else {
						startPlace = null;
						endPlace = null;
					}
				} else if (category == 2) {
					if (location.contains("-")) {
						startPlace = location.substring(0, location.indexOf("-"));// 出发地
						endPlace = location.substring(location.indexOf("-") + 1, location.length());
					} else {
						startPlace = null;
						endPlace = null;
					}
				}
				CarpoolModel carpool = new CarpoolModel();
				carpool.setUid(jObject.getString("uid"));
				carpool.setNid(jObject.getString("nid"));
				carpool.setTitle(jObject.getString("title"));
				carpool.setStartPlace(startPlace);
				carpool.setEndPlace(endPlace);
				// The full location is stored even when both places are null.
				carpool.setLocation(PublicTools.getItem(jObject, "field_location_name"));
				carpool.setChanged(jObject.getLong("changed"));
				carpool.setBody(PublicTools.getItem(jObject, "body"));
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
				// Appended and never cleared here. bResult becomes true only after every element
				// has been added, while items added before a JSON error stay in the list.
				IC_CarpoolMyCreateActivity.carpoolModelList.add(carpool);
			}
			bResult = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bResult;
	}
}
