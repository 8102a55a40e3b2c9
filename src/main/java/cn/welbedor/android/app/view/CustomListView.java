/*
 * Adds pull-to-refresh and load-more to a ListView. The constructor measures the head layout once
 * and hides it with a negative top padding equal to its height. onTouchEvent turns a downward drag
 * that starts at the top of the list into padding, and a release past the full head height
 * switches to refreshing and calls the refresh listener. The mRefreshing and mLoading flags block
 * repeat triggers until the owner calls onRefreshComplete or onLoadMoreComplete. Load-more starts
 * from a footer click, or when scrolling stops with the last row on screen.
 */
package cn.welbedor.android.app.view;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welbedor.android.app.R;

/**
 * ListView with one header row (the pull-to-refresh head, hidden until pulled) and an optional
 * "more" footer that loads the next page when clicked or when the list is scrolled to its end.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * The drag distance is divided by this, so the finger travels three pixels for each pixel of
	 * head shown.
	 */
	private static final int RATIO = 3;
	/** the header row; RTPullListView adds its own header view into it */
	protected LinearLayout mHeadWrap;
	private View mHead, mHeadProgress, mFoot, mFootProgress;
	private TextView mTips, mLastUpdated, mMore;
	/**
	 * mStartY is -1 while no pull is being tracked; mPull is the scaled pull of the current
	 * gesture.
	 */
	private int mHeadHeight, mStartY = -1, mPull;
	private boolean mCanRefresh, mCanLoadMore, mRefreshing, mLoading;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadWrap = new LinearLayout(context);
		mHeadWrap.setOrientation(LinearLayout.VERTICAL);
		mHead = inflater.inflate(R.layout.head, mHeadWrap, false);
		mHeadWrap.addView(mHead);
		mHeadProgress = mHead.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHead.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mHead.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with unspecified specs before any layout pass, so that mHeadHeight is known in
		// time to hide the head.
		mHead.measure(0, 0);
		mHeadHeight = mHead.getMeasuredHeight();
		setHeadPadding(-mHeadHeight);
		// Added as not selectable, so taps on the head row do not become item clicks.
		addHeaderView(mHeadWrap, null, false);
		mFoot = inflater.inflate(R.layout.listfooter_more, this, false);
		mFootProgress = mFoot.findViewById(R.id.pull_to_refresh_progress);
		mMore = (TextView) mFoot.findViewById(R.id.load_more);
		mFoot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// Removing first means that repeated calls with true never add the footer twice.
		removeFooterView(mFoot);
		if (canLoadMore) {
			addFooterView(mFoot, null, false);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setHeadPadding(-mHeadHeight);
		mHeadProgress.setVisibility(View.INVISIBLE);
		mTips.setText("下拉刷新");
		mLastUpdated.setText("最近更新:" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFootProgress.setVisibility(View.GONE);
		mMore.setText("查看更多");
	}

	private void setHeadPadding(int top) {
		// The padding is clamped at -mHeadHeight, and the head is GONE exactly at that point: with
		// height 60, top -60 hides it and top -59 shows one pixel.
		mHead.setPadding(0, Math.max(top, -mHeadHeight), 0, 0);
		mHead.setVisibility(top > -mHeadHeight ? View.VISIBLE : View.GONE);
	}

	private void loadMore() {
		// A trigger that comes while a load is running, or when no listener is set, is ignored.
		if (mCanLoadMore && !mLoading && mLoadMoreListener != null) {
			mLoading = true;
			mFootProgress.setVisibility(View.VISIBLE);
			mMore.setText("加载中...");
			mLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && !mRefreshing) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The pull is tracked only if the gesture starts with the first row showing;
				// otherwise the start is -1.
				mStartY = getFirstVisiblePosition() == 0 ? y : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts tracking from the point where it
				// scrolls back to the top.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = y;
				}
				if (mStartY >= 0) {
					// Upward movement gives a negative pull, which is clamped to 0. With head 60,
					// a 200-pixel drag gives 200/3 = 66, which is past 60 and shows the release
					// text.
					mPull = Math.max(0, (y - mStartY) / RATIO);
					setHeadPadding(mPull - mHeadHeight);
					mTips.setText(mPull >= mHeadHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Refreshes only if the pull reached the full head height; a shorter pull snaps
				// the head back out of sight.
				if (mStartY >= 0 && mPull >= mHeadHeight) {
					mRefreshing = true;
					// Padding 0 keeps the whole head on screen while the refresh runs.
					setHeadPadding(0);
					mHeadProgress.setVisibility(View.VISIBLE);
					mTips.setText("正在刷新...");
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				} else {
					setHeadPadding(-mHeadHeight);
				}
				// Reset here so the next gesture starts untracked with no pull.
				mStartY = -1;
				mPull = 0;
				break;
			}
		}
		// The list still scrolls as usual; the pull only adds head padding on top of that.
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and any footer, so this fires when scrolling stops with the
		// last row, the footer if added, visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
