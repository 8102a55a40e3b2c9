/*
 * Shows the first-run guide as a swipeable pager of full-screen images, with a start button only
 * on the last page. The pages are built in code from the drawables array and handed to
 * ViewPagerAdapter. The button records in preferences that the guide was seen, opens the city
 * picker in its first-run mode and closes the guide.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.welbedor.android.app.adapter.ViewPagerAdapter;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页进入城市选择
 */
public class IC_GuideActivity extends IC_BaseActivity implements View.OnClickListener {

	/**
	 * Page order; the button goes on whatever entry is last, so adding pages moves it too.
	 */
	private static final int[] drawables = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_guide);
		List<View> mList = new ArrayList<View>();
		for (int i = 0; i < drawables.length; i++) {
			FrameLayout mPage = new FrameLayout(this);
			ImageView mImage = new ImageView(this);
			mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mImage.setImageResource(drawables[i]);
			// -1 is MATCH_PARENT for both sides, so the image fills the page.
			mPage.addView(mImage, new FrameLayout.LayoutParams(-1, -1));
			if (i == drawables.length - 1) {// 最后一页：立即体验
				Button mStart = new Button(this);
				mStart.setText("立即体验");
				mStart.setBackgroundResource(R.drawable.start_button_selector);
				mStart.setOnClickListener(this);
				// -2 is WRAP_CONTENT, and the button sits at the bottom centre.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				// 60 dp in pixels, e.g. 120 px at density 2.0.
				lp.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
				mPage.addView(mStart, lp);
			}
			mList.add(mPage);
		}
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new ViewPagerAdapter(mList));
	}

	@Override
	public void onClick(View v) {
		// 引导只显示一次
		J_SharePrefrenceManager.setStart(true);
		Intent intent = new Intent(mContext, IC_Choose_CityActivity.class);
		// Passed on to the community picker; because it is non-null, the city picker does not add
		// the changexq flag.
		intent.putExtra("isFirst", "first");
		startActivity(intent);
		// Finishing keeps the guide out of the back stack.
		finish();
	}
}
