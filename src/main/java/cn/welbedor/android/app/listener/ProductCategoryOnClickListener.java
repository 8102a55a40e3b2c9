/*
 * Click listener that moves a ViewPager to the fixed page index given at construction, so each
 * category button opens its own page.
 */
package cn.welbedor.android.app.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 自定义商品分类栏目按钮监听--图片滑动
 * 
 */
public class ProductCategoryOnClickListener implements View.OnClickListener {
	private int index = 0;
	private ViewPager mPage = null;
	
	public ProductCategoryOnClickListener(int i, ViewPager mPager) {
		index = i;
		mPage = mPager;
	}
	
	@Override
	public void onClick(View v) {
		mPage.setCurrentItem(index);
	}

}
