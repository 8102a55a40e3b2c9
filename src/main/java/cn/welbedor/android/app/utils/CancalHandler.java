/*
 * Treats each incoming message's obj as an IC_Message and cancels it, then lets the base Handler
 * finish.
 */
package cn.welbedor.android.app.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.welbedor.android.app.message.IC_Message;

public class CancalHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// A null or non-IC_Message obj throws here and is only printed, so the message still
		// reaches super.
		try {
			
		
		Log.e("Message----", "Message----");
		IC_Message mTFTMessage = (IC_Message)msg.obj;
		mTFTMessage.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}
