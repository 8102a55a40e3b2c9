package cn.welbedor.android.app.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/** Number wheel; with scroll cycle on, the last item is followed by the first. */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCycle(boolean cycle) {
		mCycle = cycle;
	}
}
