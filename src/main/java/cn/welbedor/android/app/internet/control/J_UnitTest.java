/*
 * Builds a canned error JSON for test mode. A send string that has an MCODE field yields the "no
 * such transaction" reply, and anything else yields the parse-error reply.
 */
package cn.welbedor.android.app.internet.control;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 *  生成单元测试参数
 */
public class J_UnitTest {
	public static String getParameter(String str){
		JSONObject result = new JSONObject();
		String ErrorStr = "";
		try {
			// getString throws when MCODE is absent, so a missing key also gives the parse-error
			// reply.
			JSONObject json = new JSONObject(str);
			String mcode = json.getString("MCODE");
			ErrorStr = "{\"Errorcode\":\"9100000002\",\"ReturnMessage\":\"暂无此交易\"}";
		} catch (JSONException e) {
			e.printStackTrace();
			ErrorStr = "{\"Errorcode\":\"9100000001\",\"ReturnMessage\":\"参数解析错误\"}";
		}
		return ErrorStr;
	}
}
