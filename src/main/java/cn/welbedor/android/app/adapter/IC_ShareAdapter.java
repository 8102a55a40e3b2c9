package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * Share targets found on the device. Each cell shows the "icons" Drawable and "label" of its
 * map, so positions match the list the screens' click handlers read.
 */
public class IC_ShareAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> mList;

	public IC_ShareAdapter(Context context, int[] drawables, String[] names,
			List<HashMap<String, Object>> mList) {
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// IC_MainMinute never fills its list
		return mList == null ? 0 : mList.size();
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
			convertView = inflater.inflate(R.layout.ic_share_item, null);
			mViewHolder.image = (ImageView) convertView.findViewById(R.id.img_share);
			mViewHolder.label = (TextView) convertView.findViewById(R.id.share);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = mList.get(position);
		mViewHolder.image.setImageDrawable((Drawable) map.get("icons"));
		mViewHolder.label.setText((CharSequence) map.get("label"));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView label;
	}
}
