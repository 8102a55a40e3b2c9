package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

/**
 * Rows of the filter popups: one EntityModel name each, read as HTML ("&lt;1km").
 */
public class IC_HousePOPAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<EntityModel> mList;

	public IC_HousePOPAdapter(Context context, ArrayList<EntityModel> mList) {
		this.mList = mList;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ic_house_pop_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.itemtext);
		String text = mList.get(position).name;
		name.setText(text == null ? "" : Html.fromHtml(text));
		return convertView;
	}
}
