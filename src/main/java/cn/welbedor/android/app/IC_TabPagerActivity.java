/*
 * Base for screens that pair a RadioGroup tab strip with a ViewPager of fragments. A subclass sets
 * a layout containing rg_nav_content, plus iv_nav_indicator when an indicator is wanted, and then
 * calls initTabs. Each radio button's id is its tab index. A checked id therefore is a page
 * position, and a page position is a child index in the group. onCheckedChanged and onPageSelected
 * use this to keep strip and pager in step. onClick finishes on either back id for any view a
 * subclass registers.
 */
package cn.welbedor.android.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A tab strip (rg_nav_content) over a ViewPager of fragments; the back button finishes the screen.
 */
public abstract class IC_TabPagerActivity extends IC_BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	protected RadioGroup rg_nav_content;
	protected ImageView iv_nav_indicator;
	protected ViewPager mViewPager;
	protected Fragment[] mFragments;
	protected int indicatorWidth;

	/** indicator: tabs as wide as the sized iv_nav_indicator, else tabs share the strip by weight. */
	protected void initTabs(int pagerId, String[] tabTitle, boolean indicator, Fragment... fragments) {
		mFragments = fragments;
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		mViewPager = (ViewPager) findViewById(pagerId);
		if (indicator) {
			iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
			// The screen width is split evenly; 1080 px with 3 titles gives 360 px per tab and for
			// the indicator.
			indicatorWidth = getResources().getDisplayMetrics().widthPixels / tabTitle.length;
			iv_nav_indicator.getLayoutParams().width = indicatorWidth;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
			// Ids 0..n-1 are what make checkedId usable as a page index in onCheckedChanged.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			// With an indicator each tab is exactly indicatorWidth; otherwise width 0 with weight
			// 1 shares the strip equally.
			rb.setLayoutParams(indicator ? new RadioGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT)
					: new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			rg_nav_content.addView(rb);
		}
		// Pages come from fragments and tabs from tabTitle. The two are expected to have equal
		// length because onPageSelected uses a page position as a child index.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public int getCount() {
				return mFragments.length;
			}
		});
		mViewPager.setOnPageChangeListener(this);
		rg_nav_content.setOnCheckedChangeListener(this);
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mViewPager.setCurrentItem(checkedId);
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) rg_nav_content.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back || v.getId() == R.id.head_detail_back_btn) {
			finish();
		}
	}
}
