/*
 * Shows the saved history of product search keywords and hands a chosen or typed keyword back to
 * the calling screen. onCreate loads the history under HISTORY and gives that same list object to
 * the adapter. It also installs a watcher that rewrites the edit box through
 * IC_SearchActivity.stringFilter. A new typed keyword is appended to the shared list and saved
 * before returning, while tapping a row returns that row's text. Clearing empties the list in
 * place, saves it and refreshes the adapter, so mSearchList and the adapter's data must stay one
 * object.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ProductSreachAdapter;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.SearchUtil;
import cn.welbedor.android.app.view.CreateDialogFactory;

import java.util.List;

/**
 * 商品搜索：返回RESULT_OK及关键字searchinfo，历史记录由SearchUtil保存
 */
public class IC_ProuductSearchInfo extends IC_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText mEditSearch;
	private View mClearRlt;
	private IC_ProductSreachAdapter mAdapter;
	/**
	 * One key for both loading and saving, so the history survives between visits to this screen.
	 */
	private static final String HISTORY = "saveproductsearchlist";
	private List<String> mSearchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__prouduct_search_info);
		findViewById(R.id.back_search).setOnClickListener(this);
		findViewById(R.id.button_searchinfo).setOnClickListener(this);
		mClearRlt = findViewById(R.id.clearrlt);
		mClearRlt.setOnClickListener(this);
		mEditSearch = (EditText) findViewById(R.id.editText_searchinfo);
		// Caps the keyword at 10 characters as it is typed.
		mEditSearch.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		mEditSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// 过滤标点及空格
				String str = IC_SearchActivity.stringFilter(s.toString());
				// setText fires afterTextChanged again. On that second pass the filtered text
				// equals the input, so this check ends the loop. The cursor is then moved to the
				// end of the rewritten text.
				if (!str.equals(s.toString())) {
					mEditSearch.setText(str);
					mEditSearch.setSelection(str.length());
				}
			}
		});
		mSearchList = SearchUtil.getList(this, HISTORY);
		// Nothing to clear yet, so the clear row starts hidden.
		if (mSearchList.isEmpty()) {
			mClearRlt.setVisibility(View.GONE);
		}
		ListView listView = (ListView) findViewById(R.id.listView1_searchinfo);
		mAdapter = new IC_ProductSreachAdapter(this, mSearchList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mSearchList directly because the adapter was built on that same
		// list.
		returnSearchInfo(mSearchList.get(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_search:
			finish();
			break;
		case R.id.button_searchinfo:
			String szSerchinfo = mEditSearch.getText().toString();
			if (szSerchinfo.length() == 0) {
				Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The keyword passes if PublicTools.checkNameChese accepts it or if
			// IC_SearchActivity.stringFilters leaves it unchanged; it is refused only when both
			// checks fail.
			if (!PublicTools.checkNameChese(szSerchinfo) && !szSerchinfo.equals(IC_SearchActivity.stringFilters(szSerchinfo))) {
				Toast.makeText(this, "请输入中文或字母或数字进行搜索！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Duplicates are not added again. The list is saved before returnSearchInfo finishes
			// the screen, so the new entry is kept.
			if (!mSearchList.contains(szSerchinfo)) {
				mSearchList.add(szSerchinfo);
				SearchUtil.saveList(this, HISTORY, mSearchList);
			}
			returnSearchInfo(szSerchinfo);
			break;
		case R.id.clearrlt:
			// Only the confirm button gets a listener (SureClick); the other button is passed
			// null.
			mNoticeDialog = CreateDialogFactory.createDialog((Activity) mContext,
					"确定要清除所有搜索记录吗？", new SureClick(), null, getString(R.string.ts));
			break;
		default:
			break;
		}
	}

	/**
	 * The caller reads the keyword from the "searchinfo" extra of a RESULT_OK result; finishing
	 * right after setResult delivers it.
	 */
	private void returnSearchInfo(String szSerchinfo) {
		Intent intent = new Intent();
		intent.putExtra("searchinfo", szSerchinfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Dismisses the dialog and clears the history in place, then saves the empty list, refreshes
	 * the adapter and hides the clear row.
	 */
	public class SureClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			mSearchList.clear();
			SearchUtil.saveList(IC_ProuductSearchInfo.this, HISTORY, mSearchList);
			mAdapter.notifyDataSetChanged();
			mClearRlt.setVisibility(View.GONE);
		}
	}
}
