package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ShiyongToolsModel;

import java.util.ArrayList;

/**
 * Grid cells of the useful-tools screen: the title of each link.
 */
public class IC_ShiyongToolsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ShiyongToolsModel> mList;

	public IC_ShiyongToolsAdapter(Context context, ArrayList<ShiyongToolsModel> mList) {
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
		((TextView) convertView.findViewById(R.id.title_tv)).setText(mList.get(position).title);
		return convertView;
	}
}
