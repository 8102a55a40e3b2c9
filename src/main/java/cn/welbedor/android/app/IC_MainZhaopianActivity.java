/*
 * Shows a job's detail in two tabs, position and company, in the tab pager inherited from
 * IC_TabPagerActivity. The job model from the launching intent is put into one arguments bundle
 * that both fragments share, and the back button has the activity as its listener.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageButton;

import cn.welbedor.android.app.fragment.CompanyMessageFragment;
import cn.welbedor.android.app.fragment.ZhiweiMessageFragment;

/**
 * Job detail: position tab and company tab, both fed the "mZhaopianModel" extra.
 */
public class IC_MainZhaopianActivity extends IC_TabPagerActivity {
	private ImageButton mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zhaopian_main);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		// One Bundle instance is set on both fragments, so both read the same serialized model
		// under "mZhaopianModel".
		Bundle bundle = new Bundle();
		bundle.putSerializable("mZhaopianModel", getIntent().getSerializableExtra("mZhaopianModel"));
		Fragment[] fragments = {new ZhiweiMessageFragment(), new CompanyMessageFragment()};
		for (Fragment f : fragments) {
			f.setArguments(bundle);
		}
		initTabs(R.id.mViewPager, getResources().getStringArray(R.array.zhaopian_array), false, fragments);
	}
}
