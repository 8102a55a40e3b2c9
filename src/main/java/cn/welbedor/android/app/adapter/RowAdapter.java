/*
 * Base for the single-layout list adapters. getView inflates mLayout only when the list hands over
 * no recycled view, and then stores the result of holder() as that view's tag. Every later call,
 * fresh or recycled, passes the tag back to bind() with the item at that position. Count, item and
 * id all come straight from the public mList, which subclasses and screens may change before
 * calling notifyDataSetChanged.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of rows of one layout: holder() finds a new row's views once, bind() fills a row.
 */
public abstract class RowAdapter<T, H> extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater inflater;
	private int mLayout;
	public List<T> mList;

	/**
	 * The constructor is package-private, so only adapters in this package can extend this class.
	 */
	RowAdapter(Context context, List<T> mList, int layout) {
		mContext = context;
		this.mList = mList;
		inflater = LayoutInflater.from(context);
		mLayout = layout;
	}

	@Override
	public int getCount() {
		// mList must not be null; subclasses that allow null override this method.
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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(mLayout, null);
			// The holder is made once per inflated view, so view lookups are not repeated when a
			// row is scrolled back into sight.
			convertView.setTag(holder(convertView));
		}
		// This unchecked cast holds because the tag of every row view is set only by holder()
		// above.
		bind((H) convertView.getTag(), mList.get(position), position);
		return convertView;
	}

	abstract H holder(View v);

	abstract void bind(H h, T item, int position);
}
