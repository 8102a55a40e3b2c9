package cn.welbedor.android.app.adapter;

import android.view.View;

import java.util.List;

/**
 * The product list's four tab pages; the same pager as ViewPagerAdapter.
 */
public class MyPagerAdapter extends ViewPagerAdapter {

	public MyPagerAdapter(List<View> mListViews) {
		super(mListViews);
	}
}
