/*
 * Callback that receives a message after the worker thread has processed it.
 */
package cn.welbedor.android.app.internet.control;

import cn.welbedor.android.app.message.IC_Message;

public interface J_MessageCallback {
	boolean onCallback(IC_Message i_Msg);
}
