package cn.welbedor.android.app;

import android.os.Bundle;

import cn.welbedor.android.app.model.ShiyongToolsModel;

/**
 * @desc: 周边商家详情页, the place search's detail page (extra detail_url) shown in the app's web page screen
 */
public class IC_ZhouBianShangjiaDetailActivity extends IC_ToolsWapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ShiyongToolsModel page = new ShiyongToolsModel();
		page.title = "商家详情";
		page.url = getIntent().getStringExtra("detail_url");
		getIntent().putExtra("mShiyongToolsModel", page);
		super.onCreate(savedInstanceState);
	}
}
