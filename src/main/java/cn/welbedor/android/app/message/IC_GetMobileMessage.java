/*
 * Sends the value returned by the application's getImei as the title query parameter, then stores
 * in rtitle the title of the last reply record that has one. A null reply returns true with rtitle
 * unchanged, and malformed JSON returns false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_GetMobileMessage extends IC_Message {
	private static final String S_title = "&parameters[title]=";
	private static final String R_title = "title";
	
	public String rtitle;
	
	public IC_GetMobileMessage() {
		super("2014092301");
	}

	public IC_GetMobileMessage(J_MessageCallback mCallback) {
		super("2014092301", mCallback);
	}

	@Override
	public String toSendString() {
		// 将需要请求的字符串传送到服务器。若是字符串，则使用StringBuffer处理；若使用JSAN方式，则使用JSONObject处理。
		StringBuffer mStringBuffer = new StringBuffer();
		// The value is appended without URL encoding.
		mStringBuffer.append(S_title + IntelligentCommunityApplication.getInstance().getImei());
		return mStringBuffer.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean retBoolean;
		try {
			if(rtnStr != null){
				JSONArray mJSONArray = new JSONArray(rtnStr);
				int recordCount = mJSONArray.length();
				// Each record with a title overwrites rtitle, so the last one wins.
				for(int i=0;i<recordCount; i++){
					JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
					if(mJSONObject.has(R_title)){
						rtitle = mJSONObject.getString(R_title);
					}
				}
			}
			retBoolean = true;
		} catch (JSONException e) {
			e.printStackTrace();
			retBoolean = false;
		}
		return retBoolean;
	}
}
