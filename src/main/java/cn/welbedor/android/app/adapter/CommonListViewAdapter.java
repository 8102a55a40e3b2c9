package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Comments of a product: name (an 11-digit phone shown as 138****5678), text, date and the
 * optional photo. Rows are maps with DateTime (Unix seconds), value, name and filename.
 */
public class CommonListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> mList;
	private FinalBitmap fb;

	public CommonListViewAdapter(Context context, List<Map<String, String>> mList) {
		this.mList = mList;
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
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
			convertView = inflater.inflate(R.layout.common_content2, null);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.buyer_name_listview);
			mViewHolder.content = (TextView) convertView.findViewById(R.id.common_content_listview);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.time_freshgood3_listview);
			mViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_common_listview);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = mList.get(position);
		String name = map.get("name");
		if (name != null && name.length() == 11) {
			name = name.substring(0, 3) + "****" + name.substring(7);
		}
		mViewHolder.name.setText(name);
		mViewHolder.content.setText(map.get("value"));
		mViewHolder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(map.get("DateTime")) * 1000L)));
		String filename = map.get("filename");
		if (filename != null && filename.length() > 0) {
			mViewHolder.image.setVisibility(View.VISIBLE);
			fb.display(mViewHolder.image, "http://app.shop.example/sites/default/files/" + filename);
		} else {
			mViewHolder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
		ImageView image;
	}
}
