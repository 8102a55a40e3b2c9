/*
 * Asks for one page of the carpools the current user signed up for and turns the reply into
 * CarpoolModel objects. toSendString builds the query from the shared IC_MyInfoMessage uid and the
 * page and limit fields, so set those first. parseRecvString writes the two totals into static
 * fields of IC_CarpoolActivity and appends each item to its static signupModel list. It never
 * clears that list, so successive replies accumulate there.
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

/**
 * 我报名的拼车活动
 */
public class IC_CarpoolMySignMessage extends IC_Message {
	/**
	 * UID has no leading "&" because it opens the query, while PAGER and LIMIT each start with "&"
	 * to separate their pair from the one before.
	 */
	private static final String UID = "uid=";
	private static final String PAGER = "&pager=";
	private static final String LIMIT = "&limit=";
	/**
	 * Both constructors pass the same message code to IC_Message; the second also hands it a
	 * callback.
	 */
	public IC_CarpoolMySignMessage() {
		super("2014121517");
	}

	public IC_CarpoolMySignMessage(J_MessageCallback messagecallback) {
		super("2014121517", messagecallback);
	}

	/**
	 * page and limit default to 0 and are only read by toSendString.
	 */
	public int page;// 页数
	public int limit;// 数量

	@Override
	public String toSendString() {
		// Example: uid 5, page 2, limit 10 gives "uid=5&pager=2&limit=10". If
		// IC_MyInfoMessage.mMyInfoMessage is null, reading its uid throws NullPointerException.
		StringBuffer sbRet = new StringBuffer();
		sbRet.append(UID + IC_MyInfoMessage.mMyInfoMessage.uid);
		sbRet.append(PAGER + page);
		sbRet.append(LIMIT + limit);
		return sbRet.toString();
	}

	@Override
	public boolean parseRecvString(String lpszReason) {
		try {
			// A null reply skips parsing and still returns true.
			if (null != lpszReason) {
				JSONObject jsonObj0 = new JSONObject(lpszReason);
				// The totals are stored before any item is parsed, so they stay updated even if a
				// later item fails.
				IC_CarpoolActivity.createCount = jsonObj0
						.getInt("create_total");
				IC_CarpoolActivity.signCount = jsonObj0.getInt("signup_total");
				// signup_result is read as a string and parsed again as an array whose elements
				// are themselves arrays of items, hence the two nested loops.
				JSONArray jsonArry1 = new JSONArray(jsonObj0.getString("signup_result"));
				for (int i = 0; i < jsonArry1.length(); i++) {
					JSONArray jsonobj1 = jsonArry1.getJSONArray(i);
						for(int j=0;j<jsonobj1.length();j++){
					JSONObject jsonObj = jsonobj1.getJSONObject(j);
					// The location is split at the first and last "-". "A-B" gives start "A" and
					// end "B", and for "A-X-B" the middle part is dropped. Without a "-",
					// both start and end are the whole location name.
					String startPlace = PublicTools.getItem(jsonObj, "field_location_name").split("-", 2)[0];
					String endPlace = PublicTools.getItem(jsonObj, "field_location_name")
							.substring(
									PublicTools.getItem(jsonObj, "field_location_name")
											.lastIndexOf("-") + 1,
									PublicTools.getItem(jsonObj, "field_location_name")
											.length());
					CarpoolModel carpoolModel = new CarpoolModel();
					carpoolModel.setNid(jsonObj.getString("nid"));// 发布拼车活动的ID
					carpoolModel.setUid(jsonObj.getString("uid"));// 用户ID
					carpoolModel.setTitle(jsonObj.getString("title"));// 拼车活动的标题
					carpoolModel.setStartPlace(startPlace);
					carpoolModel.setEndPlace(endPlace);
					carpoolModel.setChanged(jsonObj.getLong("changed"));
					carpoolModel.setBody(PublicTools.getItem(jsonObj, "body"));
					// Integer.valueOf throws NumberFormatException on a non-numeric field, and the
					// catch below only handles JSONException, so that error leaves the method.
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
					// Items added before a JSONException stay in the shared list even though the
					// method then returns false.
					IC_CarpoolActivity.signupModel.add(carpoolModel);
				}
				}
			}
			return true;
		} catch (JSONException e) {
			// JSON errors are printed and the method falls through to return false.
			e.printStackTrace();
		}
		return false;
	}
}
