/*
 * Sends the mobile number as an unencoded mobile= form value; parseRecvString returns false
 * whatever reply it gets.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

public class IC_GetMSMCodeMessage extends IC_Message {
	private static final String S_mobile =  "mobile=";
	
	public String mobile;
	
	public IC_GetMSMCodeMessage() {
		super("2014073114");
	}

	public IC_GetMSMCodeMessage(J_MessageCallback mCallback) {
		super("2014073114", mCallback);
	}

	@Override
	public String toSendString() {
		// 将需要请求的字符串传送到服务器。若是字符串，则使用StringBuffer处理；若使用JSAN方式，则使用JSONObject处理。
		StringBuffer mStringBuffer = new StringBuffer();
		// A null mobile is sent as the text null.
		mStringBuffer.append(S_mobile + mobile);
		return mStringBuffer.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		return false;
	}
	
}
