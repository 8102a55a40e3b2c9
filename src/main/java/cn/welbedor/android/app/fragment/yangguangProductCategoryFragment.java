/*
 * Shows one product category as a pull-to-refresh list, using its "page" argument to pick which of
 * three shared lists on yangguang_ProductCategoryActivity.ProductListView to display. The adapter
 * holds that list by reference, so when the host activity fills it and calls updatelistViewdate,
 * the rows redraw. The host activity, stored in onAttach, is the callback target: a pull-down
 * calls its refreshdata, and reaching the end of a full page of ten calls SplitePageInf to load
 * more. The activity then uses getmoreprogress and getmoreprogress2 to hide or show the footer
 * spinner. Tapping a row opens Ygxiangqing with that item's value and urlvalue.
 */
package cn.welbedor.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.Ygxiangqing;
import cn.welbedor.android.app.model.NoticeModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.RTPullListView;
import cn.welbedor.android.app.yangguang_ProductCategoryActivity;

import java.util.List;

public class yangguangProductCategoryFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		AbsListView.OnScrollListener, yangguangIBtnCallListener {

	public ProgressBar moreProgressBar;
	public IC_ProductCategoryAdapter mIC_NoticeAdapter;
	public RelativeLayout footerView;
	/**
	 * Reset to 0 when the user pulls down to refresh.
	 */
	public int nowPage;
	/**
	 * Item count given to the preview pager in the list header.
	 */
	public static final int N = 2;

	/**
	 * List position of the last row on screen, updated in onScroll and compared in
	 * onScrollStateChanged to detect that the user reached the end.
	 */
	protected int visibleLastIndex = 0;
	protected int visibleItemCount;
	public View view;
	public int page;
	/**
	 * Set while a pull-down refresh is running; onScrollStateChanged does nothing while it is
	 * true.
	 */
	public boolean isRefresh = false;
	/**
	 * onScrollStateChanged only runs its load-more logic while this is true.
	 */
	public boolean bFirst = false;
	public boolean downpull = false;
	public String xiangqing_urlvalue;
	private String xiangqing_value;

	public RTPullListView mRTPullListView;

	private ViewPager mViewPager;
	yangguangIBtnCallListener mbtnListener;
	yangguang_ProductCategoryActivity ygactivity;
	private List<ImageView> mListViews;
	private PreviewPager mPreviewPager;

