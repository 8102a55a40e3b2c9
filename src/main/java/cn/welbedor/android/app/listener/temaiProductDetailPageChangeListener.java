/*
 * Keeps the indicator dots under a ViewPager in step with the shown page. On each selection it
 * writes the index to temaiProductDetailedInfor.currentItem, resets the previously selected dot
 * and marks the new one.
 */
package cn.welbedor.android.app.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.temaiProductDetailedInfor;

import java.util.List;

//产品详细信息页面改变监听器
public class temaiProductDetailPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private int oldPosition = 0;//上一次的position
	private List<View> view = null;// 底部小点图片
	
	public temaiProductDetailPageChangeListener(List<View> view) {
		this.view = view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		temaiProductDetailedInfor.currentItem = position;
		// Because oldPosition begins at 0, the first dot counts as selected until the first page
		// change.
		view.get(oldPosition).setBackgroundResource(R.drawable.main_small_n);
		view.get(position).setBackgroundResource(R.drawable.main_small_s);
		oldPosition = position;
	}
}
