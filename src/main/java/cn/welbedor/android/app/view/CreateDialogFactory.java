/*
 * Builds and shows a styled dialog from R.layout.dialog, and returns it already shown. Every
 * public factory passes its arguments to create, which fills the title, shows either a message or
 * a caller's view, and wires the sure and cancel buttons. createEditDialog also keeps its numeric
 * field in the static mTextView, so a sure listener can read the typed value after the call has
 * returned.
 */
package cn.welbedor.android.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welbedor.android.app.R;

/**
 * Shown dialogs whose buttons carry R.id.suredialog / R.id.canceldialog. A null listener just
 * closes the dialog; a given one is called and closes it itself.
 */
public class CreateDialogFactory {
	/** the edit field of the last createEditDialog */
	public static EditText mTextView;

	public static Dialog createDialog(Context context, String msg, View.OnClickListener sure,
			boolean hasCancel, String title) {
		return create(context, msg, null, sure, null, hasCancel, title, null);
	}

	public static Dialog createDialog(Context context, String msg, View.OnClickListener sure,
			boolean hasCancel, String title, String sureText) {
		return create(context, msg, null, sure, null, hasCancel, title, sureText);
	}

	public static Dialog createDialog(Context context, View view, View.OnClickListener sure,
			boolean hasCancel, String title) {
		return create(context, null, view, sure, null, hasCancel, title, null);
	}

	public static Dialog createDialog(Context context, String msg, View.OnClickListener sure,
			View.OnClickListener cancel, String title) {
		return create(context, msg, null, sure, cancel, true, title, null);
	}

	public static Dialog createUpdateDialog(Context context, String msg, View.OnClickListener sure,
			View.OnClickListener cancel, boolean hasCancel, String title) {
		return create(context, msg, null, sure, cancel, hasCancel, title, null);
	}

	public static Dialog createEditDialog(Context context, String text, View.OnClickListener sure,
			boolean hasCancel, String title) {
		mTextView = new EditText(context);
		mTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		mTextView.setText(text);
		// Puts the cursor after the preset text: text "12" gives selection 2, so typing appends to
		// it.
		mTextView.setSelection(mTextView.getText().length());
		return create(context, null, mTextView, sure, null, hasCancel, title, null);
	}

	private static Dialog create(Context context, String msg, View view, View.OnClickListener sure,
			View.OnClickListener cancel, boolean hasCancel, String title, String sureText) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		TextView titleView = (TextView) dialog.findViewById(R.id.title);
		titleView.setText(title);
		// A null or empty title hides the title row instead of leaving an empty gap above the
		// content.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		if (view != null) {
			ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.layout);
			// Whatever R.id.layout holds is removed before the caller's view is added, and msg is
			// not used on this path.
			layout.removeAllViews();
			layout.addView(view);
		} else {
			((TextView) dialog.findViewById(R.id.content)).setText(msg);
		}
		// One fallback for both buttons when their listener is null; it captures the final dialog
		// so it can dismiss it.
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		Button sureBtn = (Button) dialog.findViewById(R.id.suredialog);
		if (sureText != null) {
			sureBtn.setText(sureText);
		}
		// A given sure listener replaces the fallback, so closing the dialog is then that
		// listener's job.
		sureBtn.setOnClickListener(sure != null ? sure : close);
		View cancelBtn = dialog.findViewById(R.id.canceldialog);
		// With hasCancel false the button is only hidden, so it still gets a listener that a user
		// cannot reach.
		cancelBtn.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
		cancelBtn.setOnClickListener(cancel != null ? cancel : close);
		dialog.show();
		return dialog;
	}
}