	public yangguangProductCategoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.notice_list_page, container,
				false);

		// Header view for the list, holding a ViewPager and its preview indicator;
		// RTPullListView.init attaches it as the list's first row.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.yangguang_productcategoryhead, null);
		mViewPager = ((ViewPager) view.findViewById(R.id.main_item_page));
		mPreviewPager = ((PreviewPager) view.findViewById(R.id.previewPager));

		// The arguments must contain "page", and it must be 0, 1 or 2; each value selects one of
		// the three shared product lists below.
		page = getArguments().getInt("page");

		mViewPager.setCurrentItem(page);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置幕布
		mPreviewPager.setTotalItems(N);

		mRTPullListView = (RTPullListView) rootView.findViewById(R.id.list);
		mRTPullListView.setDivider(null);
		mRTPullListView.init(getActivity(), view);

		View footview = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_footview, null);
		footerView = (RelativeLayout) footview
				.findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar) footview
				.findViewById(R.id.footer_progress);

		if (page == 0) {
			mIC_NoticeAdapter = new IC_ProductCategoryAdapter(getActivity(),
					yangguang_ProductCategoryActivity.ProductListView.m_list1);
		}

		if (page == 1) {
			mIC_NoticeAdapter = new IC_ProductCategoryAdapter(getActivity(),
					yangguang_ProductCategoryActivity.ProductListView.m_list2);
		}

		if (page == 2) {
			mIC_NoticeAdapter = new IC_ProductCategoryAdapter(getActivity(),
					yangguang_ProductCategoryActivity.ProductListView.m_list3);
		}

		mIC_NoticeAdapter.notifyDataSetChanged();

		// Scrolls back to the top when any of the three lists already holds data.
		if (yangguang_ProductCategoryActivity.ProductListView.m_list1.size() > 0
				|| yangguang_ProductCategoryActivity.ProductListView.m_list2
						.size() > 0
				|| yangguang_ProductCategoryActivity.ProductListView.m_list3
						.size() > 0) {
			mRTPullListView.setSelection(0);
		}

		mRTPullListView.setAdapter(mIC_NoticeAdapter);
		footerView.setOnClickListener(this);
		mRTPullListView.setOnScrollListener(this);
		mRTPullListView.setOnItemClickListener(this);

		// A pull-down restarts paging at 0 and sets isRefresh, which blocks the scroll handler
		// from asking for more pages during the reload, then asks the host activity to reload.
		mRTPullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				nowPage = 0;
				isRefresh = true;
				mbtnListener.refreshdata();

			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Maps a tapped row to its product and opens the detail screen unless the product's urlvalue
	 * is "0".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are shifted by one for the header row
		NoticeModel mNoticeModel = null;
		// Position 0 is the header, so list position 1 is list index 0; with 5 items, positions 1
		// to 5 are accepted and any other position, such as the header or the footer, is ignored.
		if (position < 1 || position > mIC_NoticeAdapter.getCount()) {
			return;
		}
		if (page == 0) {
			mNoticeModel = yangguang_ProductCategoryActivity.ProductListView.m_list1
					.get(position - 1);
		}

		if (page == 1) {
			mNoticeModel = yangguang_ProductCategoryActivity.ProductListView.m_list2
					.get(position - 1);
		}

		if (page == 2) {
			mNoticeModel = yangguang_ProductCategoryActivity.ProductListView.m_list3
					.get(position - 1);
		}

		xiangqing_value = mNoticeModel.value;
		xiangqing_urlvalue = mNoticeModel.urlvalue;
		if (!xiangqing_urlvalue.equals("0")) {
			Intent intent = new Intent(getActivity(), Ygxiangqing.class);
			Bundle bundle = new Bundle();
			bundle.putString("xiangqing_value", xiangqing_value);
			bundle.putString("xiangqing_urlvalue", xiangqing_urlvalue);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Called after the shared list changes so the rows are rebuilt from its current contents.
	 */
	public void updatelistViewdate() {

		mIC_NoticeAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds the shared NoticeModel list to rows that show an image and a start–end pair of texts,
	 * recycling row views through ViewHolder.
	 */
	public class IC_ProductCategoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<NoticeModel> mList;

		public IC_ProductCategoryAdapter(Context context, List<NoticeModel> list) {
			inflater = LayoutInflater.from(context);
			mList = list;
		}

		@Override
		public int getCount() {

			return mList.size();
		}

		@Override
		public Object getItem(int position) {

			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeModel mNoticeModel = mList.get(position);
			ViewHolder mViewHolder;
			int dataItemsSize = mList.size();

			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.yangguangproductcategory_list_item, null);
				mViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.yangguang_main_image_01);
				mViewHolder.shijian = (TextView) convertView
						.findViewById(R.id.yangguangtime);
				mViewHolder.yangguangtime3 = (TextView) convertView
						.findViewById(R.id.yangguangtime3);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// A download still pending for the item this recycled row showed before is cancelled,
			// so it cannot overwrite this item's picture.
			if (mViewHolder.task != null) {
				mViewHolder.task.cancel(false);
				mViewHolder.task = null;
			}
			String yangguangtupian = mNoticeModel.yangguangtupian;
			String image_url = mNoticeModel.yangguangtupian;
			if (image_url != null && image_url.length() > 0) {
				image_url = image_url.replace("public://",
						"http://app.community.example/sites/default/files/");
				Bitmap bitmap = IntelligentCommunityApplication.getInstance()
						.getBitmapFromMemCache(image_url);
				// On a cache miss the ImageView is tagged with the URL it now expects, shows the
				// yangguangmo placeholder, and a download starts. The download is also given
				// yangguangshequ, the same drawable shown for items with no image. The task is
				// kept on the holder so the next reuse of this row can cancel it.
				if (bitmap == null) {
					mViewHolder.imageView.setTag(image_url);
					mViewHolder.imageView
							.setImageResource(R.drawable.yangguangmo);
					DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask();
					mDownloadTask.execute(image_url, mViewHolder.imageView,
							R.drawable.yangguangshequ);
					mViewHolder.task = mDownloadTask;
				} else {
					mViewHolder.imageView.setImageBitmap(bitmap);
				}
			} else {
				mViewHolder.imageView.setImageResource(R.drawable.yangguangshequ);
			}

			// Start and end values are shown as a range, with an em dash after the start.
			mViewHolder.shijian
					.setText(mNoticeModel.valuestart+"\u2014");
			mViewHolder.yangguangtime3
					.setText(mNoticeModel.valuesend);

			return convertView;

		}

		/**
		 * Caches a row's child views and its pending image download so a recycled row need not
		 * search its views again.
		 */
		class ViewHolder {

			ImageView imageView;
			TextView shijian;
			TextView yangguangtime3;
			DrawableDownloadForNoticeTask task;

		}

	}

	/**
	 * When scrolling stops on the last data row, asks the host for the next page if the current
	 * list size is a multiple of ten.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (!bFirst || isRefresh) {
			return;
		} else
			isRefresh = false;

		downpull = true;
		// With a header at position 0, the last data row sits at position getCount(); for 10 items
		// that is position 10, which must equal visibleLastIndex.
		int itemsLastIndex = mIC_NoticeAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {

			if (page == 0) {
				if (!isRefresh
						&& yangguang_ProductCategoryActivity.ProductListView.m_list1 != null
						&& yangguang_ProductCategoryActivity.ProductListView.m_list1
								.size() >= 10) {
					// Removes any footer added by an earlier load before it is added again below,
					// so at most one copy is attached.
					mRTPullListView.removeFooterView(footerView);
				}

				// A size that is a multiple of ten, such as 10 or 20, means the last page came
				// back full and more may exist. An empty list also passes, since 0 % 10 is 0.
				if (yangguang_ProductCategoryActivity.ProductListView.m_list1
						.size() % 10 == 0) {
					mRTPullListView.addFooterView(footerView);

					moreProgressBar.setVisibility(View.VISIBLE);
					mbtnListener.SplitePageInf(0, 0);

				}
			}

			if (page == 1) {
				if (!isRefresh
						&& yangguang_ProductCategoryActivity.ProductListView.m_list2 != null
						&& yangguang_ProductCategoryActivity.ProductListView.m_list2
								.size() >= 10) {
					mRTPullListView.removeFooterView(footerView);
				}

				if (yangguang_ProductCategoryActivity.ProductListView.m_list2
						.size() % 10 == 0) {
					mRTPullListView.addFooterView(footerView);

					moreProgressBar.setVisibility(View.VISIBLE);
					mbtnListener.SplitePageInf(0, 0);

				}
			}

			if (page == 2) {
				if (!isRefresh
						&& yangguang_ProductCategoryActivity.ProductListView.m_list3 != null
						&& yangguang_ProductCategoryActivity.ProductListView.m_list3
								.size() >= 10) {
					mRTPullListView.removeFooterView(footerView);
				}

				if (yangguang_ProductCategoryActivity.ProductListView.m_list3
						.size() % 10 == 0) {
					mRTPullListView.addFooterView(footerView);

					moreProgressBar.setVisibility(View.VISIBLE);
					mbtnListener.SplitePageInf(0, 0);

				}
			}
		}

	}

	/**
	 * Records where the visible window ends; for firstVisibleItem 3 and 8 visible rows,
	 * visibleLastIndex is 10.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	/**
	 * Pager adapter over the ImageViews in mListViews: each page object is the view itself, added
	 * to the container when instantiated and removed when destroyed, which is why isViewFromObject
	 * compares by identity.
	 */
	protected class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.i("destroyItem----" + mListViews.size(), "arg1------------"
					+ position);
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = mListViews.get(position);
			Log.i("mListViews----" + mListViews.size(), "position------------"
					+ position + "-------imageView---" + imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * The host activity must implement yangguangIBtnCallListener; any other activity makes
	 * attaching fail with a ClassCastException naming it.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			mbtnListener = (yangguangIBtnCallListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}

	/**
	 * These callback methods are left empty here; the fragment calls them on mbtnListener instead.
	 */
	@Override
	public void obtaindata1() {

	}

	@Override
	public void itenttodetail() {

	}

	@Override
	public void refreshdata() {

	}

	protected class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}

	@Override
	public void OpenProductDetailedInfo(String nId) {

	}

	@Override
	public void SplitePageInf(int npage, int nIndex) {

	}

	/**
	 * Hides the load-more spinner if it is showing.
	 */
	@Override
	public void getmoreprogress() {
		if (moreProgressBar != null
				&& moreProgressBar.getVisibility() == View.VISIBLE) {
			moreProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the load-more spinner again.
	 */
	@Override
	public void getmoreprogress2() {
		moreProgressBar.setVisibility(View.VISIBLE);

	}

}
