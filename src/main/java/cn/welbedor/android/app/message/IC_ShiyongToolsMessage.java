/*
 * Requests a list of tools with an empty parameter string and turns the JSON array reply into
 * ShiyongToolsModel entries in mList. Each item gives title and vid directly. The url comes from
 * field_wap_href, which is read as text, skipped when it is 10 characters or fewer, resolved to
 * the und list or else the zh-hans list, and taken from the value of that list's last entry.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ShiyongToolsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_ShiyongToolsMessage extends IC_Message {

	private static final String R_vid = "vid";

	private static final String R_title = "title";

	private static final String R_field_wap_href = "field_wap_href";

	private static final String R_value = "value";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";

	/**
	 * Appended by each parse and not cleared here; it holds one model per reply element in reply
	 * order, including elements without a url.
	 */
	public ArrayList<ShiyongToolsModel> mList = new ArrayList<ShiyongToolsModel>();

	public IC_ShiyongToolsMessage() {
		super("2014081104");
	}

	public IC_ShiyongToolsMessage(J_MessageCallback mCallback) {
		super("2014081104", mCallback);
	};

	@Override
	public String toSendString() {

		// No parameters: the empty StringBuffer yields an empty string.
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// Unlike IC_ServiceMingxMessage, a null reply here returns false rather than true.
			if ((null != rtnStr)) {
				JSONArray rJSONArray = new JSONArray(rtnStr);
				int count = rJSONArray.length();

				for (int i = 0; i < count; i++) {
					ShiyongToolsModel mShiyongToolsModel = new ShiyongToolsModel();
					JSONObject jsonObject = (JSONObject) rJSONArray.get(i);

					mShiyongToolsModel.title = jsonObject.getString(R_title);
					mShiyongToolsModel.vid = jsonObject.getString(R_vid);
					field_wap_href_label: {
						String wap_href_value = jsonObject
								.getString(R_field_wap_href);
						// A short value such as [] leaves url unset, but the model is still added.
						if (null != wap_href_value
								&& wap_href_value.length() > 10) {
							JSONObject wap_href_jsonObject = new JSONObject(
									wap_href_value);
							String field_wap_href_und = null;
							if (wap_href_jsonObject.has(R_und)) {
								field_wap_href_und = wap_href_jsonObject
										.getString(R_und);
							} else if (wap_href_jsonObject.has(R_zh_hans)) {
								field_wap_href_und = wap_href_jsonObject
										.getString(R_zh_hans);
							}
							if (null != field_wap_href_und
									&& field_wap_href_und.length() > 0) {
								JSONArray field_wap_href_JSONArray = new JSONArray(
										field_wap_href_und);
								int field_wap_href_count = field_wap_href_JSONArray
										.length();
								// With several entries, the url of the last one is kept.
								for (int bi = 0; bi < field_wap_href_count; bi++) {
									JSONObject field_wap_href_sub = (JSONObject) field_wap_href_JSONArray
											.get(bi);
									mShiyongToolsModel.url = field_wap_href_sub
											.getString(R_value);
								}
							}
						}
					}

					mList.add(mShiyongToolsModel);
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
