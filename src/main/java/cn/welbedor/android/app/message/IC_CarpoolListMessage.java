/*
 * Fetches one page of open carpools for a city and appends each one to the shared
 * CarpoolAllFragment.carpoolModelList. The query is built from the public field_division_tid, page
 * and limit fields, and it always filters on field_app_close_value=0. The reply is a flat JSON
 * array, and each element becomes a CarpoolModel whose title is made from its start and end places
 * rather than taken from the server. A null reply returns true without adding anything, and a JSON
 * error returns false.
 */
package cn.welbedor.android.app.message;

import android.util.Log;

import cn.welbedor.android.app.fragment.CarpoolAllFragment;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_CarpoolListMessage extends IC_Message {
	public static int createCount;
	public static int signCount;
	public IC_CarpoolListMessage() {
		super("2014121517");
	}

	public IC_CarpoolListMessage(J_MessageCallback mCallback) {
		super("2014121517", mCallback);
	}

	public int page;
	public int limit;
	public int type;
	public String field_gcc_audience_entity_id;
	public  String field_division_tid;// 所属城市

	private static final String DIVISION_TID = "field_division_tid=";
	private static final String PAGER = "&pager=";
	private static final String LIMIT = "&limit=";
	private static final String APP_CLOSE = "&field_app_close_value=";
	private static final String GCC_AUDIENCE_ENTITY_ID = "&field_gcc_audience_entity_id=";

	@Override
	public String toSendString() {
		// With division 5, page 1 and limit 20, this produces
		// "field_division_tid=5&field_app_close_value=0&pager=1&limit=20". A null
		// field_division_tid is sent as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append(DIVISION_TID + field_division_tid);
		sb.append(APP_CLOSE + 0);
		sb.append(PAGER + page);
		sb.append(LIMIT + limit);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bResult = false;
		JSONArray jArray;
		if (rtnStr == null)
			return true;
		JSONObject jObject;
		try {
			jArray = new JSONArray(rtnStr);
			for (int i = 0; i < jArray.length(); i++) {
				jObject = jArray.getJSONObject(i);
				// The location is split at "-". Without one, the whole location
				// is used as the start place.
				String startPlace = PublicTools.getItem(jObject, "field_location_name").split("-", 2)[0];// 出发地
				// The end place is the text after the last "-". With no "-", lastIndexOf gives -1,
				// so the substring starts at 0 and the end place is the whole name.
				String endPlace = PublicTools.getItem(jObject, "field_location_name").substring(PublicTools.getItem(jObject, "field_location_name").lastIndexOf("-")+1, PublicTools.getItem(jObject, "field_location_name").length());// 目的地
				CarpoolModel carpool = new CarpoolModel();
				carpool.setNid(jObject.getString("nid"));
				carpool.setUid(jObject.getString("uid"));
				// For a location "A-B", the title becomes "A到B". For "A-B-C", it becomes "A到C".
				carpool.setTitle(startPlace + "到" + endPlace);
				carpool.setStartPlace(startPlace);
				carpool.setEndPlace(endPlace);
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
				// Logs each item's activity place under the tag "syso".
				Log.i("syso", "全城：" + carpool.getActPlace());
			// The shared list is only appended to here, so the caller decides when to clear it
			// between pages or cities.
			CarpoolAllFragment.carpoolModelList.add(carpool);
				
			}
			bResult = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSON error, items parsed before the failure remain in the shared list.
		return bResult;
	}

}
