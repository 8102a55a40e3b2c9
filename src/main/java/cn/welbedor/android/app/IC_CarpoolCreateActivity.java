/*
 * Hosts the two carpool creation fragments in the tab pager inherited from IC_TabPagerActivity,
 * with the activity itself as the back button's listener and the right header button hidden. On
 * each tab change the indicator slides from where it last stopped to the new tab, and then the
 * base class switches the page.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welbedor.android.app.fragment.CarpoolTravelFragment;
import cn.welbedor.android.app.fragment.CarpoolWorkFragment;

/**
 * Create a carpool: commute tab (category 1) and self-drive travel tab (category 2). Each fragment
 * posts the node itself and finishes this screen.
 */
public class IC_CarpoolCreateActivity extends IC_TabPagerActivity {
	private ImageButton backBtn;
	/**
	 * Left offset in pixels where the indicator rests now; the next animation starts here, so it
	 * must be updated after every change.
	 */
	private int currentIndicatorLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_create);
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.head_detail_title_tv)).setText(R.string.create_carpool_title);
		findViewById(R.id.head_detail_right_btn).setVisibility(View.GONE);
		initTabs(R.id.viewPager, getResources().getStringArray(R.array.create_carpool_array), true,
				new CarpoolWorkFragment(), new CarpoolTravelFragment());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The radio id is used directly as the tab index: with indicatorWidth 120, checking id 1
		// slides from currentIndicatorLeft to 120.
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, checkedId * indicatorWidth, 0f, 0f);
		animation.setDuration(200);
		// Keeps the indicator at its end position after the 200 ms slide instead of letting it
		// snap back.
		animation.setFillAfter(true);
		iv_nav_indicator.startAnimation(animation);
		currentIndicatorLeft = checkedId * indicatorWidth;
		super.onCheckedChanged(group, checkedId);
	}
}
