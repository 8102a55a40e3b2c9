package cn.welbedor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView showing all its rows, for use inside a ScrollView. */
public class MultiGridView extends GridView {

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
