package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.utils.LogTools;

import java.util.ArrayList;

public class IC_HomeAdapter extends BaseAdapter {
	protected LogTools log = new LogTools();
	private LayoutInflater inflater;
	private ArrayList<HomeModel> mList;
	/**
	 * Called from every icon click; it must be non-null, or a click throws.
	 */
	private OnMainClickListener mOnMainClickListener;

	public IC_HomeAdapter(Context context, ArrayList<HomeModel> mList,
			OnMainClickListener mOnMainClickListener) {

		this.mList = mList;
		this.mOnMainClickListener = mOnMainClickListener;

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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeModel mHomeModel = mList.get(position);
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ic_home_item, null);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.main_image);
			mViewHolder.title = (TextView) convertView
					.findViewById(R.id.main_title);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// 图片做点击回调
		mViewHolder.imageView.setOnClickListener(new ClickImage(position));

		String image_url = mHomeModel.field_icon_url_uri;
		if (image_url != null && image_url.length() > 0) {
			String pic_url = image_url.replace("public://",
					"http://app.example/sites/default/files/");
			// There is no memory-cache lookup here, so a download task is started on every bind of
			// a row that has an icon.
			mViewHolder.imageView.setImageResource(R.drawable.home_default);
			DrawableDownloadTask mDownloadTask = new DrawableDownloadTask();
			mDownloadTask.execute(pic_url, mViewHolder.imageView,
					R.drawable.home_default);
		} else {
			mViewHolder.imageView.setImageResource(R.drawable.home_default);
		}

		// The title is written when it is non-null, and cleared otherwise.
		if (mHomeModel.title != null) {
			mViewHolder.title.setText(mHomeModel.title);
		} else {
			mViewHolder.title.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the position captured at bind time and forwards it on click.
	 */
	class ClickImage implements View.OnClickListener {
		private int position;

		public ClickImage(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mOnMainClickListener.onMainClick(position);
		}
	}

	class ViewHolder {
		ImageView imageView;
		TextView title;
	}

	public interface OnMainClickListener {
		public void onMainClick(int position);
	}
}
