/*
 * Singleton worker that owns a J_SocketQueue and one background thread. addTask queues messages,
 * and the thread takes each one, skips those with status -1 and marks the rest 2. It then runs
 * each through a fresh J_NetworkService and calls the message's callback unless the message was
 * cancelled meanwhile.
 */
package cn.welbedor.android.app.internet.task;

import cn.welbedor.android.app.internet.control.J_BaseService;
import cn.welbedor.android.app.internet.control.J_NetworkService;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.utils.LogTools;

public class J_SocketTask implements Runnable {

	private static final LogTools log = new LogTools();
	/** * 运行标志 **/
	public static boolean isRun = true;
	/** * 消息队列 **/
	private J_SocketQueue m_que;
	private static J_SocketTask __instance = null;
	
	public J_SocketQueue getM_que() {
		return m_que;
	}

	private J_SocketTask() {
		
		// The thread is started only after m_que is assigned, so run always sees the queue.
		Thread thd = new Thread(this);
		m_que = new J_SocketQueue();
		thd.start();
	}

	public static J_SocketTask getInstance() {
		if (null == __instance) {
			__instance = new J_SocketTask();			
		}
		return __instance;
	}

	@Override
	public void run() {
		Thread.yield();
		while(true){	
	        while(true){
	        	try {
					// Blocks until a message arrives; a null return from an interrupted wait is
					// skipped.
					IC_Message msg = (IC_Message)m_que.get();//应该加入消息优先级系统
					// 状态 -1 表示已取消
					if(msg == null || msg.getStatus() == -1)
						continue;
					msg.setStatus(2);				
				    J_BaseService tbs = new J_NetworkService();
				    tbs.processMessage(msg);
					// The status is rechecked because it can become -1 while the request runs.
					if(msg.mCallback!= null && msg.getStatus() != -1)
						msg.mCallback.onCallback(msg);
				} catch (Exception ex) {
					// Errors are logged and the loop goes on, so one bad message does not stop the
					// worker.
					ex.printStackTrace();
					continue;
				}
				
				
	       }
			
		}
		
		
	}
	/** 
	 * 增加消息 
	 */
	public synchronized boolean addTask(IC_Message i_Msg){
		m_que.putTail(i_Msg);
		return true;
	}
	/**
	 * 取消指定消息 
	 */	
	public synchronized boolean cancelTask(IC_Message i_Msg){
		// Removes only a message still queued; one already taken by the thread is unaffected.
		m_que.remove(i_Msg);
		return true;		
	}

	/** * 取消全部消息 */
	public synchronized boolean cancelAllTask() {
		m_que.removeAll();
		return true;
	}
	
	
}
