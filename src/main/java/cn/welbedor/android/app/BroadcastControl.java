package cn.welbedor.android.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finishes the given activity when the registered action is broadcast (the cart and order
 * screens close each other with FINISH_ACTIVITY).
 */
public class BroadcastControl {

	public static String FINISH_ACTIVITY = "cn.welbedor.android.app.finish_activity";

	private Context mContext;
	private Activity mActivity;
	private BroadcastReceiver mReceiver;

	public BroadcastControl(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	public void registBroad(String action) {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mActivity.finish();
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter(action));
	}

	public void unregistBroad() {
		mContext.unregisterReceiver(mReceiver);
	}
}
