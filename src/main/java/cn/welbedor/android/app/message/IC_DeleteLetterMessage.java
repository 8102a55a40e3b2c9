/*
 * Sends message code 2014081412 with an empty request string, and its parser ignores the reply and
 * returns false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

public class IC_DeleteLetterMessage extends IC_Message {
	public IC_DeleteLetterMessage(){
		super("2014081412");
	}
	public IC_DeleteLetterMessage(J_MessageCallback mCallback) {
		super("2014081412",mCallback);
	}
	@Override
	public String toSendString() {
		return "";
	}

	@Override
	public boolean parseRecvString(String lpszReason) {
		return false;
	}

}
