/*
 * Builds the query and reads the reply for area lookups, with the public nIndex choosing the mode.
 * In mode 1 the query carries Tvid with load_entities set to 1, and the reply array becomes
 * EntityModel tid and name pairs appended to listDatas. In mode 2 the body is empty and the reply
 * sets tid_shi from each item's field_division list.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pm_PmServiceMessage extends IC_Message {

	public HashMap<String, String> map_3 = new HashMap<String, String>();

	public pm_PmServiceMessage() {
		super("2014102811");
	}

	public pm_PmServiceMessage(J_MessageCallback callback) {
		super("2014102811", callback);
	}

	// 标识，1:获取所有区域的tid,2:获取所选区域的tid
	public int nIndex;
	// 区域tid
	public String Tvid;
	//所选的市的tid
	public String tid_shi;

	private static final String vid = "vid=";
	private static final String load_entities = "&load_entities=";

	/**
	 * Created once per instance and never cleared, so repeated mode 1 parses append to the same
	 * list.
	 */
	public ArrayList<EntityModel> listDatas = new ArrayList<EntityModel>();

	@Override
	public String toSendString() {
		String returnStr = "";
		if (nIndex == 2) {
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(vid + Tvid);
			// With Tvid "5" the body is "vid=5&load_entities=1"; a null Tvid gives
			// "vid=null&load_entities=1".
			sb.append(load_entities + 1);

			returnStr = sb.toString();
		}
		return returnStr;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		if (nIndex == 2) {
			try {
				JSONArray jsonoarray1 = new JSONArray(rtnStr);
				for (int i = 0; i < jsonoarray1.length(); i++) {
					JSONObject item = jsonoarray1.getJSONObject(i);
					JSONObject field_division = item
							.getJSONObject("field_division");
					JSONArray und = field_division.getJSONArray("und");
					// Starts at index 2, skipping the first two entries. tid_shi ends as the last
					// such tid across all items, or stays unchanged when each und has two entries
					// or fewer.
					for (int j = 2; j < und.length(); j++) {
						JSONObject item2 = und.getJSONObject(j);
						tid_shi = item2.getString("tid");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			int nIndex = this.nIndex;
			try {
				if (nIndex == 1) { //获取市下面的区
					JSONArray jsonoarray2 = new JSONArray(rtnStr);
					int n = jsonoarray2.length();
					for (int i = 0; i < n; i ++) {
						JSONObject item = (JSONObject) jsonoarray2.get(i);

						String name_ = item.getString("name");
						String tid = item.getString("tid");
						EntityModel entityModel = new EntityModel();
						String field_c_image = item.getString("field_logo");
						field_c_image.length();
						// Only field_logo text longer than ten characters is parsed as JSON. A
						// parse failure there ends the whole loop, keeping the entries already
						// added to listDatas.
						if (field_c_image != null && field_c_image.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_c_image);
							String und_array_string = child_icon_url.getString("und");
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								// 只看第一张图片
								int k = 0;
								if (k < m) {
									JSONObject item_image = (JSONObject) und_array.get(k);
									String PicName = item_image.getString("uri");
									int nlen = PicName.length() ;
									PicName = PicName.substring(9, nlen);
								}
							}
						}
						entityModel.tid = tid;
						entityModel.name = name_;
						listDatas.add(entityModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// Always returns false; callers read listDatas or tid_shi instead.
		return false;
	}

}
