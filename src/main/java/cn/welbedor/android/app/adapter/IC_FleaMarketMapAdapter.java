/*
 * Binds flea-market models to fleamarket_item rows, like the plain list adapter, but accepts two
 * shapes of row data. In one, the images list holds bare file names and changed holds Unix
 * seconds. In the other, both fields hold values that can be shown as they are. getView reuses or
 * inflates a row with a ViewHolder and fills its text. It takes the first image from the memory
 * cache or starts a download task with a placeholder. The time is shown as it stands or formatted
 * by PublicTools.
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
import cn.welbedor.android.app.utils.PublicTools;

import java.util.List;

public class IC_FleaMarketMapAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Public, and read directly by getCount, getItem and getView; it stays null after the
	 * no-argument constructor.
	 */
	public List<FleaMarketModel> conrecordlist = null;

	private ImageLoader mImageLoader;

	public IC_FleaMarketMapAdapter() {

	}

	public IC_FleaMarketMapAdapter(Context mContext,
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag gets a freshly inflated row instead.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();// 构造复用 VIEW
		} else {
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

			// The category is wrapped in full-width brackets; a null category prints as "null"
			// inside them.
			holder.type_tv.setText("【" + model.getClassified_category() + "】");
			holder.title_tv.setText(model.getClassified_title());
			holder.price_tv.setText(model.getField_listprice());
			holder.address_tv.setText(model.getAddress());
			holder.flea_img.setBackgroundResource(R.drawable.notice_ig_default);

			// Only the first image is shown. A map node's file name is appended to the files
			// path unencoded, e.g. "a.jpg" gives ".../files/a.jpg"; a later page's URL is kept.
			if (model.getImagesList() != null
					&& model.getImagesList().size() > 0) {
				String url = model.getImagesList().get(0);
				url = url.startsWith("http") ? url : "http://app.example/sites/default/files/" + url;
				if (url != null && url.length() > 0) {

					// The cache is keyed by the full URL after prefixing, so "a.jpg" and the
					// matching full files URL share one cache entry.
					Bitmap mBitmap = IntelligentCommunityApplication
							.getInstance().getBitmapFromMemCache(url);
					if (mBitmap == null) {
						// The URL is stored as the view's tag before the download task receives
						// the view.
						holder.flea_img.setTag(url);
						holder.flea_img
								.setImageResource(R.drawable.yangguangshequ);
						DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask();
						mDownloadTask.execute(url, holder.flea_img,
								R.drawable.yangguangshequ);
					} else {
						holder.flea_img.setImageBitmap(mBitmap);
					}
				} else {
					holder.flea_img.setImageResource(R.drawable.yangguangshequ);
				}
			} else {
				// Clearing the tag on a reused row drops any URL left there by an earlier item
				// that had an image.
				holder.flea_img.setTag(null);
				holder.flea_img.setImageResource(R.drawable.yangguangshequ);
			}

			// A map node's changed (Unix seconds) is formatted by PublicTools.getStrTime; a later
			// page's row already holds the date text.
			holder.time_tv.setText(model.getChanged().contains("-") ? model.getChanged() : PublicTools.getStrTime(model.getChanged()));

		} catch (Exception e) {
			// Exceptions from any binding step are printed, and the partly filled row is still
			// returned.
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
