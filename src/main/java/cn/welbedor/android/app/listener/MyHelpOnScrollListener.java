/*
 * Drives a pinned group header over an ExpandableListView. On each scroll it finds the row at the
 * list's top, hides the overlay when that row is a group header and shows it over child rows. It
 * rebinds the overlay to the current group through the adapter and shifts it upward by a negative
 * top margin as the next header reaches it, so the overlay looks pushed out. Clicking the overlay
 * collapses the group it shows.
 */
package cn.welbedor.android.app.listener;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import cn.welbedor.android.app.adapter.MyHelpExpandableListAdapter;

/**
 * 自定义选项监听器 子选项监听器
 * 
 */
public class MyHelpOnScrollListener implements AbsListView.OnScrollListener {

	private static final String TAG = "iphone";
	private static final String PRE = "IphoneExpandableListActivity--";
	private FrameLayout indicatorGroup;
	/**
	 * Group currently drawn in the overlay; it is compared on each scroll to decide whether to
	 * rebind.
	 */
	private int indicatorGroupId;
	/**
	 * Overlay height, re-measured from the group row whenever a header sits at the top.
	 */
	private int indicatorGroupHeight;
	private MyHelpExpandableListAdapter mAdapter;

	public MyHelpOnScrollListener(FrameLayout indicatorGroup, int indicatorGroupId, int indicatorGroupHeight, MyHelpExpandableListAdapter mAdapter) {
		this.indicatorGroup = indicatorGroup;
		this.indicatorGroupId = indicatorGroupId;
		this.indicatorGroupHeight = indicatorGroupHeight;
		this.mAdapter = mAdapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ExpandableListView listView = (ExpandableListView) view;
		// The row at point (0, 0) is the topmost visible row; no row there means nothing to do.
		int npos = view.pointToPosition(0, 0);
		if (npos == AdapterView.INVALID_POSITION) {
			return;
		}

		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		// The top row is a group header itself, so its height is recorded and the overlay is
		// hidden to avoid drawing it twice.
		if (childPos == AdapterView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos - listView
					.getFirstVisiblePosition());
			this.indicatorGroupHeight = groupView.getHeight();
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}

		// No layout work is done until a header height has been measured.
		if (this.indicatorGroupHeight == 0) {
			return;
		}

		if (groupPos != this.indicatorGroupId) {
			// The overlay's existing child is reused as the convert view, so the adapter redraws
			// it for the new group.
			this.mAdapter.getGroupView(groupPos,
					listView.isGroupExpanded(groupPos),
					this.indicatorGroup.getChildAt(0), null);
			this.indicatorGroupId = groupPos;
			Log.e(TAG, PRE + "bind to new group,group position = " + groupPos);
			indicatorGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at click time, so it collapses whichever group is bound
					// then.
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}

		if (this.indicatorGroupId != AdapterView.INVALID_POSITION) {
			// 2、获得当前指示器组可见部分的高度
			int showHeight = this.indicatorGroupHeight;
			// 3、计算出指示器组部件顶组部件的显示高度（区域未发生覆盖时，只显示一部分）
			int nEndPos = listView.pointToPosition(0, this.indicatorGroupHeight);
			if (nEndPos != AdapterView.INVALID_POSITION) {
				long pos_ = listView.getExpandableListPosition(nEndPos);
				int groupPos_ = ExpandableListView.getPackedPositionGroup(pos_);
				if (groupPos_ != this.indicatorGroupId) {

					View viewFirstChild = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
					// Example: with a height of 60 and the next header's top at 20, showHeight is
					// 20, the margin is 40 and topMargin becomes -40. In the same group the margin
					// is 0, which resets the offset.
					showHeight = viewFirstChild.getTop();
					Log.e(TAG, PRE + "update the show part height of indicator group:" + showHeight);

				}

				// 4、将指示器组部件的上外边距设为负数（被遮住部分的负高度，如果全遮住，则为负的全高度）。效果：看上去是被顶出了指示器组
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.indicatorGroup.getLayoutParams();
				int margin = (this.indicatorGroupHeight - showHeight);
				layoutParams.topMargin = -margin;

				this.indicatorGroup.setLayoutParams(layoutParams);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
