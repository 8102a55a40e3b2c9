/*
 * Shows a date picker inside an AlertDialog, starting from a text date, and writes the confirmed
 * choice back into the given EditText.
 */
package cn.welbedor.android.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.welbedor.android.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog that writes the chosen date into an EditText as "yyyy年MM月dd日".
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy年MM月dd日";
	private Activity activity;
	private String initDateTime;

	/**
	 * initDateTime is shown first when it is a date in FORMAT, otherwise today.
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final EditText inputDate) {
		// The view is inflated with no parent, so the dialog supplies the container it is placed
		// in.
		View view = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final Calendar calendar = Calendar.getInstance();
		// A null or unparsable initDateTime throws here and the exception is swallowed, so the
		// calendar keeps the current time.
		try {
			calendar.setTime(new SimpleDateFormat(FORMAT).parse(initDateTime));
		} catch (Exception e) {
		}
		// Calendar.MONTH is zero-based, which is what DatePicker expects, so the month passes
		// through with no adjustment.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		new AlertDialog.Builder(activity).setTitle("选择日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only year, month and day change; the time of day stays from the calendar
						// but FORMAT does not print it.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						// The zero-based month index goes back through the MM pattern, so index 0
						// prints as 01, with a fresh formatter for each click.
						inputDate.setText(new SimpleDateFormat(FORMAT).format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
