package cn.welbedor.android.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welbedor.android.app.fragment.HotlineFragment;
import cn.welbedor.android.app.fragment.WuyeLetterFragment;

/**
 * 物业服务: the hotline tab and the letter-to-the-property-office tab, in the notice screen's tab
 * strip. The letter tab's photo results reach it through FragmentActivity.
 */
public class IC_PropertyServiceActivity extends IC_BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ViewPager mViewPager;
	private Fragment[] mFragments = { new HotlineFragment(), new WuyeLetterFragment() };
	private int indicatorWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_notice_main);
		((TextView) findViewById(R.id.title)).setText("物业服务");
		findViewById(R.id.back).setOnClickListener(this);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		String[] tabTitle = { "物业热线", "物业信箱" };
		indicatorWidth = getResources().getDisplayMetrics().widthPixels / tabTitle.length;
		iv_nav_indicator.getLayoutParams().width = indicatorWidth;
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new RadioGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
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
		iv_nav_indicator.setTranslationX(checkedId * indicatorWidth);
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
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
