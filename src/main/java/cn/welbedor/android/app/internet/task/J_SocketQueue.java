/*
 * Synchronized message queue backed by a Vector plus a separate item counter. Producers add at
 * either end and wake one waiting consumer. get blocks until an item exists and then removes the
 * tail element, while getNoWait removes the head without blocking.
 */
package cn.welbedor.android.app.internet.task;

import java.util.Vector;

public class J_SocketQueue {
	/**
	 * The counter is meant to match m_list.size(); every mutator updates both while holding the
	 * monitor.
	 */
	protected int m_nItemCnt = 0;
	protected Vector m_list = null;
	
	
	public J_SocketQueue(){
		m_nItemCnt = 0;
		m_list = new Vector();
	}

	/* 
	 * 消息入队尾
	 */
	public synchronized boolean putTail(Object obj){
		m_list.addElement(obj);
		m_nItemCnt++;
		wakeUpThread();
		return true;
	}
	/* 
	 * 清空队列
	 */
	public synchronized void removeAll(){
		if (null != m_list
				&& m_list.size() > 0) {
			m_list.removeAllElements();
			m_nItemCnt = 0;
		}
	}
	/* 
	 * 消息入队首
	 */
	public synchronized boolean putHead(Object obj){
		m_list.insertElementAt(obj, 0);
		m_nItemCnt++;
		wakeUpThread();
		return true;
	}

	/* 得到队首，不出队列
	 */
	public synchronized Object peek(){
		if( m_nItemCnt < 1 )
			return null;
		return m_list.firstElement();
	}

	/*
	 * 返回队列最后一个对象,出队列
	 */
	public synchronized Object get(){
		// The count is rechecked after every wake-up, and an exception from wait makes get return
		// null.
		while(m_nItemCnt < 1) {
			try{
				wait();
			}
			catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}		
		// Takes the tail: with putTail of A then B, get returns B first.
		Object obj = m_list.get(m_nItemCnt-1);
		m_list.removeElementAt(m_nItemCnt-1);
		if( m_nItemCnt > 0)
			--m_nItemCnt;
		return obj;
	}

	public synchronized Object getNoWait(){
		if( m_nItemCnt < 1 )
			return null;
		Object obj = m_list.firstElement();
		m_list.removeElementAt(0);
		if( m_nItemCnt > 0)
			--m_nItemCnt;

		return obj;
	}

	public synchronized boolean hasItem(){
		if( m_nItemCnt > 0 )
			return true;
		else
			return false;	
	}

	/**
	 * notify needs the monitor, which putTail and putHead already hold as synchronized methods.
	 */
	protected void wakeUpThread(){
		try {
			notify();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public synchronized boolean remove( Object obj ){
		if(m_list.remove(obj)) {	
			m_nItemCnt--;
			return true;
		}else {
			return false;
		}
	}
}
