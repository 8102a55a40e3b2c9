package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.XiaoquModel;

import java.util.ArrayList;

/**
 * Communities to choose from. mList is public: further pages are appended to it directly.
 */
public class IC_ChooseXiaoquAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public ArrayList<XiaoquModel> mList;

	public IC_ChooseXiaoquAdapter(Context context, ArrayList<XiaoquModel> mList) {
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
			convertView = inflater.inflate(R.layout.xiaoqu_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.xqnametv)).setText(mList.get(position).title);
		return convertView;
	}
}
