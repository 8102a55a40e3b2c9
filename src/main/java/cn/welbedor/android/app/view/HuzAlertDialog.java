package cn.welbedor.android.app.view;

import android.app.AlertDialog;
import android.content.Context;

/** Light list-choice alert dialog (the callers colour its title black). */
public class HuzAlertDialog {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context, android.R.style.Theme_Holo_Light_Dialog);
		}
	}
}
