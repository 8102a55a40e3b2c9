package cn.welbedor.android.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.welbedor.android.app.fragment.CompanyMessageFragment;
import cn.welbedor.android.app.fragment.ZhiweiMessageFragment;

/**
 * Job detail: position tab and company tab, both fed the "mZhaopianModel" extra.
 */
public class IC_MainZhaopianActivity extends IC_BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	private ImageButton mBack;
	private RadioGroup rg_nav_content;
	private ViewPager mViewPager;
	private Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zhaopian_main);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mZhaopianModel", getIntent().getSerializableExtra("mZhaopianModel"));
		mFragments = new Fragment[]{new ZhiweiMessageFragment(), new CompanyMessageFragment()};
		String[] tabTitle = getResources().getStringArray(R.array.zhaopian_array);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < mFragments.length; i++) {
			mFragments[i].setArguments(bundle);
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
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
