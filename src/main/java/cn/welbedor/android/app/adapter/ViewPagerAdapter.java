/*
 * Pages a fixed list of views: instantiateItem adds the view at that position to the pager and
 * returns the view itself as the page key. destroyItem removes that view, and isViewFromObject
 * compares by identity.
 */
package cn.welbedor.android.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * A ViewPager over a fixed list of views, one page each.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	public ViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key is the view itself, so only an identity match counts.
		return view == object;
	}
}
