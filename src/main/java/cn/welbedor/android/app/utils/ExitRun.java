package cn.welbedor.android.app.utils;

import cn.welbedor.android.app.IC_MainTabActivity;

/**
 * Runs after the exit broadcast has closed the screens and closes the tab host as well.
 */
public class ExitRun implements Runnable {

	@Override
	public void run() {
		IC_MainTabActivity.exitActivity();
	}
}
