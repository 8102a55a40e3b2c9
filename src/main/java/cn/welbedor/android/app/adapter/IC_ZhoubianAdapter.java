package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ZhoubianShangjiaModel;

import java.util.ArrayList;

/**
 * Grid cells of one merchant category: the names of its sub-categories.
 */
public class IC_ZhoubianAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ZhoubianShangjiaModel> mList;

	public IC_ZhoubianAdapter(Context context, ArrayList<ZhoubianShangjiaModel> mList) {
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
			convertView = inflater.inflate(R.layout.ic_shiyong_tools_item, null);
		}
		((TextView) convertView.findViewById(R.id.title_tv)).setText(mList.get(position).name);
		return convertView;
	}
}
