/*
 * Supplies the rows of a carpool list. Each row is inflated once, its child views are cached in a
 * ViewHolder kept as the view's tag, and every getView call refills them from the CarpoolModel at
 * that position. PublicTools.carpoolUserInfo fills the publisher's avatar and name from the
 * entry's uid, and the date comes from the entry's changed timestamp. The departure time, start
 * place and destination each fall back to other text when the field is empty or null. The adapter
 * reads the list it was handed, so changes to that list show after notifyDataSetChanged.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.MyCircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/** 
 * 拼车列表适配器
 * */
public class CarpoolListAdapter extends BaseAdapter {
	
	private FinalBitmap fb;
	private Context context;
	private List<CarpoolModel> carpoolModelList;
	
	public CarpoolListAdapter(Context context,List<CarpoolModel> carpoolModelList){
		this.context=context;
		this.carpoolModelList=carpoolModelList;
		fb=FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; the row count is read straight from it.
		return carpoolModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return carpoolModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row arrives with its holder already in the tag, so inflation and the
		// findViewById lookups happen only for new rows.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_carpool, null);
			mViewHolder.carpoolPublisherImg = (MyCircleImageView) convertView.findViewById(R.id.item_carpool_pubisherimg);
			mViewHolder.carpoolPublisherName = (TextView) convertView.findViewById(R.id.item_carpool_pubishername);
			mViewHolder.carpoolDate = (TextView) convertView.findViewById(R.id.item_carpool_date);
			mViewHolder.carpoolTitle = (TextView) convertView.findViewById(R.id.item_carpool_title);
			mViewHolder.carpoolStartTime = (TextView) convertView.findViewById(R.id.item_carpool_starttime);
			mViewHolder.carpoolStartPlace = (TextView) convertView.findViewById(R.id.item_carpool_startplace);
			mViewHolder.carpoolEndPlace = (TextView) convertView.findViewById(R.id.item_carpool_endplace);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The publisher is re-bound on every call, so a recycled row never keeps the previous
		// entry's avatar or name.
		PublicTools.carpoolUserInfo(context,2,mViewHolder.carpoolPublisherImg,mViewHolder.carpoolPublisherName,carpoolModelList.get(position).getUid());
		
		// getChanged is parsed with Long.valueOf, so a null or non-numeric value throws
		// NumberFormatException here.
		mViewHolder.carpoolDate.setText(StringUtils.longToDate(Long.valueOf(carpoolModelList.get(position).getChanged())));
		
		
		mViewHolder.carpoolTitle.setText(carpoolModelList.get(position).getTitle());
		// The "".equals test is null-safe and runs first, and the null check follows it. When the
		// departure time is empty or null, acttime is shown instead.
		if(!"".equals(carpoolModelList.get(position).getDeptime()) && carpoolModelList.get(position).getDeptime()!=null){
			if (carpoolModelList.get(position).getDeptime().contains(":")) {
				// A value like "08:30" is shown as "08时30分".
				mViewHolder.carpoolStartTime.setText("出发时间："+carpoolModelList.get(position).getDeptime().replace(":", "时")+"分");
			}else  mViewHolder.carpoolStartTime.setText("出发时间："+carpoolModelList.get(position).getDeptime());
		}else{
			mViewHolder.carpoolStartTime.setText("出发时间："+carpoolModelList.get(position).getActtime());
		}
		// When the start place is empty or null, the row shows "暂无" rather than a blank.
		if(!"".equals(carpoolModelList.get(position).getStartPlace())
				&& carpoolModelList.get(position).getStartPlace()!=null){
			mViewHolder.carpoolStartPlace.setText("出发地："+carpoolModelList.get(position).getStartPlace());
		}else{
			mViewHolder.carpoolStartPlace.setText("出发地：暂无");
		}
		if(!"".equals(carpoolModelList.get(position).getEndPlace())
				&& carpoolModelList.get(position).getEndPlace()!=null){
			mViewHolder.carpoolEndPlace.setText("目的地："+carpoolModelList.get(position).getEndPlace());
		}else{
			mViewHolder.carpoolEndPlace.setText("目的地：暂无");
		}
		
		return convertView;
	}
	
	/**
	 * Holds the seven child views of one row so that a recycled row skips the lookups.
	 */
	class ViewHolder{
		MyCircleImageView carpoolPublisherImg;
		TextView carpoolPublisherName;
		TextView carpoolDate;
		TextView carpoolTitle;
		TextView carpoolStartTime;
		TextView carpoolStartPlace;
		TextView carpoolEndPlace;
	}

}
