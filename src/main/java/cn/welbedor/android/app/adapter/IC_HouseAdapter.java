package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.utils.LogTools;

import java.util.HashMap;
import java.util.List;

public class IC_HouseAdapter extends BaseAdapter {
	protected LogTools log = new LogTools();
	private LayoutInflater inflater;
	public List<ChuzuHouseModel> mList;
	/**
	 * Zero selects the rent display; any other value selects the sale price.
	 */
	private int mark;
	/**
	 * Maps field_apart_tid values to the text shown as the house type.
	 */
	private HashMap<String, String> mMap;
	private ImageLoader mImageLoader;

	public IC_HouseAdapter(Context context, List<ChuzuHouseModel> mList,
			int mark, HashMap<String, String> mMap) {
		inflater = LayoutInflater.from(context);
		this.mList = mList;
		this.mark = mark;
		this.mMap = mMap;
		mImageLoader = new ImageLoader(context);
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.house_cl_item, null, false);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.main_image);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.house_title);
			mViewHolder.mhouse_type = (TextView) convertView
					.findViewById(R.id.house_type);
			mViewHolder.mhouse_pm = (TextView) convertView
					.findViewById(R.id.house_pm);
			mViewHolder.mhouse_money = (TextView) convertView
					.findViewById(R.id.house_moneypmo);
			mViewHolder.mhouse_shequ = (TextView) convertView
					.findViewById(R.id.house_shequ);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row would keep the previous item's
		// content.
		ChuzuHouseModel mChuzuHouseModel = mList.get(position);
		// Each text field is cleared, then set only when its source value is present.
		if (mChuzuHouseModel != null) {
			mViewHolder.mTitle.setText("");
			mViewHolder.mhouse_pm.setText("");
			mViewHolder.mhouse_type.setText("");
			mViewHolder.mhouse_shequ.setText("");

			if (mChuzuHouseModel.title != null) {
				mViewHolder.mTitle.setText(mChuzuHouseModel.title);
			}
			if (mChuzuHouseModel.field_area_value != null) {

				// For example, an area of 80 is shown as "80㎡".
				mViewHolder.mhouse_pm
						.setText((new StringBuilder(
								String.valueOf(mChuzuHouseModel.field_area_value))
								.append("㎡").toString()));
			}
			if (mChuzuHouseModel.field_apart_tid != null
					&& mChuzuHouseModel.field_apart_tid.length() > 0) {
				// An id with no entry in the map makes get return null, and TextView shows null as
				// empty text.
				mViewHolder.mhouse_type.setText((mMap
						.get(mChuzuHouseModel.field_apart_tid)));
			}
			// For example, with mark 0 a rent of 1500 shows as "1500元/月"; otherwise a price of 120
			// shows as "120万元". The money field is not cleared above, because one of these two
			// branches always sets it.
			if (mark == 0) {
				mViewHolder.mhouse_money
						.setText((new StringBuilder(String
								.valueOf(mChuzuHouseModel.field_rental_value))
								.append("元/月").toString()));
			} else {
				mViewHolder.mhouse_money
						.setText((new StringBuilder(String
								.valueOf(mChuzuHouseModel.field_prices_value))
								.append("万元").toString()));
			}

			if (mChuzuHouseModel.field_dis_name_value != null) {

				mViewHolder.mhouse_shequ
						.setText((mChuzuHouseModel.field_dis_name_value));
			}

			// The default image is set first, so a recycled row does not keep the previous house's
			// picture while the new one loads.
			mViewHolder.imageView.setImageResource(R.drawable.house_default);

			if (mChuzuHouseModel.field_picture_filename != null
					&& mChuzuHouseModel.field_picture_filename.size() > 0) {
				// Only the first picture file is shown.
				String image_url = mChuzuHouseModel.field_picture_filename
						.get(0);
				log.i("position----------" + position + "---image_url---"
						+ image_url);
				if (image_url != null && image_url.length() > 0) {
					image_url = image_url
							.replace("public://",
									"http://app.example/sites/default/files/");
					mImageLoader.DisplayImage(image_url, mViewHolder.imageView,
							false);
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView mTitle;
		TextView mhouse_type;
		TextView mhouse_pm;
		TextView mhouse_money;
		TextView mhouse_shequ;
	}

}
