/*
 * Declares one callback, refreshActivity, which receives a text string.
 */
package cn.welbedor.android.app.fragment;

/**
 * 
 * 功能:Activity对Fragment的接口设计
 */
public interface MyListener {

	public void refreshActivity(String txt);
}
