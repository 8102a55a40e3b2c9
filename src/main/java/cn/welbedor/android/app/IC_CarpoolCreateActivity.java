package cn.welbedor.android.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welbedor.android.app.fragment.CarpoolTravelFragment;
import cn.welbedor.android.app.fragment.CarpoolWorkFragment;

/**
 * Create a carpool: commute tab (category 1) and self-drive travel tab (category 2). Each fragment
 * posts the node itself and finishes this screen.
 */
public class IC_CarpoolCreateActivity extends IC_BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	private ImageButton backBtn;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ViewPager mViewPager;
	private Fragment[] mFragments = {new CarpoolWorkFragment(), new CarpoolTravelFragment()};
	private int indicatorWidth;
	private int currentIndicatorLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_create);
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.head_detail_title_tv)).setText(R.string.create_carpool_title);
		findViewById(R.id.head_detail_right_btn).setVisibility(View.GONE);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		String[] tabTitle = getResources().getStringArray(R.array.create_carpool_array);
		indicatorWidth = getResources().getDisplayMetrics().widthPixels / tabTitle.length;
		iv_nav_indicator.getLayoutParams().width = indicatorWidth;
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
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
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, checkedId * indicatorWidth, 0f, 0f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		iv_nav_indicator.startAnimation(animation);
		currentIndicatorLeft = checkedId * indicatorWidth;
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
		if (v.getId() == R.id.head_detail_back_btn) {
			finish();
		}
	}
}
