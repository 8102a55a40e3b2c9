/*
 * Binds a list of flea-market models to rows of the fleamarket_item layout for a list view.
 * getView either reuses the ViewHolder stored in a recycled row's tag or inflates a new row and
 * stores one there. It then fills the category, title, price, address and time text. The image
 * comes from the application-wide memory cache, keyed by the model's image URL. On a cache miss, a
 * placeholder is shown and a download task is given the URL, the view and the fallback drawable.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.model.FleaMarketModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;

import java.util.List;

public class IC_FleaMarketAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Public, and read directly by getCount, getItem and getView; the no-argument constructor
	 * leaves it null, so it must be set before the adapter is attached.
	 */
	public List<FleaMarketModel> conrecordlist = null;

	private ImageLoader mImageLoader;

	public IC_FleaMarketAdapter() {

	}

	public IC_FleaMarketAdapter(Context mContext,
			List<FleaMarketModel> conrecordlist) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.conrecordlist = conrecordlist;

		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return conrecordlist.size();
	}

	@Override
	public Object getItem(int position) {
		return conrecordlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag is treated like no view, and a fresh row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();// 构造复用 VIEW
		} else {
			// A null parent with attachToRoot false returns the row unattached, for the list
			// itself to add.
			convertView = inflater.inflate(R.layout.fleamarket_item, null,
					false);
			holder = new ViewHolder();
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			holder.address_tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.flea_img = (ImageView) convertView
					.findViewById(R.id.flea_img);
			convertView.setTag(holder);
		}

		try {

			FleaMarketModel model = conrecordlist
					.get(position);

			holder.type_tv.setText("【" + model.getClassified_category() + "】");
			holder.title_tv.setText(model.getClassified_title());
			holder.price_tv.setText(model.getField_listprice());
			holder.address_tv.setText(model.getAddress());
			// The default drawable goes in the background, under whatever image is set below.
			holder.flea_img.setBackgroundResource(R.drawable.notice_ig_default);

			String url = model.getField_images_src();
			if (url != null && url.length() > 0) {

				Bitmap mBitmap = IntelligentCommunityApplication.getInstance()
						.getBitmapFromMemCache(url);
				if (mBitmap == null) {
					// The view is tagged with the URL before the task receives the view, so the
					// view records the URL it was last asked to show.
					holder.flea_img.setTag(url);
					holder.flea_img.setImageResource(R.drawable.yangguangshequ);
					DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask();
					mDownloadTask.execute(url, holder.flea_img,
							R.drawable.yangguangshequ);
				} else {
					holder.flea_img.setImageBitmap(mBitmap);
				}
			} else {
				holder.flea_img.setImageResource(R.drawable.yangguangshequ);
			}
			// Shows the text before the first space of changed; for example, "day time" gives
			// "day". With no space, indexOf returns -1 and substring throws, which the catch below
			// absorbs.
			holder.time_tv.setText(model.getChanged().substring(0,
					model.getChanged().indexOf(" ")));

		} catch (Exception e) {
			// Any exception while binding is only printed; the partly bound row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		TextView type_tv;
		TextView title_tv;
		TextView price_tv;
		TextView address_tv;
		TextView time_tv;
		ImageView flea_img;
	}

}
