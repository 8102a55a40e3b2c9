package cn.welbedor.android.app;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welbedor.android.app.fragment.HotlineFragment;
import cn.welbedor.android.app.fragment.WuyeLetterFragment;

/**
 * 物业服务: the hotline tab and the letter-to-the-property-office tab, in the notice screen's tab
 * strip. The letter tab's photo results reach it through FragmentActivity.
 */
public class IC_PropertyServiceActivity extends IC_TabPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_notice_main);
		((TextView) findViewById(R.id.title)).setText("物业服务");
		findViewById(R.id.back).setOnClickListener(this);
		initTabs(R.id.mViewPager, getResources().getStringArray(R.array.wuye_array), true, new HotlineFragment(), new WuyeLetterFragment());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		iv_nav_indicator.setTranslationX(checkedId * indicatorWidth);
		super.onCheckedChanged(group, checkedId);
	}
}
