/*
 * Abstract base for message handlers: subclasses process one IC_Message and share a static
 * LogTools logger.
 */
package cn.welbedor.android.app.internet.control;

import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.utils.LogTools;

public abstract class J_BaseService {

	protected static final LogTools log = new LogTools();

	public abstract boolean processMessage(IC_Message i_Msg);
}
