/*
 * Lets the user pick a xiaoqu from a paged server list for the current city or district, or from a
 * keyword search, and makes the picked one the current xiaoqu. onCreate reads the intent extras
 * and the shared city and area, then sends the first page request. The message layer calls
 * onCallback, which uses the business code and the temp field to choose a handler code and posts
 * the result there. The handler fills the list, moves paging on, shows notice dialogs and starts
 * the next screen. nowPage, isRefresh, isChange, temp and mList are shared by the request methods,
 * onCallback and the handler, so a city change or a new search resets them before a request is
 * sent.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ChooseXiaoquAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetXiaoquByKeyMessage;
import cn.welbedor.android.app.message.IC_GetXiaoquByidMessage;
import cn.welbedor.android.app.message.IC_GetXiaoquMessage;
import cn.welbedor.android.app.message.IC_GuangzhuXiaoquMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.MyXiaoquModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

/**
 * 选择小区
 */

public class IC_AddXiaoquActivity extends IC_BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, J_MessageCallback,
		CustomListView.OnLoadMoreListener {

	/**
	 * Handler message codes. Each request result maps to one success code or one failure code, and
	 * handleMessage switches on them.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;

	public static final int HTTP_GUANZHU_SUCCUSS_Code_in = 10002;
	public static final int HTTP_GUANZHU_FAIL_Code_in = 10003;

	public static final int HTTP_BYKEY_SUCCUSS_Code_in = 10004;
	public static final int HTTP_BYKEY_FAIL_Code_in = 10005;
	
	/**
	 * The id lookup's failure code shares the generic failure branch with HTTP_FAIL_Code_in, so
	 * both show the server message or the default text.
	 */
	public static final int HTTP_XIAOQU_SUCCUSS_Code_in = 10006;
	public static final int HTTP_XIAOQU_GUANZHU_FAIL_Code_in = 10007;

	/**
	 * Rows asked for per request. A response with at least this many rows is taken to mean more
	 * pages may follow.
	 */
	private static final int PAGESIZE = 20;

	private MyEditText xiaoqu_name_search;
	private CustomListView mListView; // ListView

	private Button mChooseXiaoqu;

	private TextView mNow_where;// 当前城市的控件

	protected int visibleLastIndex = 0;
	protected int visibleItemCount;// 当前窗口可见项总数
	private ProgressBar moreProgressBar;// 加载更多进度条
	private RelativeLayout footerView; // 加载更多页脚

	private IC_ChooseXiaoquAdapter mIC_ChooseXiaoquAdapter; // 适配器
	private ArrayList<XiaoquModel> mList;// 列表数据
	private ArrayList<XiaoquModel> mListByKey;// 根据关键字得到的列表数据

	private RelativeLayout mRela;// 选择城市的Layout

	private ImageButton mBack;

	/**
	 * Comes from the "myxiaoqu" extra. After a join request it decides whether the screen just
	 * finishes or opens the main tab activity.
	 */
	private boolean isMyxiaoqu;
	
	/**
	 * Zero means the first request of a list or search. The handler advances it after each full
	 * page, and a value above zero makes the handler append rows instead of building a new
	 * adapter.
	 */
	private int nowPage; // 当前页码

	/**
	 * When it equals "changexq", picking an already joined xiaoqu opens a dialog whose confirm
	 * button loads that xiaoqu by id.
	 */
	private String flag;

	/**
	 * The nid of the already joined xiaoqu picked in "changexq" mode, used when the dialog's
	 * confirm button is pressed.
	 */
	private String changexiaoquid;
	
	/** 系统获得小区数据库所依据的区域ID或城市ID */
	private String methedid;
	
	private CityModel newCityModel; // 新数据城市
	
	private AreaModel newAreaModel;// 新数据行政区
	
	/**
	 * Set when a new city or area is chosen. onCallback then clears mList before posting the new
	 * first page, and the handler resets the flag.
	 */
	private boolean isChange;
	
	/**
	 * Set by every keyword search. The handler then calls onRefreshComplete on the list and clears
	 * the flag.
	 */
	private boolean isRefresh;
	
	/**
	 * Comes from the "isFirst" extra. The value "first" makes an item click raise every
	 * advertising update flag in J_Consts.
	 */
	private String isFirst;
	
	private String area;
	
	private int temp = 0; // 当前请求类型：1 小区列表，2 按ID获取小区
	
	private int oldSize = 0;
	
	private int updateflag = 0;
	
	/**
	 * Runs on the looper of the thread that built the activity, so all list, dialog and navigation
	 * work from network results happens here and not in onCallback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				
				// The loading dialog and the load-more bar are cleared before every result,
				// whether it succeeded or failed.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (moreProgressBar != null
						&& moreProgressBar.getVisibility() == View.VISIBLE) {
					moreProgressBar.setVisibility(View.GONE);
				}
				
				switch (msg.what) {
				case HTTP_SUCCUSS_Code_in:
					// mList holds every row loaded so far; on later pages the page is also
					// appended to the adapter's own list.
					ArrayList<XiaoquModel> pageList = (ArrayList<XiaoquModel>) msg.obj;
					// Example: the first page gives 20 rows and nowPage goes to 1. The second page
					// gives 7, so mList holds 27 and nowPage stays 1.
					if (nowPage > 0 && mList != null) {
						// Copying first keeps mList a separate object from the list the adapter
						// was built on. The addAll on the adapter's list below then does not add
						// the same page twice to one list.
						mList = new ArrayList<XiaoquModel>(mList);
						mList.addAll(pageList);
					} else {
						mList = pageList;
					}
					int n = pageList.size();
					log.i("mList-----------" + n);
					
					if (isRefresh) {
						mListView.onRefreshComplete();
						isRefresh = false;
					}
					if (isChange) {
						isChange = false;
					}
					// Later pages extend the current adapter and end the load-more state. A first
					// page replaces the adapter, so rows from an older city or search are dropped.
					if (nowPage > 0) {
						mIC_ChooseXiaoquAdapter.mList.addAll(pageList);
						mIC_ChooseXiaoquAdapter.notifyDataSetChanged();
						mListView.onLoadMoreComplete();
					} else {
						mIC_ChooseXiaoquAdapter = new IC_ChooseXiaoquAdapter(
								mContext, mList);
						mListView.setAdapter(mIC_ChooseXiaoquAdapter);
					}
					
					// Load-more is turned off first and turned back on only for a full page, so a
					// short or empty page ends paging.
					mListView.setCanLoadMore(false);
					if (n > 0) {
						System.out.println("n:" + n);
						System.out.println("oldSize:" + oldSize);
						// Exactly PAGESIZE rows (20) moves nowPage from 0 to 1 and registers this
						// activity as the load-more listener, whose onLoadMore sends the next
						// page. Fewer rows, such as 12, leave paging off.
						if (n >= PAGESIZE) {
							nowPage = nowPage + 1;
							mListView.setCanLoadMore(true);
							mListView.setOnLoadListener(IC_AddXiaoquActivity.this);
						} else {
							mListView.setCanLoadMore(false);
						}
					} else {

						// An empty page shows the default notice text instead of an empty list.
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_AddXiaoquActivity.this,
								getString(R.string.szm), null, false,
								getString(R.string.dialog_toast));
					}
					break;
				// An empty or null server message falls back to the default string resource.
				case HTTP_FAIL_Code_in:
				case HTTP_XIAOQU_GUANZHU_FAIL_Code_in:
					String failstring = (String) msg.obj;
					if (failstring != null && failstring.length() > 0) {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_AddXiaoquActivity.this, failstring, null,
								false, getString(R.string.dialog_toast));
					} else {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_AddXiaoquActivity.this,
								getString(R.string.szm), null, false,
								getString(R.string.dialog_toast));
					}
					break;
				
				// Join success and join failure both lead to the same place: back to the caller in
				// "myxiaoqu" mode, otherwise to the main tab activity.
				case HTTP_GUANZHU_SUCCUSS_Code_in:
					if(isMyxiaoqu){
						finish();
					}else{
						Intent intent = new Intent(mContext, IC_MainTabActivity.class);
						startActivity(intent);
					}
					break;
				case HTTP_GUANZHU_FAIL_Code_in:
					if(isMyxiaoqu){
						finish();
					}else{
						startActivity(new Intent(mContext, IC_MainTabActivity.class));
					}
					break;
				// Keyword results follow the same steps as the list branch, but they are kept in
				// mListByKey and are not merged into it.
				case HTTP_BYKEY_SUCCUSS_Code_in:
					
					mListByKey = (ArrayList<XiaoquModel>) msg.obj;
					int n2 = mListByKey.size();
					log.i("mListByKey-----------" + n2);
					
					if (isRefresh) {
						mListView.onRefreshComplete();
						isRefresh = false;
					}
					if (isChange) {
						isChange = false;
					}
					if (nowPage > 0) {
						mIC_ChooseXiaoquAdapter.mList.addAll(mListByKey);
						mIC_ChooseXiaoquAdapter.notifyDataSetChanged();
						mListView.onLoadMoreComplete();
					} else {
						mIC_ChooseXiaoquAdapter = new IC_ChooseXiaoquAdapter(
								mContext, mListByKey);
						mListView.setAdapter(mIC_ChooseXiaoquAdapter);
					}
					
					mListView.setCanLoadMore(false);
					if (n2 > 0) {
						System.out.println("n:" + n2);
						System.out.println("oldSize:" + oldSize);
						// Here nowPage grows by PAGESIZE, so a full first page sets it from 0 to
						// 20, and sendMessageKey sends that value as its page.
						if (n2 >= PAGESIZE) {
							nowPage = nowPage + PAGESIZE;
							mListView.setCanLoadMore(true);
							mListView.setOnLoadListener(IC_AddXiaoquActivity.this);
						} else {
							mListView.setCanLoadMore(false);
						}
					} else {

						mNoticeDialog = CreateDialogFactory.createDialog(IC_AddXiaoquActivity.this,
								getString(R.string.szm), null, false,
								getString(R.string.dialog_toast));
					}
					break;
				case HTTP_BYKEY_FAIL_Code_in:
					String failstring2 = (String) msg.obj;
					if (failstring2 != null && failstring2.length() > 0) {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_AddXiaoquActivity.this, failstring2, null,
								false, getString(R.string.dialog_toast));
					} else {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_AddXiaoquActivity.this,
								getString(R.string.szm), null, false,
								getString(R.string.dialog_toast));
					}
					break;
				// The first row of the id lookup becomes the current xiaoqu and is saved under the
				// current username. The activity then opens the main tab and finishes. An empty
				// result does nothing.
				case HTTP_XIAOQU_SUCCUSS_Code_in:
					IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage = (IC_GetXiaoquByidMessage)msg.obj;
					ArrayList<XiaoquModel> list = mIC_GetXiaoquByidMessage.mList;
					if(list != null && list.size()>0){
						XiaoquModel mXiaoquModel = list.get(0);
						IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = mXiaoquModel;
						update_info();
						Intent intent = new Intent(mContext,IC_MainTabActivity.class);
						startActivity(intent);
						finish();
					}
					break;
				}
				
				// This is inside the try, so an exception in any branch skips the call to super
				// and only prints the stack trace.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_choose_xiaoqu);
		
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);

		// The extras decide what happens after a pick: "myxiaoqu" affects the join result, "flag"
		// and "isFirst" affect item clicks. "area" is kept in a field.
		Intent intent = getIntent();
		isMyxiaoqu = intent.getBooleanExtra("myxiaoqu", false);
		flag = intent.getStringExtra("flag");
		area = intent.getStringExtra("area");
		isFirst = intent.getStringExtra("isFirst");
		
		mNow_where = (TextView) findViewById(R.id.now_where);
		mRela = (RelativeLayout) findViewById(R.id.choose_city);// 选择城市
		xiaoqu_name_search = (MyEditText) findViewById(R.id.xiaoqu_name_searchet2);//搜索栏
		// Refresh and load-more both start off. Load-more is turned on only by the handler after a
		// full page.
		mListView = (CustomListView) findViewById(R.id.listview);
		// 设置不能刷新
		mListView.setCanRefresh(false);
		// 设置不能加载更多
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
		
		mChooseXiaoqu = (Button) findViewById(R.id.choose_Xiaoqu);
		mChooseXiaoqu.setOnClickListener(this);

		// 获取当前城市
		if (IC_MyInfoMessage.mMyInfoMessage.mCityModel != null) {

			// The request area is the district tid when the district has a non-empty name,
			// otherwise the city tid. If no city is set, methedid stays null for the first
			// request.
			newCityModel = IC_MyInfoMessage.mMyInfoMessage.mCityModel;
			newAreaModel = IC_MyInfoMessage.mMyInfoMessage.mAreaModel;
			mNow_where.setText(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName
					+ "  "
					+ PublicTools.getNoValue(IC_MyInfoMessage.mMyInfoMessage.mAreaModel
							.getAreaName()));

			if (IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getAreaName() != null
					&& !IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getAreaName().equals("")) {
				methedid = IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getTid();
			} else {
				methedid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
			}
		}

		mRela.setOnClickListener(this);

		// The request goes out before mList is created, but its result reaches the handler only
		// after onCreate returns, on the same thread.
		sendMessage();
		
		mList = new ArrayList<XiaoquModel>();
		mListByKey = new ArrayList<XiaoquModel>();
		
		// 输入关键字时在已加载的列表中过滤
		xiaoqu_name_search.getmEditText().addTextChangedListener(
				new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}

					@Override
					public void afterTextChanged(Editable s) {
						// This filters only the rows already loaded into mList, with a
						// case-sensitive contains on the title. Clearing the text shows the full
						// mList again. A key typed while mList is empty changes nothing.
						String key = s.toString();
						if(key != null && key.length()>0){
							if (mList != null && mList.size() > 0) {
								ArrayList<XiaoquModel> mSearchList = new ArrayList<XiaoquModel>();
								for (XiaoquModel mXiaoquModel : mList) {
									if (mXiaoquModel.title.contains(key)) {
										mSearchList.add(mXiaoquModel);
									}
								}
								mIC_ChooseXiaoquAdapter = new IC_ChooseXiaoquAdapter(
										mContext, mSearchList);
								mListView.setAdapter(mIC_ChooseXiaoquAdapter);
								mListView.setCanLoadMore(false);
							}
						}else{
							mIC_ChooseXiaoquAdapter = new IC_ChooseXiaoquAdapter(
									mContext, mList);
							mListView.setAdapter(mIC_ChooseXiaoquAdapter);
							mListView.setCanLoadMore(false);
						}
					}
				});
		
	}

	private void sendMessage(){
		// Marks the pending request as a list request so onCallback casts the reply to
		// IC_GetXiaoquMessage.
		temp = 1;
		IC_GetXiaoquMessage mIC_GetXiaoquMessage = new IC_GetXiaoquMessage(this);
		mIC_GetXiaoquMessage.field_division =  methedid;
		mIC_GetXiaoquMessage.httpType = 0;
		mIC_GetXiaoquMessage.mUrl = "http://api.xiaoqu.example"
									+ "/app"
									+ "/entity_node.json?" +
									"parameters[type]=community&" +
									"fields=nid,vid,title,created,changed,field_phone,field_email," +
									"field_division,body,field_address,field_logo,field_image" +
									"&sort=changed&" +
									"direction=DESC" +
									"&parameters[status]=1";	//仅返回已发布内容
		// The page is sent as text and comes from nowPage, so callers must set nowPage before
		// calling. The button search and a city change reset it to 0.
		mIC_GetXiaoquMessage.page = nowPage + "";
		mIC_GetXiaoquMessage.pagesize = PAGESIZE + "";
		mIC_GetXiaoquMessage.mark = 2;
		mIC_GetXiaoquMessage.deliver();

		// Only a fresh first page shows the blocking dialog. Later pages and refreshes rely on the
		// load-more bar.
		if (nowPage == 0 && !isRefresh) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(
					mContext, getString(R.string.loading),
					mIC_GetXiaoquMessage);
		} else {// 否则不显示dialog，显示加载更多进度条
			if (moreProgressBar != null) {
				moreProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 按关键字搜索小区
	 */
	private void sendMessageKey(String keycallback, String flag){
		try {
			
			// Every keyword search sets the refresh flag, which tells the handler to end the
			// list's refresh state when results arrive.
			isRefresh = true;
			IC_GetXiaoquByKeyMessage mIC_GetXiaoquByKeyMessage = new IC_GetXiaoquByKeyMessage(this);
			mIC_GetXiaoquByKeyMessage.field_division =  methedid;
			mIC_GetXiaoquByKeyMessage.httpType = 1;
			mIC_GetXiaoquByKeyMessage.mUrl = "http://api.xiaoqu.example"
										+ "/app"
										+ "/entity_taxonomy_term/" +
										"searchNodes.json";
			mIC_GetXiaoquByKeyMessage.title = keycallback;
			mIC_GetXiaoquByKeyMessage.page = nowPage + "";
			mIC_GetXiaoquByKeyMessage.pagesize = PAGESIZE + "";
			mIC_GetXiaoquByKeyMessage.mark = 2;
			mIC_GetXiaoquByKeyMessage.deliver();
			
			// An empty flag, used by the search button, shows a loading dialog. "second", used by
			// onLoadMore, does not.
			if (!flag.equals("second")) {
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
						getString(R.string.loading), mIC_GetXiaoquByKeyMessage);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		// The confirm button of the "already added" dialog, shown in "changexq" mode, closes the
		// dialog and looks up the stored xiaoqu by its nid.
		case R.id.suredialog:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			getXiaoquMessage(changexiaoquid);
			break;
		case R.id.choose_city:// 选择城市
			// Request code 100 must match the check in onActivityResult for the picked city to be
			// used.
			Intent mIntent = new Intent(mContext, IC_Choose_CityActivity.class);
			mIntent.putExtra("mark", "mark");
			startActivityForResult(mIntent, 100);
			break;
		case R.id.choose_Xiaoqu:
			// A server search starts again from page 0. Blank text only shows a toast and sends
			// nothing.
			String keyer = xiaoqu_name_search.getText();
			if(keyer != null && !"".equals(keyer)){
				nowPage = 0;
				oldSize = 0;
				sendMessageKey(keyer,"");
			}else{
				Toast.makeText(mContext, R.string.plz_ixqmc, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.list_footview:
			// 当点击的时候，执行
			sendMessage();
			break;
		}
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results with any other request code, or a result that is not RESULT_OK, are only passed
		// to super.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			try {

				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				//如果重新选择的城市数据为新数据，则将新请求网络数据
				newCityModel = (CityModel) data.getSerializableExtra("cityModel");
				newAreaModel = (AreaModel) data.getSerializableExtra("areaModel");
				// The old label and the new text are both built as city, two spaces, area, so
				// picking the same place again keeps the current list.
				String old_city = mNow_where.getText().toString();
				// A reload happens only when the new "city  area" text differs from the old label,
				// so picking the same place again keeps the list.
				if (!old_city.equals(city + "  " + PublicTools.getNoValue(area))) {
					// Paging and flags are reset before the new request. With isChange set,
					// onCallback clears mList and the handler builds a new adapter.
					oldSize = 0;
					isRefresh = false;
					isChange = true;
					nowPage = 0;
					mListView.setCanRefresh(false);// 设置不能刷新
					// 设置是否加载更多
					mListView.setCanLoadMore(false);

					mNow_where.setText(city + "  " + PublicTools.getNoValue(area));
					
					// mList is cleared in place, and the adapter is told, because the shown
					// adapter may hold this same list object.
					if (mList != null && mList.size() > 0) {
						mList.clear();
						mIC_ChooseXiaoquAdapter.notifyDataSetChanged();
					}
					
					//清空输入关键字
					xiaoqu_name_search.setText("");

					// If newAreaModel is set and its name is not empty, its tid is used; otherwise
					// the city tid is used, as in onCreate.
					if (newAreaModel != null && !newAreaModel.getAreaName().equals("")) {
						methedid = newAreaModel.getTid();
					} else {
						methedid = newCityModel.tid;
					}
					sendMessage();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getXiaoquMessage(String id){
		// Marks the pending request as an id lookup, so onCallback casts the reply to
		// IC_GetXiaoquByidMessage and posts HTTP_XIAOQU codes.
		temp = 2;
		IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage = new IC_GetXiaoquByidMessage(this);
		mIC_GetXiaoquByidMessage.nid = id;
		mIC_GetXiaoquByidMessage.mUrl = "http://api.xiaoqu.example"
				+ "/app"
				+ "/entity_node.json?" +
				"parameters[type]=community&" +
				"fields=nid,vid,title,created,changed,field_phone,field_email," +
				"field_division,body,field_address,field_logo,field_image" +
				"&parameters[status]=1";	//仅返回已发布内容
		mIC_GetXiaoquByidMessage.httpType = 0;
		mIC_GetXiaoquByidMessage.mark = 3;
		mIC_GetXiaoquByidMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_GetXiaoquByidMessage);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		
		// The item comes from the adapter, so after a local text filter the position points into
		// the filtered list and not into mList.
		XiaoquModel mXiaoquModel = (XiaoquModel) adapter.getItemAtPosition(position);
		if(mXiaoquModel != null){
			// On a first-run entry every advertising update flag is raised, so those screens
			// reload with the new xiaoqu.
			if (isFirst != null && !isFirst.equals("") && isFirst.equals("first")) {
				// 第一次登录时直接更新广告信息
				J_Consts.isUpdateAdvertising = true;
				// 首页小区广告
				J_Consts.isUpdateHomeAdvertising = true;
				J_Consts.isUpdateHomeTextAdvertising = true;
				J_Consts.isUpdateWuYeAdvertising = true;
				J_Consts.isUpdateLifeAdvertising = true;
				// 广告通知新闻
				J_Consts.isUpdateGGTZAdvertising = true;
				J_Consts.isUpdateXQGGTZAdvertising = true;
				J_Consts.isUpdateSHGGTZAdvertising = true;
				J_Consts.isUpdateZFGGTZAdvertising = true;
				J_Consts.isUpdateRCZPAdvertising = true;
				J_Consts.isUpdateZBSJAdvertising = true;

			}
			// In "changexq" mode an already joined xiaoqu opens a dialog whose listener is this
			// activity. Its confirm button then loads that xiaoqu by id.
			if(flag != null&&flag.equals("changexq")){
				if(isAdd(mXiaoquModel)){
					mNoticeDialog = CreateDialogFactory.createDialog(
							IC_AddXiaoquActivity.this,
							getString(R.string.added), IC_AddXiaoquActivity.this, false,
							getString(R.string.dialog_toast));
					changexiaoquid = mXiaoquModel.nid;
				}else{
					// 保存对象到数据库中
					IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = mXiaoquModel;
					J_Databaseoper.getDbInstance().insertBySQL(
							"delete from my_data");
					log.i("IC_MyInfoMessage.username-----------"+IC_MyInfoMessage.username);
					if(IC_MyInfoMessage.username != null && !"".equals(IC_MyInfoMessage.username)
							&& !"default".equals(IC_MyInfoMessage.username)){
						addXiaoquMessage();
						J_Databaseoper.getDbInstance().insertAccountData(IC_MyInfoMessage.username,
								IC_MyInfoMessage.mMyInfoMessage);
					}else{
						J_Databaseoper.getDbInstance().insertAccountData("default",
								IC_MyInfoMessage.mMyInfoMessage);
						startActivity(new Intent(mContext, IC_MainTabActivity.class));
					}
				}
			}else{
				if (mXiaoquModel != null) {
					if(isAdd(mXiaoquModel)){
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_AddXiaoquActivity.this,
								getString(R.string.added), null, false,
								getString(R.string.dialog_toast));
						// Outside "changexq" mode a duplicate only shows a notice. This return
						// skips the city saving below, so the city stays unsaved in that case.
						return;
					}else{
						// 保存对象到数据库中
						IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = mXiaoquModel;
						J_Databaseoper.getDbInstance().insertBySQL(
								"delete from my_data");
						log.i("IC_MyInfoMessage.username-----------"+IC_MyInfoMessage.username);
						if(IC_MyInfoMessage.username != null && !"".equals(IC_MyInfoMessage.username)
								&& !"default".equals(IC_MyInfoMessage.username)){
							addXiaoquMessage();
							J_Databaseoper.getDbInstance().insertAccountData(IC_MyInfoMessage.username,
									IC_MyInfoMessage.mMyInfoMessage);
						}else{
							J_Databaseoper.getDbInstance().insertAccountData("default",
									IC_MyInfoMessage.mMyInfoMessage);
							startActivity(new Intent(mContext, IC_MainTabActivity.class));
						}
					}
				}
			}

			// 设置保存当前城市
			if (newCityModel != null) {
			IC_MyInfoMessage.mMyInfoMessage.mCityModel = newCityModel;
			IC_MyInfoMessage.mMyInfoMessage.mAreaModel = newAreaModel;

			// 保存当前城市及行政区到SharedPreferences中
			J_SharePrefrenceManager.setChooseCity(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName);
			J_SharePrefrenceManager.setChooseCityId(IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid);

			J_SharePrefrenceManager.setChooseArea(IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getAreaName());
			J_SharePrefrenceManager.setChooseAreaId(IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getTid());
			}
		}
	}
	
	/**
	 * 判断是否已存在该小区
	 * @param mXiaoquModel
	 * @return
	 */
	private boolean isAdd(XiaoquModel mXiaoquModel){
		// A xiaoqu counts as added when its nid matches the nid of any entry in the user's list. A
		// null or empty list means nothing is added.
		boolean isContain = false;
		
		ArrayList<MyXiaoquModel> mxiaoquModelList = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModelList;
		if(mxiaoquModelList != null && mxiaoquModelList.size()>0){
			
			for (MyXiaoquModel myXiaoquModel : mxiaoquModelList) {
				if(myXiaoquModel.nid.equals(mXiaoquModel.nid)){
					isContain = true;
					break;
				}
			}
		}
		return isContain;
	}
	
	private void addXiaoquMessage() {
		// Sends a join request for the xiaoqu just made current and shows a progress dialog. The
		// handler's HTTP_GUANZHU codes decide where the user goes next.
		IC_GuangzhuXiaoquMessage mIC_GuangzhuXiaoquMessage = new IC_GuangzhuXiaoquMessage(
				this);
		mIC_GuangzhuXiaoquMessage.httpType = 1;
		mIC_GuangzhuXiaoquMessage.mUrl = "http://api.xiaoqu.example"
				+ "/app/community" + "/join.json";
		mIC_GuangzhuXiaoquMessage.entity_id = IC_MyInfoMessage.mMyInfoMessage
				.mXiaoquModel.nid;
		mIC_GuangzhuXiaoquMessage.mark = 3;
		mIC_GuangzhuXiaoquMessage.deliver();

		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.addxiaoquing), mIC_GuangzhuXiaoquMessage);
	}
	
	@Override
	public boolean onCallback(IC_Message msg) {
		// Replies are handled only when super accepts them. This method returns false in every
		// case.
		boolean onCallbackBoolean = super.onCallback(msg);
		if (onCallbackBoolean) {
			
			String businessCode = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + businessCode + "---errorCode---" + errorCode);
			if ("2014080104".equals(businessCode)) {
				// The same business code serves the list request and the id lookup, so temp, set
				// by whichever request was sent last, decides how the reply is cast and which
				// handler codes are posted.
				if (temp == 1) {
					IC_GetXiaoquMessage mIC_GetXiaoquMessage = (IC_GetXiaoquMessage) msg;
					log.i("errorCode-----------" + errorCode);
					if ("0000000000".equals(errorCode)) {
						// Clearing here runs before the handler sees the new page. On a first page
						// the handler then replaces mList with the new rows.
						if (isRefresh||isChange) {
							mList.clear();
						}
						handler.obtainMessage(HTTP_SUCCUSS_Code_in,
								mIC_GetXiaoquMessage.mList).sendToTarget();
					} else {
						handler.obtainMessage(HTTP_FAIL_Code_in,
								mIC_GetXiaoquMessage.getReturnMessage()).sendToTarget();
					}
				} else if (temp == 2) {
					IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage = (IC_GetXiaoquByidMessage) msg;
					if ("0000000000".equals(errorCode)) {
						handler.obtainMessage(HTTP_XIAOQU_SUCCUSS_Code_in,
								mIC_GetXiaoquByidMessage).sendToTarget();
					} else {
						handler.obtainMessage(HTTP_XIAOQU_GUANZHU_FAIL_Code_in,
								mIC_GetXiaoquByidMessage.getReturnMessage()).sendToTarget();
					}
				}
			}else if ("2014081417".equals(businessCode)) {
				IC_GetXiaoquByKeyMessage mIC_GetXiaoquByKeyMessage = (IC_GetXiaoquByKeyMessage) msg;
				log.i("errorCode-----------" + errorCode);
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_BYKEY_SUCCUSS_Code_in,
							mIC_GetXiaoquByKeyMessage.mList).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_BYKEY_FAIL_Code_in,
							mIC_GetXiaoquByKeyMessage.getReturnMessage()).sendToTarget();
				}
			}else if ("2014081409".equals(businessCode)) {
				IC_GuangzhuXiaoquMessage mIC_GuangzhuXiaoquMessage = (IC_GuangzhuXiaoquMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// A successful join sends no data. A failed join carries the server message,
					// but the handler does not use it.
					handler.sendEmptyMessage(HTTP_GUANZHU_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_GUANZHU_FAIL_Code_in,
							mIC_GuangzhuXiaoquMessage.getReturnMessage()).sendToTarget();
				}
			}

		}
		return false;
	}
	
	private void update_info() {
		// Deletes the my_data rows before inserting, so each save replaces the stored account data
		// for the current username.
		J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
		J_Databaseoper.getDbInstance().insertAccountData(
				IC_MyInfoMessage.username, IC_MyInfoMessage.mMyInfoMessage);
	}

	@Override
	public void onLoadMore() {
		// Blank search text means the load-more came from the plain list, so it pages the list.
		// Otherwise it pages the keyword search with the trimmed text and "second", which skips
		// the loading dialog.
		if(xiaoqu_name_search.getText().toString().trim().equals("")){
			oldSize = mList.size();
			sendMessage();
		}else{
			oldSize = mListByKey.size();
			sendMessageKey(xiaoqu_name_search.getText().toString().trim(),"second");
		}
	}
}
