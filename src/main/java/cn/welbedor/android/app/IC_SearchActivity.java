/*
 * Search screen for one of four history categories, chosen by the "flag" intent extra ("ygzs",
 * "rczp", "bmfw" or "tzsc"). onCreate loads that category's saved history through SearchUtil and
 * shows it in a list. It also attaches a watcher that strips punctuation from the input and trims
 * it to mMaxLenth characters. Submitting a query checks it, adds it to searchList when it is new,
 * saves the whole list with the matching SearchUtil method and opens the category's result
 * activity with the query under "keys". Tapping a history row opens the same activity directly,
 * and the clear row wipes the history after a confirmation dialog.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ProductSreachAdapter;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.SearchUtil;
import cn.welbedor.android.app.view.CreateDialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class IC_SearchActivity extends IC_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton btnback;
	private EditText editTextsearchinfo;
	private ListView listView1_searchinfo;
	private Button button_searchinfo_01;
	private IC_ProductSreachAdapter adapter;
	private List<String> searchList;
	/**
	 * Outcome of the duplicate scan in onClick: true when no stored history entry equals the
	 * query.
	 */
	private boolean isAdd;
	private RelativeLayout clearrlt;
	private String flag;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		isAdd = false;
		// Read once here and used by every later branch; it picks both the stored history list and
		// the result activity.
		flag = getIntent().getStringExtra("flag");
		btnback = (ImageButton) findViewById(R.id.back_search);
		button_searchinfo_01 = (Button) findViewById(R.id.button_searchinfo);
		btnback.setOnClickListener(this);
		button_searchinfo_01.setOnClickListener(this);

		editTextsearchinfo = (EditText) findViewById(R.id.editText_searchinfo);
		clearrlt = (RelativeLayout) findViewById(R.id.clearrlt);
		clearrlt.setOnClickListener(this);
	
		
		if(flag.equals("ygzs")){
			searchList = SearchUtil.getYGZSSearchList(this);
		}else if (flag.equals("rczp")) {
			searchList = SearchUtil.getRCZPSearchList(this);
		}else if (flag.equals("bmfw")) {
			searchList = SearchUtil.getBMFWSearchList(this);
		}else if (flag.equals("tzsc")) {
			searchList = SearchUtil.getTZSCSearchList(this);
		}
		listView1_searchinfo = (ListView) findViewById(R.id.listView1_searchinfo);
		// With no stored history no adapter is set, so the clear row is hidden and SureClick later
		// finds adapter null and does nothing.
		if (searchList != null) {
			adapter = new IC_ProductSreachAdapter(this, searchList);
			listView1_searchinfo.setAdapter(adapter);
			listView1_searchinfo.setOnItemClickListener(this);
		}else {
			clearrlt.setVisibility(View.GONE);
		}
		
		editTextsearchinfo.addTextChangedListener(new TextWatcher() {
			private int cou = 0;
			int selectionEnd = 0;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
				
				// Filtering runs on the full text, not just the changed span. setText re-enters
				// this method, but on that pass the text is already clean, so the recursion stops
				// after one round. Example: "a,b" becomes "ab".
				cou = before + count;
				String editable = editTextsearchinfo.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					editTextsearchinfo.setText(str);
				}
				// The caret goes to the end so that afterTextChanged, which deletes up to the
				// selection end, removes the tail beyond the limit.
				editTextsearchinfo.setSelection(editTextsearchinfo.length());
				cou = editTextsearchinfo.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

	
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: pasting 13 characters gives cou 13 with the caret at 13, and delete(10,
				// 13) keeps the first 10. The delete fires the watcher again with length 10, which
				// passes.
				if (cou > mMaxLenth) {
					selectionEnd = editTextsearchinfo.getSelectionEnd(); // 获取光标所在位置
					s.delete(mMaxLenth, selectionEnd);
				}
			}
		});
	}
	 /**
	  * Maximum query length enforced by the watcher in onCreate.
	  */
	 private  int mMaxLenth = 10;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rows hold the history strings from searchList, so the tapped text is sent as the query
		// unchanged and the history is not modified.
		String szSerchinfo = (String) listView1_searchinfo.getItemAtPosition(position);
		
		Intent intent = null;
		if (flag.equals("ygzs")) {
			intent = new Intent(this, IC_SunshineRentalSearchActivity.class);
		} else if (flag.equals("rczp")) {
			intent = new Intent(this, IC_ZhaoPinSearchActivity.class);
		}else if (flag.equals("bmfw")) {
			intent = new Intent(this, IC_ConvenienceServicesSearchActivity.class);
		}else if (flag.equals("tzsc")) {
			intent = new Intent(this, IC_FleaMarketSearchActivity.class);
		}
		intent.putExtra("keys", szSerchinfo);
		
		startActivity(intent);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back_search:
			finish();
			break;
		case R.id.button_searchinfo:
			String szSerchinfo = editTextsearchinfo.getText().toString();
			// An empty query only shows a toast and leaves the screen as it is.
			if (szSerchinfo == null || szSerchinfo.equals("")) {
				Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
				break;

			}
			String str = stringFilters(szSerchinfo);
			// A query is refused only when PublicTools.checkNameChese rejects it and it also
			// contains something other than ASCII letters and digits. A plain alphanumeric query
			// always passes.
			if (!PublicTools.checkNameChese(szSerchinfo)&&!szSerchinfo.equals(str)) {
				Toast.makeText(this, "请输入中文或字母或数字进行搜索！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Lets a first query be stored when no history was loaded; the adapter is still unset
			// in that case, so the list on screen is not refreshed.
			if (searchList == null) {
				searchList = new ArrayList<String>();
			}

			if (searchList.size() >= 1) {
				// A match sets isAdd false and stops the loop, while every mismatch sets it true,
				// so afterwards it is true only if no entry equals the query. Example: history
				// ["tv","pc"] with query "pc" leaves isAdd false.
				for (int i = 0; i < searchList.size(); i++) {
					if (searchList.get(i).equals(szSerchinfo)) {
						isAdd = false;
						break;
					} else {
						isAdd = true;
					}
				}
				if (isAdd) {
					searchList.add(szSerchinfo);
					if(flag.equals("ygzs")){
						SearchUtil.saveYGZSSearchList(this, searchList);
					}else if (flag.equals("rczp")) {
						SearchUtil.saveRCZPSearchList(this, searchList);
					}else if (flag.equals("bmfw")) {
						SearchUtil.saveBMFWSearchList(this, searchList);
					}else if (flag.equals("tzsc")) {
						SearchUtil.saveTZSCSearchList(this, searchList);
					}
					
				}
			} else {
				// Empty history: the query is stored without a duplicate check.
				searchList.add(szSerchinfo);
				if(flag.equals("ygzs")){
					SearchUtil.saveYGZSSearchList(this, searchList);
				}else if (flag.equals("rczp")) {
					SearchUtil.saveRCZPSearchList(this, searchList);
				}else if (flag.equals("bmfw")) {
					SearchUtil.saveBMFWSearchList(this, searchList);
				}else if (flag.equals("tzsc")) {
					SearchUtil.saveTZSCSearchList(this, searchList);
				}
			}

			Intent intent = null;
			if (flag.equals("ygzs")) {
				intent = new Intent(this, IC_SunshineRentalSearchActivity.class);
			} else if (flag.equals("rczp")) {
				intent = new Intent(this, IC_ZhaoPinSearchActivity.class);
			}else if (flag.equals("bmfw")) {
				intent = new Intent(this, IC_ConvenienceServicesSearchActivity.class);
			}else if (flag.equals("tzsc")) {
				intent = new Intent(this, IC_FleaMarketSearchActivity.class);
			}
			// An unrecognised flag gives no target, so the query is saved but no screen opens.
			if (intent == null) {
				break;
			}
			intent.putExtra("keys", szSerchinfo);
			
			startActivity(intent);

			break;
		case R.id.clearrlt:	
			// Only opens the dialog; the history is cleared only when its confirm button runs
			// SureClick.
			mNoticeDialog = CreateDialogFactory.createDialog((Activity) mContext,
					"确定要清除所有搜索记录吗？", new SureClick(),null,getString(R.string.ts));
			break;

		default:
			break;
		}
	}

	public class SureClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			
			// Clearing acts in turn on the preferences file for the current flag, the in-memory
			// list shared with the adapter, and the list view refresh; the clear row is then
			// hidden.
			if (searchList!=null&&adapter!=null) {
				SharedPreferences	 prefer = null;
				if(flag.equals("ygzs")){
					prefer = getSharedPreferences("saveygzssearchlist", 0);
				}else if (flag.equals("rczp")) {
					prefer = getSharedPreferences("saverczpsearchlist", 0);
				}else if (flag.equals("bmfw")) {
					prefer = getSharedPreferences("savebmfwsearchlist", 0);
				}else if (flag.equals("tzsc")) {
					prefer = getSharedPreferences("savetzscsearchlist", 0);
				}
				prefer.edit().clear().commit();
				searchList.clear();
				adapter.notifyDataSetChanged();
				clearrlt.setVisibility(View.GONE);
			}
		
		}
	}

	public static String stringFilter(String str) throws PatternSyntaxException {

		// Removes every character in this class of ASCII and full-width punctuation, space
		// included; the text watcher uses it on each edit. Example: "a b!" becomes "ab".
		String regEx = "[`~!@%#$^&*()=_|{}':;', \\[\\].<>/?！@#￥……&*（）——|{}【】‘；：”“。，、？～-]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 过滤汉字
	 */
	public static String isChinese(String str) throws PatternSyntaxException {

		// Removes characters in the CJK range U+4E00 to U+9FA5 and returns what remains.
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 只允许字母和数字，清除掉所有特殊字符
	 */
	public static String stringFilters(String str)
			throws PatternSyntaxException {
		// Example: "Tv-4k 电视" becomes "Tv4k".
		String regEx = "[^a-zA-Z0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
