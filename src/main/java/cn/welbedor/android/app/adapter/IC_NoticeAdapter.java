/*
 * Binds notices to main_list_item rows, each showing a title, a body preview rendered from HTML,
 * and an image loaded through ImageLoader. Row views are cached in a ViewHolder stored as the
 * row's tag. Title, body and image are reset or refilled on every bind, so recycled rows carry
 * nothing over.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.model.NoticeModel;
import cn.welbedor.android.app.utils.LogTools;

import java.util.List;

public class IC_NoticeAdapter extends BaseAdapter {
	protected LogTools log = new LogTools();
	private LayoutInflater inflater;
	private List<NoticeModel> mList;
	private ImageLoader mImageLoader;

	public IC_NoticeAdapter(Context context, List<NoticeModel> mList) {
		inflater = LayoutInflater.from(context);
		this.mList = mList;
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

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		NoticeModel mNoticeModel = mList.get(position);
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_list_item, null);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.main_image);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.main_title);
			mViewHolder.info = (TextView) convertView
					.findViewById(R.id.main_child_1);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The title is set when it is non-null and cleared otherwise.
		if (mNoticeModel.title != null)
			mViewHolder.mTitle.setText(mNoticeModel.title);
		else
			mViewHolder.mTitle.setText("");
		
		String field_body_value = mNoticeModel.field_body_value;
		if (field_body_value != null) {
			// Bodies longer than 120 characters are cut to their first 120 and given "...". A
			// 200-character body becomes 123 characters before HTML parsing.
			if (field_body_value.length() > 120) {
				field_body_value = new StringBuilder(field_body_value.substring(0, 120))
						.append("...").toString();
			}
			mViewHolder.info.setText(Html.fromHtml(field_body_value));
		} else {
			mViewHolder.info.setText("");
		}
		
		// The placeholder background is set and the image cleared on every bind, so a recycled
		// row starts from the default.
		mViewHolder.imageView.setBackgroundResource(R.drawable.house_default);
		mViewHolder.imageView.setImageDrawable(null);

		String image_url = mNoticeModel.field_image_uri;
		if (image_url != null) {
			image_url = image_url.replace("public://","http://files.example/sites/default/files/");
			mImageLoader.DisplayImage(image_url, mViewHolder.imageView, false);
		}
		
		return convertView;
	}

	/**
	 * Holds the views of one notice row, looked up once at inflation.
	 */
	class ViewHolder {
		TextView mTitle;
		TextView info;
		ImageView imageView;
	}
	
}
