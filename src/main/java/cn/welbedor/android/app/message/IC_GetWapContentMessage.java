/*
 * Sends a request with no parameters and keeps the "content" string from the JSON reply in a
 * public field.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

/**
 * 获取外部网站的内容
 */
public class IC_GetWapContentMessage extends IC_Message {
	private static final String R_content = "content";

	// =============================================
	// IC_GetWapContentMessage
	// =============================================
	public IC_GetWapContentMessage() {
		super("2014080106");
	}

	public IC_GetWapContentMessage(J_MessageCallback mCallback) {
		super("2014080106", mCallback);
	}

	// 返回值
	public String content;

	@Override
	public String toSendString() {
		return "";
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// There is no null check here. Any exception raised while building or reading the JSON is
		// printed and becomes false, and content keeps whatever it held before.
		try {
			J_JSONObject jsonFather = new J_JSONObject(rtnStr);
			this.content = jsonFather.getString(R_content);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
