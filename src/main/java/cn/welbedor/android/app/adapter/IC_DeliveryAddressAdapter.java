package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ProvinceModel;

import java.util.List;

/**
 * Provinces, cities or districts in the address pickers: one region name per row.
 */
public class IC_DeliveryAddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProvinceModel> mList;

	public IC_DeliveryAddressAdapter(Context context, List<ProvinceModel> mList) {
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
		((TextView) convertView.findViewById(R.id.itemtext)).setText(mList.get(position).getRegion_name());
		return convertView;
	}
}
