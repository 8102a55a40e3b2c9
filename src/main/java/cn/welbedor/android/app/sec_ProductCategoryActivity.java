package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.fragment.secIBtnCallListener;
import cn.welbedor.android.app.fragment.secProductCategoryFragment;
import cn.welbedor.android.app.model.NoticeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二手市场：本小区/本区/本市三个页卡，每页一个secProductCategoryFragment
 */
public class sec_ProductCategoryActivity extends IC_BaseActivity implements View.OnClickListener, secIBtnCallListener {

	private static final String[] TAB_TITLE = { "本小区", "本区", "本市" };
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ViewPager mViewPager;
	private int indicatorWidth;
	private HashMap<Integer, secProductCategoryFragment> mMap = new HashMap<Integer, secProductCategoryFragment>();

	public static class ProductListView {
		public static List<NoticeModel> listpage0 = new ArrayList<NoticeModel>();
		public static List<NoticeModel> listpage1 = new ArrayList<NoticeModel>();
		public static List<NoticeModel> listpage2 = new ArrayList<NoticeModel>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sec__productcategory_info);
		ProductListView.listpage0.clear();
		ProductListView.listpage1.clear();
		ProductListView.listpage2.clear();
		findViewById(R.id.secback).setOnClickListener(this);
		findViewById(R.id.secbutton1).setOnClickListener(this);
		findViewById(R.id.secbutton_shaixuan).setOnClickListener(this);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return TAB_TITLE.length;
			}

			@Override
			public Fragment getItem(int position) {
				secProductCategoryFragment fragment = new secProductCategoryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("page", position);
				fragment.setArguments(bundle);
				mMap.put(position, fragment);
				return fragment;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).setChecked(true);
				}
				secProductCategoryFragment fragment = mMap.get(position);
				if (fragment == null) {
					return;
				}
				fragment.page1 = position;
				List<?> list = position == 0 ? ProductListView.listpage0 : position == 1 ? ProductListView.listpage1 : ProductListView.listpage2;
				if (list.size() == 0) {
					fragment.nowPage = 0;
					fragment.sendMessage(5, getListUrl(position), position);
				}
			}
		});
	}

	private String getListUrl(int page) {
		if (page == 0) {
			return "http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id="
					+ IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid + "&";
		}
		return "http://app.market.example/app/views/secondary_market.json?field_division_tid="
				+ (page == 1 ? secProductCategoryFragment.liebiaotid_qu : secProductCategoryFragment.liebiaotid_shi) + "&";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.secbutton1:// 发布二手信息
			startActivity(new Intent(this, seconmarket_fabuxinxi.class));
			break;
		case R.id.secbutton_shaixuan:// 筛选
			secProductCategoryFragment fragment = mMap.get(mViewPager.getCurrentItem());
			if (fragment != null) {
				fragment.addshuaixuan(v);
			}
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * 小区所在区、市已取得：创建导航标签
	 */
	@Override
	public void OpenTableActivity(int position) {
		if (rg_nav_content.getChildCount() > 0) {
			return;
		}
		indicatorWidth = getResources().getDisplayMetrics().widthPixels / TAB_TITLE.length;
		iv_nav_indicator.getLayoutParams().width = indicatorWidth;
		for (int i = 0; i < TAB_TITLE.length; i++) {
			RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(TAB_TITLE[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
		((RadioButton) rg_nav_content.getChildAt(mViewPager.getCurrentItem())).setChecked(true);
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				iv_nav_indicator.setTranslationX(checkedId * indicatorWidth);
				mViewPager.setCurrentItem(checkedId);
			}
		});
	}

	@Override
	public void OpenProductDetailedInfo(int page) {
		mViewPager.setCurrentItem(page);
	}

	@Override
	public void transfermsg() {
	}

	@Override
	public void transfermsgOrderId(String str) {
	}

	@Override
	public void transferPicturemsg(String productId) {
	}

	@Override
	public void AddProduct(int productId) {
	}

	@Override
	public void transfermsg(String couponId, String productId) {
	}
}
