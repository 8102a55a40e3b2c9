package cn.welbedor.android.app.wheelview;

import android.content.Context;
import android.widget.TextView;

/** Item view of a WheelView. */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}
}
