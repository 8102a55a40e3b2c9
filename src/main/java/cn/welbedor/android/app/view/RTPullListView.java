package cn.welbedor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Pull-to-refresh list whose one header row also holds the caller's header view. */
public class RTPullListView extends CustomListView {
	public interface OnRefreshListener extends CustomListView.OnRefreshListener {
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, View header) {
		mHeadWrap.addView(header);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		setOnRefreshListener(listener);
		setCanRefresh(true);
	}
}
