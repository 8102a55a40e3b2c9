/*
 * Shows a paged list of notices below a header that holds an auto-scrolling ad carousel.
 * sendMessage and sendMessage1 build an IC_NoticeMessage for the category chosen by page, starting
 * at offset nowPage. onCallback turns the reply into a message for mHandler, which appends the
 * rows, recomputes nowPage and ends any refresh. Pull-to-refresh resets nowPage and sets isRefresh
 * so that the next success replaces the rows; reaching the footer requests the next page. The
 * carousel is built by addImage and advanced by a Timer that posts SCROLLPIC to handler.
 */
package cn.welbedor.android.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.IC_GuanggaoWap_PageActivity;
import cn.welbedor.android.app.IC_WelbedorAbout_PageActivity;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.adapter.IC_NoticeAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_NoticeMessage;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.NoticeModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.view.ChildPagerView;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RTPullListView;
import cn.welbedor.android.app.view.RTPullListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公告列表 Fragment
 */
public class NoticeAllFragment extends Fragment implements OnItemClickListener,
		J_MessageCallback, OnClickListener, OnScrollListener {

	protected LogTools log = new LogTools();
	private RelativeLayout footerView;
	private ProgressBar moreProgressBar;
	/**
	 * Index of the last visible list row, counting the header; onScroll sets it and
	 * onScrollStateChanged compares it to decide when to load more.
	 */
	protected int visibleLastIndex = 0;
	protected int visibleItemCount;

	private TextView nodata_tv;
	// 下拉刷新listview
	private RTPullListView mRTPullListView;
	/**
	 * Index into the notice_array_value string array, whose entry is sent as sinf_type; it must be
	 * a valid index there.
	 */
	public int page;
	private IC_NoticeAdapter mIC_NoticeAdapter;
	// 数据列表
	private ArrayList<NoticeModel> mList;
	/**
	 * Created only for the first, non-refresh load, and dismissed by mHandler on any reply.
	 */
	private Dialog mProgressDialog;

	// 广告开始
	protected static final int LATER_START = 15000;
	/**
	 * Milliseconds between automatic carousel advances; the first advance waits LATER_START, 15000
	 * ms.
	 */
	protected static final int SCROLL_TIME = 5000;
	private Timer timer1;
	private TimerTask time1;
	private View view;
	protected static final int SCROLLPIC = 1001;
	private String pic_url;
	private ChildPagerView mViewPager;

	// 广告显示部分
	private PreviewPager mPreviewPager;
	// 设置用于显示图片的图片的集合
	private List<ImageView> mListViews;
	// 滚动存储的数据
	public ArrayList<GuanggaoModel> mGuanggaoList;
	// 当前下标
	public int posi;
	/**
	 * Offset sent as spage: reset to 0 by pull-to-refresh and recomputed from the row count after
	 * each successful load.
	 */
	private int nowPage; // 当前页
	/**
	 * Matches the slimit of "20" sent with every request; the paging arithmetic relies on the two
	 * being equal.
	 */
	private static final int PAGESIZE = 20;
	private boolean isRefresh;
	/**
	 * Added to nowPage when the row count leaves a partial page.
	 */
	public static final int N = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notice_list_page, container,
				false);
		// The header is a separate layout handed to mRTPullListView.init, so the ad pager, preview
		// dots and no-data text are looked up in this.view, not in the list layout.
		this.view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ic_head, null);
		log.i("page----------------" + page);
		mViewPager = (ChildPagerView) this.view.findViewById(R.id.main_item_page);
		mPreviewPager = (PreviewPager) this.view.findViewById(R.id.previewPager);
		// 下拉刷新listview
		mRTPullListView = (RTPullListView) view.findViewById(R.id.list);
		nodata_tv = (TextView) this.view.findViewById(R.id.nodata_tv);
		mRTPullListView.init(this.getActivity(), this.view);
		// 加载更多
		View footview = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_footview, null);
		footerView = (RelativeLayout) footview.findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar) footview
				.findViewById(R.id.footer_progress);
		// The header stays hidden until rows exist; if mList already holds rows when the view is
		// recreated, the header is shown at once.
		if (mList == null) {
			mList = new ArrayList<NoticeModel>();
			this.view.setVisibility(View.GONE);
		} else {
			this.view.setVisibility(View.VISIBLE);
		}
		mIC_NoticeAdapter = new IC_NoticeAdapter(getActivity(), mList);
		mRTPullListView.setAdapter(mIC_NoticeAdapter);
		if (mList.size() > 0) {
			mRTPullListView.setSelection(0);
		}
		footerView.setOnClickListener(this);
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setOnScrollListener(this);
		mRTPullListView.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// Asks for the first page again; isRefresh makes the next success clear the old
				// rows and show the footer bar instead of a dialog. The carousel is paused here
				// and restarted on success.
				nowPage = 0;
				isRefresh = true;
				stopTask();
				sendMessage1(page);
			}
		});
		addImage();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTask();
	}

	@Override
	public void onResume() {
		super.onResume();
		// stopTask comes first because a cancelled Timer cannot be scheduled again; stopTask nulls
		// both fields so startTask creates fresh ones.
		stopTask();
		startTask();
	}

	/**
	 * The what codes that onCallback sends to mHandler for success and failure.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	protected Dialog mNoticeDialog;

	/**
	 * Builds the same request as sendMessage1, but sends it only while no notices are loaded, and
	 * it reads the community id directly.
	 */
	public void sendMessage(int page) {
		this.page = page;
		if (mList == null || mList.size() == 0) {
			IC_NoticeMessage mIC_NoticeMessage = new IC_NoticeMessage(this);
			mIC_NoticeMessage.httpType = 0;
			mIC_NoticeMessage.mUrl = "http://app.community-app.example/app/views/notices.json?";
			mIC_NoticeMessage.mark = 2;
			String[] notice_array_value = this.getActivity().getResources()
					.getStringArray(R.array.notice_array_value);
			mIC_NoticeMessage.sinf_type = notice_array_value[page];
			mIC_NoticeMessage.spage = nowPage + "";
			mIC_NoticeMessage.slimit = "20";
			mIC_NoticeMessage.sfield_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			mIC_NoticeMessage.deliver();
			// A blocking dialog appears only for the first page of a normal load; later pages and
			// refreshes show the footer progress bar.
			if (nowPage<=0&&!isRefresh) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(
					getActivity(), this.getString(R.string.loading),
					mIC_NoticeMessage);
			}else {
				moreProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Requests the page category at offset nowPage with a limit of 20. If no community is
	 * selected, it shows a toast and finishes the activity, and no request is sent.
	 */
	public void sendMessage1(int page) {
		this.page = page;
		IC_NoticeMessage mIC_NoticeMessage = new IC_NoticeMessage(this);
		mIC_NoticeMessage.httpType = 0;
		mIC_NoticeMessage.mUrl = "http://app.community-app.example/app/views/notices.json?";
		mIC_NoticeMessage.mark = 2;
		String[] notice_array_value = this.getActivity().getResources()
				.getStringArray(R.array.notice_array_value);
		mIC_NoticeMessage.sinf_type = notice_array_value[page];
		mIC_NoticeMessage.spage = nowPage + "";
		mIC_NoticeMessage.slimit = "20";
		if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel == null) {
			Toast.makeText(getActivity(), R.string.plz_xiaoqu,
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		} else {
			mIC_NoticeMessage.sfield_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			mIC_NoticeMessage.deliver();
			if (nowPage<=0&&!isRefresh) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(
					getActivity(), this.getString(R.string.loading),
					mIC_NoticeMessage);
			}else {
				moreProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Feeds the ad ImageViews to the pager, reusing them by position modulo the view count.
	 */
	protected class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			Log.i("destroyItem----" + mListViews.size(), "arg1------------"
					+ arg1);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			int size = mListViews.size();
			// With more than one view, the count is effectively endless so the pager can keep
			// moving forward. Positions are wrapped by modulo: with 3 views, position 7 shows view
			// 7 % 3 = 1.
			int i = size == 1 ? 1 : Integer.MAX_VALUE;
			return i;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView mImageView = null;
			int size = mListViews.size();
			if (size <= 0) {

			} else {
				position = position % mListViews.size();
				mImageView = mListViews.get(position);
				final int position1 = position;
				mImageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mGuanggaoList != null
								&& mGuanggaoList.size() > 0) {
							GuanggaoModel mGuanggaoModel = mGuanggaoList
									.get(position1 % mGuanggaoList.size());
							String pic_url1 = mGuanggaoModel.field_ad_url_value;
							if (pic_url1 != null) {
								// Ad URLs on the app's own host open in the about page; any other
								// URL opens in the web page activity. A null URL does nothing.
								if (pic_url1.contains("community-app.example")) {
									Intent i = new Intent(getActivity(),
											IC_WelbedorAbout_PageActivity.class);
									i.putExtra(
											"mGuanggaoModel", mGuanggaoModel);
									startActivity(i);
								} else {
									Intent i = new Intent(getActivity(),
											IC_GuanggaoWap_PageActivity.class);
									i.putExtra(
											"mGuanggaoModel", mGuanggaoModel);
									startActivity(i);
								}
							}
						}
					}
				});
				try {
					((ViewPager) container).addView(mImageView, 0);
				} catch (Exception e) {

				}
			}
			// Returns null when there are no views at all.
			return mImageView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	protected class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			int size = mListViews.size();
			if (size > 0) {
				posi = position;
				// Maps the endless pager position to a preview dot. For example, with 2 ads and 4
				// views, position 5 gives 5 % 4 = 1, then 1 % 2 = 1. Math.max guards against
				// modulo by zero when there are no ads. posi is stored so the timer continues from
				// the page the user swiped to.
				mPreviewPager.setCurrentItem(position % size % Math.max(1, mGuanggaoList.size()));
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	// -----------------------广告代码

	/**
	 * 添加图片部分
	 */
	@SuppressWarnings("deprecation")
	protected void addImage() {
		if (mListViews == null) {
			mListViews = new ArrayList<ImageView>();
		} else {
			mListViews.clear();
		}
		// With no ads, size stays 1, so one blank placeholder view is built and the preview dots
		// are hidden.
		int size = 1;
		if (mGuanggaoList != null && mGuanggaoList.size() > 0) {
			size = mGuanggaoList.size();
		}
		if (size == 1) {
			mPreviewPager.setVisibility(View.GONE);
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(0);
			mPreviewPager.setVisibility(View.VISIBLE);
			mPreviewPager.setTotalItems(size);
			mPreviewPager.setCurrentItem(0);
		}
		log.i("getActivity()--11---" + getActivity());
		if (getActivity() != null) {
			// With exactly two ads each gets two views, so the pages on both sides of the current
			// page never share one view.
			for (int i = 0; i < (size == 2 ? 4 : size); i++) {
				ImageView mImageView = (ImageView) LayoutInflater.from(
						getActivity()).inflate(R.layout.image_adpater1, null);
				if (mGuanggaoList != null && mGuanggaoList.size() > 0
						&& mGuanggaoList.size() > i % size) {
					GuanggaoModel mGuanggaoModel = mGuanggaoList.get(i % size);
					String pic_url = mGuanggaoModel.field_ad_image_uri;
					if (pic_url != null) {
						pic_url = pic_url.replace("public://",
								"http://app.community-app.example/sites/default/files/");
						DrawableDownloadTask1 mDrawableDownloadTask = new DrawableDownloadTask1();
						mDrawableDownloadTask.execute(pic_url, mImageView);
					}
				}
				mListViews.add(mImageView);
			}
		}
		// A new adapter is set on every call, so the pager picks up the rebuilt mListViews.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void startTask() {
		// Scrolling starts only with more than one ad and with views already built.
		if (mGuanggaoList!=null && mGuanggaoList.size() > 1
				&& mListViews != null && mListViews.size() > 0) {
			if (timer1 == null) {
				timer1 = new Timer();
			}
			if (time1 == null) {
				time1 = new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(SCROLLPIC);
					}
				};
			}
			// The TimerTask runs on the timer's thread, so it only posts SCROLLPIC and handler
			// moves the pager.
			timer1.schedule(time1, LATER_START, SCROLL_TIME);
		}
	}

	/**
	 * Both the Timer and the TimerTask are cancelled and nulled because neither can be scheduled
	 * again once cancelled.
	 */
	private void stopTask() {
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		if (time1 != null) {
			time1.cancel();
			time1 = null;
		}
	}

	private void scrollPic() {
		int size = mGuanggaoList.size();
		// posi keeps growing, and the pager's endless count lets it advance without wrapping.
		posi++;
		if (size <= 1) {
			stopTask();
		}
		// posi is an int, so this is true only when posi has reached Integer.MAX_VALUE; the timer
		// stops there.
		if (posi >= Integer.MAX_VALUE) {
			stopTask();
		}
		mViewPager.setCurrentItem(posi);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				mRTPullListView.onRefreshComplete();
				break;
			case SCROLLPIC: {
				scrollPic();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every reply, so loading indicators clear whether the request succeeded or
			// failed.
			if (mProgressDialog != null && getActivity() != null) {
				mProgressDialog.dismiss();
			}
			if (moreProgressBar != null
					&& moreProgressBar.getVisibility() == View.VISIBLE) {
				moreProgressBar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in: {
				// On refresh the old rows are dropped before the new ones are appended, so the
				// first page replaces the list rather than extending it.
				if (isRefresh) {
					stopTask();
					startTask();
					mList.clear();
				}
				IC_NoticeMessage mIC_NoticeMessage = (IC_NoticeMessage) msg.obj;
				mList.addAll(mIC_NoticeMessage.mList);
				mIC_NoticeAdapter.notifyDataSetChanged();
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				// The footer is removed after each load; onScrollStateChanged adds it back only
				// when another full page may exist.
				mRTPullListView.removeFooterView(footerView);
				int listSize = mList.size();
				view.setVisibility(View.VISIBLE);
				if (listSize > 0) {
					nodata_tv.setVisibility(View.GONE);
				} else {
					nodata_tv.setVisibility(View.VISIBLE);
				}
				// nowPage follows the row count. 40 rows give 2; 45 rows give 2 + N = 3. Below 20
				// rows, nowPage keeps its previous value.
				if (listSize >= PAGESIZE){
					nowPage = (listSize / PAGESIZE
							+ (((listSize % PAGESIZE) != 0) ? N : 0));
				}
				break;
			}
			case HTTP_FAIL_Code_in: {
				String message = (String) msg.obj;
				// The toast is shown only for a non-empty message while the fragment is attached.
				if (message != null && message.length() > 0
						&& getActivity() != null) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
							.show();
				}
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				break;
			}

			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopTask();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mList == null) {
			mList = new ArrayList<NoticeModel>();
		}
		// A load starts here only for page 0, and only when nothing is loaded yet.
		if (page == 0) {
			if (mList == null || mList.size() == 0) {
				sendMessage1(page);
			}
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull list puts its header at position 0, so the row index is position - 1.
		NoticeModel mNoticeModel = mList.get(position - 1);
		if (mNoticeModel != null) {
			Intent i = new Intent(getActivity(), IC_WelbedorAbout_PageActivity.class);
			i.putExtra("TITLE", this.getString(R.string.ic_notice_zhengwen));
			i.putExtra("NODE", mNoticeModel.nid);
			startActivity(i);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.list_footview: {
			// Clicking the footer requests the next page at the current nowPage.
			sendMessage1(page);
			break;
		}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		
		// 记录rerefshListView最后一个元素在listview里的索引（元素包含headview）
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断是否滚到底部
		int itemsLastIndex = mIC_NoticeAdapter.getCount() - 1; // 数据最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 最后added的元素包含footview的索引
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				&& (visibleLastIndex == lastIndex)) {
			// 如果是自动加载,可以在这里放置异步加载数据的代码
			if (!isRefresh && mList != null && mList.size() >= PAGESIZE) {
				mRTPullListView.removeFooterView(footerView);
				// More rows are requested only when the row count is a whole multiple of 20. A
				// full last page means more may exist, so 40 rows load more while 35 rows do not.
				if (mList.size() % PAGESIZE == 0) {
					mRTPullListView.addFooterView(footerView);
					moreProgressBar.setVisibility(View.VISIBLE);
					sendMessage1(page);
				}
			}
		}
	}

	public boolean onCallback(IC_Message msg) {
		// Only replies carrying this business code are handled. Any error code other than the
		// success value is sent to mHandler as a failure with the server's return message. The
		// method always returns false.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2014073101".equals(code)) {
			IC_NoticeMessage mIC_NoticeMessage = (IC_NoticeMessage) msg;
			if ("0000000000".equals(errorCode)) {
				mHandler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_NoticeMessage)
						.sendToTarget();
			} else {
				mHandler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_NoticeMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
}
