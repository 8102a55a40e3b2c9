package cn.welbedor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

/** Round avatar of the carpool rows; same drawing as RoundImageView. */
public class MyCircleImageView extends RoundImageView {

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
