package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

/**
 * Rows of the "more" filter panel: the filter's name and, in infotv, the value chosen for it
 * (EntityModel.title, set by the screen when the filter is applied).
 */
public class IC_RecruitmentPOPAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<EntityModel> mList;

	public IC_RecruitmentPOPAdapter(Context context, ArrayList<EntityModel> mList) {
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
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ic_recruitment_pop_item, null);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			mViewHolder.infotv = (TextView) convertView.findViewById(R.id.infotv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		EntityModel mEntityModel = mList.get(position);
		mViewHolder.name.setText(mEntityModel.name);
		mViewHolder.infotv.setText(mEntityModel.title == null ? "" : mEntityModel.title);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView infotv;
	}
}
