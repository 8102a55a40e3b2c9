/*
 * Keeps five slot views: the selected adapter item in the middle slot and up to two neighbours on
 * each side, all rebuilt from the adapter by fill whenever the selection changes. Layout stacks
 * the slots with the middle one centred and shifted by mOffset. A drag adds its movement to
 * mOffset and moves the selection by one item each time the offset passes half an item height; a
 * release resets the offset to 0. With mCycle set, positions wrap around the adapter; otherwise
 * slots past either end stay empty.
 */
package cn.welbedor.android.app.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Vertical gallery: the selected item sits in the middle with two items above and below; a drag
 * moves the selection one item per item height, and the release snaps to the selected item.
 */
public class TosGallery extends ViewGroup {
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private static final int SIDE = 2;
	private BaseAdapter mAdapter;
	private final View[] mSlots = new View[SIDE * 2 + 1];
	private int mSelected, mOffset;
	private float mLastY, mAlpha = 1f;
	protected boolean mCycle;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		setSelection(0, false);
	}

	public void setSelection(int position, boolean animate) {
		mSelected = position;
		mOffset = 0;
		fill();
	}

	public int getSelectedItemPosition() {
		return mSelected;
	}

	public View getSelectedView() {
		return mSlots[SIDE];
	}

	public void setUnselectedAlpha(float alpha) {
		mAlpha = alpha;
		fill();
	}

	/** adapter position shown in a slot, or -1 for none */
	private int positionAt(int slot) {
		int count = mAdapter.getCount(), p = mSelected + slot - SIDE;
		if (mCycle && count > 0) {
			// Negative positions wrap too: count 5, selected 0 and slot 0 give p = -2, and (-2 % 5
			// + 5) % 5 = 3.
			return (p % count + count) % count;
		}
		return p >= 0 && p < count ? p : -1;
	}

	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; i < mSlots.length; i++) {
			int p = mAdapter == null ? -1 : positionAt(i);
			// The slot's old view is passed as convertView so the adapter can reuse it.
			mSlots[i] = p < 0 ? null : mAdapter.getView(p, mSlots[i], this);
			if (mSlots[i] != null) {
				// Only the middle slot is fully opaque; the others take the unselected alpha.
				mSlots[i].setAlpha(i == SIDE ? 1f : mAlpha);
				ViewGroup.LayoutParams lp = mSlots[i].getLayoutParams();
				addViewInLayout(mSlots[i], -1, lp != null ? lp : new LayoutParams(-1, -2), true);
			}
		}
		requestLayout();
		invalidate();
	}

	private int itemHeight() {
		View v = mSlots[SIDE];
		// Falls back to 1 before measurement, so the drag loops always move mOffset toward zero.
		return v == null || v.getMeasuredHeight() == 0 ? 1 : v.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		for (View v : mSlots) {
			if (v != null) {
				v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						getChildMeasureSpec(heightMeasureSpec, 0, v.getLayoutParams().height));
			}
		}
		// Asks for five item heights, within what the parent allows.
		setMeasuredDimension(w, resolveSize(itemHeight() * mSlots.length, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Top of slot 0. With height 300 and item 50 at offset 0, slot 2 starts at (300 - 50) / 2
		// = 125 and slot 0 at 25.
		int h = itemHeight(), top = (b - t - h) / 2 + mOffset - SIDE * h;
		for (int i = 0; i < mSlots.length; i++, top += h) {
			if (mSlots[i] != null) {
				mSlots[i].layout(0, top, r - l, top + h);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null) {
			return false;
		}
		int h = itemHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mOffset += (int) (ev.getY() - mLastY);
			// Dragging down past half an item selects the previous item: with item 50, an offset
			// of 30 selects it and leaves -20.
			while (mOffset > h / 2 && positionAt(SIDE - 1) >= 0) {
				mSelected = positionAt(SIDE - 1);
				mOffset -= h;
			}
			while (mOffset < -h / 2 && positionAt(SIDE + 1) >= 0) {
				mSelected = positionAt(SIDE + 1);
				mOffset += h;
			}
			// At either end of a non-cycling list, the offset stops at half an item.
			mOffset = Math.max(-h / 2, Math.min(h / 2, mOffset));
			fill();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the selected item without changing the selection.
			mOffset = 0;
			requestLayout();
			break;
		}
		// Recorded on every event, DOWN included, so each MOVE adds only the change since the
		// previous event.
		mLastY = ev.getY();
		return true;
	}
}
