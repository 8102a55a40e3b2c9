/*
 * Sends an empty request body, and its reply is never read: parseRecvString returns false for any
 * input.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

public class IC_UpdateLetterMessage extends  IC_Message{
	
	public IC_UpdateLetterMessage() {
		super("2014081413");
	}

	public IC_UpdateLetterMessage(J_MessageCallback mCallback) {
		super("2014081413", mCallback);
	}

	public String toSendString() {
		return "";
	}

	public boolean parseRecvString(String rtnStr) {
		
		return false;
	}

}
