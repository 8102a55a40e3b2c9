/*
 * Draws mTotal dots in a centred row, each of radius 3dp and 12dp apart, with the dot at mCurrent
 * white and the rest gray; both setters trigger a redraw.
 */
package cn.welbedor.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Row of page dots; the current page's dot is white. */
public class PreviewPager extends View {
	private int mTotal, mCurrent;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PreviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalItems(int total) {
		mTotal = total;
		invalidate();
	}

	public void setCurrentItem(int current) {
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getResources().getDisplayMetrics().density * 3, step = r * 4;
		// Centres the row. At density 2, r is 6 and step is 24, so 3 dots in width 200 start at x
		// = (200 - 48) / 2 = 76.
		float x = (getWidth() - step * (mTotal - 1)) / 2, y = getHeight() / 2f;
		for (int i = 0; i < mTotal; i++) {
			mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, y, r, mPaint);
		}
	}
}
