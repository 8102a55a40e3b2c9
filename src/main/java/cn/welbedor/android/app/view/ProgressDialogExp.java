/*
 * Shows a progress dialog with the given tip text. Outside taps do not close it; cancelling it, as
 * with the back key, passes message to a new CancalHandler as what 0.
 */
package cn.welbedor.android.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.utils.CancalHandler;

/** Shown while a request runs; back cancels the request. */
public class ProgressDialogExp {

	public static Dialog createProgressDialog(Context context, String msg, final IC_Message message) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pro_d);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(msg);
		// Only the back key, not a tap outside, can cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				// With a null message, cancelling only closes the dialog.
				if (message != null) {
					Message.obtain(new CancalHandler(), 0, message).sendToTarget();
				}
			}
		});
		dialog.show();
		return dialog;
	}
}
