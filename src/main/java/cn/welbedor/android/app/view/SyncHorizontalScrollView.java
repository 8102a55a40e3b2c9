/*
 * Shows or hides two arrow images as the strip scrolls: the left arrow once it has scrolled off
 * the start, the right one while content lies past the right edge. setSomeParam must be called
 * first; until then mContent is null and nothing changes.
 */
package cn.welbedor.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/** Tab strip that shows its left/right arrows only while more tabs lie that way. */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View mContent;
	private ImageView mLeft, mRight;
	private Activity mActivity;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View content, ImageView left, ImageView right, Activity activity) {
		mContent = content;
		mLeft = left;
		mRight = right;
		mActivity = activity;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The arrows are left alone once the activity is finishing.
		if (mContent != null && !mActivity.isFinishing()) {
			// When the content fits the view, both arrows stay hidden.
			boolean wide = mContent.getWidth() > getWidth();
			mLeft.setVisibility(wide && l > 0 ? View.VISIBLE : View.GONE);
			// Example: content 600, view 400 and scroll 200 end exactly at 600, so the right arrow
			// hides.
			mRight.setVisibility(wide && l + getWidth() < mContent.getWidth() ? View.VISIBLE : View.GONE);
		}
	}
}
