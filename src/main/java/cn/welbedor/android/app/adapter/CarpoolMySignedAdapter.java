/*
 * Fills the timeline rows for carpools the user joined, with RowAdapter handling view reuse.
 * holder looks up a row's views once and also saves the state text's original colours. bind
 * chooses the dot and header backgrounds and the state text from the close flag, then fills in the
 * title, timestamps, departure time and places. Because every branch sets each view again, a
 * recycled row never shows values left over from an earlier carpool.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.StringUtils;

import java.util.List;

/**
 * 我参与的拼车: the same timeline rows as the carpools I created, with a state text instead of
 * the buttons.
 */
public class CarpoolMySignedAdapter extends RowAdapter<CarpoolModel, CarpoolMySignedAdapter.ViewHolder> {

	public CarpoolMySignedAdapter(Context context, List<CarpoolModel> carpoolModelList) {
		super(context, carpoolModelList, R.layout.list_item_carpool_mysigned);
	}

	@Override
	ViewHolder holder(View contentView) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.itemHeadLayout = (RelativeLayout) contentView.findViewById(R.id.carpool_date_layout);
		mViewHolder.carpoolHeadImg = (ImageView) contentView.findViewById(R.id.carpool_head_img);
		mViewHolder.circleImg = (ImageView) contentView.findViewById(R.id.imageView2);
		mViewHolder.carpoolDate = (TextView) contentView.findViewById(R.id.carpool_date);
		mViewHolder.carpoolTime = (TextView) contentView.findViewById(R.id.carpool_time);
		mViewHolder.carpoolTitle = (TextView) contentView.findViewById(R.id.item_carpool_title);
		mViewHolder.carpoolStartTime = (TextView) contentView.findViewById(R.id.item_carpool_starttime);
		mViewHolder.carpoolStartPlace = (TextView) contentView.findViewById(R.id.item_carpool_startplace);
		mViewHolder.carpoolEndPlace = (TextView) contentView.findViewById(R.id.item_carpool_endplace);
		mViewHolder.carpoolState = (TextView) contentView.findViewById(R.id.item_carpool_state);
		// These are the layout's default colours. bind puts them back when a reused row that
		// showed an ended carpool now shows an ongoing one.
		mViewHolder.stateColor = mViewHolder.carpoolState.getTextColors();
		return mViewHolder;
	}

	@Override
	void bind(ViewHolder mViewHolder, CarpoolModel carpool, int position) {
		// Only close == 1 counts as ended; any other value is shown as ongoing.
		if (carpool.getClose() == 1) {// 活动已结束
			mViewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point2);
			mViewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title2);
			mViewHolder.carpoolState.setText("已结束");
			mViewHolder.carpoolState.setTextColor(mContext.getResources().getColor(R.color.item_carpool_title_color));
		} else {
			mViewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point1);
			mViewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title1);
			mViewHolder.carpoolState.setText("进行中...");
			mViewHolder.carpoolState.setTextColor(mViewHolder.stateColor);
		}
		// The head image appears only on the first row, at the top of the timeline. It is hidden
		// again explicitly on every other row, because rows are reused.
		mViewHolder.carpoolHeadImg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Category 1 builds its title from the two places, for example "A到B". Every other category
		// uses the carpool's own title.
		if (carpool.getCategory() == 1) {
			mViewHolder.carpoolTitle.setText(carpool.getStartPlace() + "到" + carpool.getEndPlace());
		} else {
			mViewHolder.carpoolTitle.setText(carpool.getTitle());
		}
		mViewHolder.carpoolDate.setText(StringUtils.longToDate(carpool.getChanged()));
		mViewHolder.carpoolTime.setText(StringUtils.longToDate1(carpool.getChanged()));
		// A deptime of "08:30" shows as "出发时间：08时30分". Every colon is replaced, so "08:30:00"
		// would show as "08时30时00分". A null or empty deptime falls back to acttime, shown without
		// changes.
		if (carpool.getDeptime() != null && carpool.getDeptime().length() > 0) {
			mViewHolder.carpoolStartTime.setText("出发时间：" + carpool.getDeptime().replace(":", "时") + "分");
		} else {
			mViewHolder.carpoolStartTime.setText("出发时间：" + carpool.getActtime());
		}
		mViewHolder.carpoolStartPlace.setText("出发地：" + place(carpool.getStartPlace()));
		mViewHolder.carpoolEndPlace.setText("目的地：" + place(carpool.getEndPlace()));
	}

	/**
	 * A null or empty place is shown as 暂无.
	 */
	private String place(String place) {
		return place == null || place.length() == 0 ? "暂无" : place;
	}

	static class ViewHolder {
		RelativeLayout itemHeadLayout;
		ImageView carpoolHeadImg;// 头部图片
		ImageView circleImg;
		TextView carpoolDate;// 日期
		TextView carpoolTime;// 时分
		TextView carpoolTitle;
		TextView carpoolStartTime;
		TextView carpoolStartPlace;
		TextView carpoolEndPlace;
		TextView carpoolState;// 进行中/已结束
		ColorStateList stateColor;
	}
}
