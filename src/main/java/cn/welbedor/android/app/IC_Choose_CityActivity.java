/*
 * Lists the cities in the local database with a first-letter index, then the chosen city's
 * districts, and records the pick. Both stages share one ListView and one adapter type. mAreaList
 * being non-null marks the district stage, and onItemClick and onBackPressed use it to decide
 * between picking, drilling down and going back. With the "mark" extra the pick goes back as an
 * activity result. Otherwise it is stored in the shared info object and preferences, and the
 * community picker opens. Both paths finish this screen.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市及行政区（本地城市表）
 * isFirst="first"：首次启动，选完进入选择小区；mark：把所选城市返回给选择小区页面
 */
public class IC_Choose_CityActivity extends IC_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private LinearLayout mLetterLin;// 首字母索引
	private TextView mTitle;
	/**
	 * Hot cities followed by the full list; its indices are the ListView positions and the values
	 * in the index letters' tags.
	 */
	private ArrayList<CityModel> mCityList;
	private ArrayList<AreaModel> mAreaList;// 不为null时列表显示的是行政区
	/**
	 * The city picked in the first stage, kept for choose() once a district is picked.
	 */
	private CityModel mCityModel;
	private String isFirst;
	private String mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_city_list);
		isFirst = getIntent().getStringExtra("isFirst");
		mark = getIntent().getStringExtra("mark");
		findViewById(R.id.back).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.city_list);
		mListView.setOnItemClickListener(this);
		mLetterLin = (LinearLayout) findViewById(R.id.cityLetterListView);

		// 热门城市在前，其余按首字母排列
		mCityList = J_Databaseoper.getDbInstance().getRemenCityList();
		// Appended after the hot cities, so list positions keep matching indices in mCityList.
		mCityList.addAll(J_Databaseoper.getDbInstance().getCityList());
		String last = null;
		for (int i = 0; i < mCityList.size(); i++) {
			String sort = mCityList.get(i).NameSort;
			// A letter is added only where NameSort differs from the previous city's, so a run of
			// cities with one sort value gets a single letter, tagged with the position of the
			// run's first city.
			if (sort != null && sort.length() > 0 && !sort.equals(last)) {
				TextView mLetter = new TextView(this);
				// Only the first character is shown, though runs are split on the whole NameSort
				// string.
				mLetter.setText(sort.substring(0, 1));
				mLetter.setGravity(Gravity.CENTER);
				mLetter.setPadding(0, 4, 0, 4);
				mLetter.setTag(i);
				mLetter.setOnClickListener(this);
				mLetterLin.addView(mLetter);
				last = sort;
			}
		}
		showCity();
	}

	/**
	 * Returns to the city stage; clearing mAreaList makes later clicks and Back treat the list as
	 * cities again.
	 */
	private void showCity() {
		mAreaList = null;
		mTitle.setText("选择城市");
		mLetterLin.setVisibility(View.VISIBLE);
		mListView.setAdapter(new CityAdapter(mCityList));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else {// 点击字母跳到该组
			// Any view other than back is an index letter, and its tag holds a city position.
			mListView.setSelection((Integer) v.getTag());
		}
	}

	@Override
	public void onBackPressed() {
		// In the district stage, Back returns to the city list instead of leaving the screen.
		if (mAreaList != null) {
			showCity();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// District stage: the position indexes mAreaList, which is the adapter's data.
		if (mAreaList != null) {
			choose(mAreaList.get(position));
			return;
		}
		mCityModel = mCityList.get(position);
		mAreaList = J_Databaseoper.getDbInstance().getAreaList(mCityModel.tid);
		// With no districts the list never switches, and choose() gets an AreaModel whose only set
		// field is an empty name.
		if (mAreaList.size() == 0) {// 没有行政区，按整个城市
			AreaModel mAreaModel = new AreaModel();
			mAreaModel.areaName = "";
			choose(mAreaModel);
			return;
		}
		mTitle.setText(mCityModel.CityName);
		mLetterLin.setVisibility(View.GONE);
		mListView.setAdapter(new CityAdapter(mAreaList));
	}

	private void choose(AreaModel mAreaModel) {
		// Set on both paths, before the result is returned or the next screen opens.
		J_SharePrefrenceManager.setCityListUpdate(true);
		Intent intent = new Intent();
		if ("mark".equals(mark)) {// 选择小区页面选中小区时再保存
			// On this path the chosen city and district are not written to the shared info object
			// or the choose-city preferences.
			intent.putExtra("city", mCityModel.CityName);
			intent.putExtra("area", mAreaModel.getAreaName());
			intent.putExtra("cityModel", mCityModel);
			intent.putExtra("areaModel", mAreaModel);
			setResult(RESULT_OK, intent);
		} else {
			// The choice is kept both in the shared in-memory object and in preferences.
			IC_MyInfoMessage.mMyInfoMessage.mCityModel = mCityModel;
			IC_MyInfoMessage.mMyInfoMessage.mAreaModel = mAreaModel;
			J_SharePrefrenceManager.setChooseCity(mCityModel.CityName);
			J_SharePrefrenceManager.setChooseCityId(mCityModel.tid);
			J_SharePrefrenceManager.setChooseArea(mAreaModel.getAreaName());
			J_SharePrefrenceManager.setChooseAreaId(mAreaModel.getTid());
			intent.setClass(mContext, IC_AddXiaoquActivity.class);
			intent.putExtra("isFirst", isFirst);
			intent.putExtra("area", mAreaModel.getAreaName());
			if (isFirst == null) {// 从物业、生活页面切换小区
				intent.putExtra("flag", "changexq");
			}
			startActivity(intent);
		}
		// Both branches close the picker, so Back from the next screen does not return here.
		finish();
	}

	/**
	 * Serves either CityModel or AreaModel items, and getView checks each item's type.
	 */
	private class CityAdapter extends BaseAdapter {
		private List<?> mData;

		public CityAdapter(List<?> mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reused rows are filled in fully below, because alpha's visibility is set on both
				// branches.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
			}
			TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
			TextView name = (TextView) convertView.findViewById(R.id.contact_list_item_name);
			Object item = mData.get(position);
			if (item instanceof CityModel) {
				String sort = ((CityModel) item).NameSort;
				name.setText(((CityModel) item).CityName);
				// 组内第一个城市显示分组标题
				boolean head = position == 0 || sort != null && !sort.equals(((CityModel) mData.get(position - 1)).NameSort);
				alpha.setText(sort);
				// The lookback casts the previous row to CityModel, which holds because one list
				// holds only one model type; a row with a null NameSort after the first never
				// shows a header.
				alpha.setVisibility(head ? View.VISIBLE : View.GONE);
			} else {
				name.setText(((AreaModel) item).getAreaName());
				alpha.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
