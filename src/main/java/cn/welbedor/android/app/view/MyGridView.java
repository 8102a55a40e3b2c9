package cn.welbedor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

/** Same as MultiGridView, under the name the product screens use. */
public class MyGridView extends MultiGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
