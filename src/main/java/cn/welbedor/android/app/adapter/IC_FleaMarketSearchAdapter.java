/*
 * Binds flea-market search results to fleamarket_item rows. getView reuses the ViewHolder tagged
 * on a recycled row or inflates a row and tags a new one. It then sets the text fields and builds
 * the first image's URL by URL-encoding its file name onto the files path. That URL is looked up
 * in the application's memory cache; on a miss, a placeholder is shown and a download task starts.
 * The time text always comes from PublicTools.getStrTime applied to changed.
 */
package cn.welbedor.android.app.adapter;

import android.annotation.SuppressLint;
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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class IC_FleaMarketSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Public, and read directly by the adapter methods; it stays null after the no-argument
	 * constructor.
	 */
	public List<FleaMarketModel> conrecordlist = null;
	@SuppressWarnings("unused")
	private ImageLoader mImageLoader;;
	@SuppressWarnings("unused")
	private HashMap<String, String> mMap;

	public IC_FleaMarketSearchAdapter() {
	}

	public IC_FleaMarketSearchAdapter(Context mContext,
			List<FleaMarketModel> conrecordlist, HashMap<String, String> mMap) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.conrecordlist = conrecordlist;
		this.mMap = mMap;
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
		// Ids are positions, so they change if the list is reordered.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag holder is replaced by a freshly inflated row.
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

			// A null category prints as "null" inside the full-width brackets.
			holder.type_tv.setText("【" + model.getClassified_category() + "】");
			holder.title_tv.setText(model.getClassified_title());
			holder.price_tv.setText(model.getField_listprice());
			holder.address_tv.setText(model.getAddress());
			holder.flea_img.setBackgroundResource(R.drawable.notice_ig_default);
			// Starting from an empty string sends rows with a null or empty images list to the
			// placeholder branch below.
			String url = "";

			 if ((model.getImagesList() != null)
					 && model.getImagesList().size() > 0) {
			 url = model.getImagesList().get(0);
			 }
			// Only this presence check reads the raw name; the URL is then rebuilt from the same
			// first element. A null element fails the check, so no URL is built for it.
			if (url != null && url.length() > 0) {
					// URLEncoder uses form encoding in UTF-8; its "+" for a space becomes "%20" and
					// the path's "/" is kept. For example, "a b.jpg" gives ".../files/a%20b.jpg". The
					// encoded URL serves as both the cache key and the download address.
					url = "http://app.example/sites/default/files/"
							+ URLEncoder.encode(model.getImagesList().get(0),
									"UTF-8").replace("+", "%20").replace("%2F", "/");

				Bitmap mBitmap = IntelligentCommunityApplication.getInstance()
						.getBitmapFromMemCache(url);
				if (mBitmap == null) {
					// The encoded URL is set as the view's tag before the task receives the view.
					holder.flea_img.setTag(url);
					holder.flea_img.setImageResource(R.drawable.yangguangshequ);
					DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask();
					mDownloadTask.execute(url, holder.flea_img,
							R.drawable.yangguangshequ);
				} else {
					holder.flea_img.setImageBitmap(mBitmap);
				}
			} else {
				// The view's tag is not touched here, so a recycled row keeps the tag it had
				// before.
				holder.flea_img.setImageResource(R.drawable.yangguangshequ);
			}

			String date = "";
			// Unlike the map adapter, this applies getStrTime to every row with no check on the
			// value's format.
			date = PublicTools.getStrTime(model.getChanged());
			holder.time_tv.setText(date);
		} catch (Exception e) {
			// URLEncoder.encode with a charset name declares UnsupportedEncodingException, which
			// is one reason the binding sits in this try. Any exception is printed, and the row is
			// returned as far as it was filled.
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
