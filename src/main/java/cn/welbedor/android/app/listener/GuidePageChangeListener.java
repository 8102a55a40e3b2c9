/*
 * Keeps the guide pager's dot indicators in step with the page. On each selection it records the
 * page in IC_MainMinute.currentItem, resets the previous dot and highlights the new one.
 */
package cn.welbedor.android.app.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.welbedor.android.app.IC_MainMinute;
import cn.welbedor.android.app.R;

import java.util.List;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Starts at 0, so the first dot is taken as selected; moving from page 0 to 2 resets dot 0 and
	 * highlights dot 2.
	 */
	private  int oldPosition = 0;//记录上一个选中图片位置
	private List<View> view;//小圆点列表
	
	
	public GuidePageChangeListener(List<View> view) {
		this.view = view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {//划到哪一页
		IC_MainMinute.currentItem = position;
		view.get(oldPosition).setBackgroundResource(R.drawable.main_small_n);
		view.get(position).setBackgroundResource(R.drawable.main_small_s);  
		oldPosition = position; 
	}
	

}
