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
 * Grid cells of job categories or jobs: the name, which may come as a link, shown as plain text.
 */
public class IC_WuyeZhaopianAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<EntityModel> mList;

	public IC_WuyeZhaopianAdapter(Context context, ArrayList<EntityModel> mList) {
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
			convertView = inflater.inflate(R.layout.ic_wuye_zhaopian_item, null);
		}
		String name = mList.get(position).name;
		((TextView) convertView.findViewById(R.id.zhaopian_title))
				.setText(name == null ? "" : Html.fromHtml(name).toString());
		return convertView;
	}
}
