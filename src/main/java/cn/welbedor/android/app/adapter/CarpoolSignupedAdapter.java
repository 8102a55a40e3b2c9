package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.UserInfoModel;

import java.util.List;

/**
 * People signed up for one carpool. type 1 is its owner (from My-Created): the phone is shown
 * and can be called. type 2 (from the detail screen) masks the middle of the phone, as the detail
 * screen does, and has no call button.
 */
public class CarpoolSignupedAdapter extends BaseAdapter {

	private Context context;
	private List<UserInfoModel> userInfoList;
	private int type;
	private String title;

	public CarpoolSignupedAdapter(Context context, List<UserInfoModel> userInfoList, int type, String title) {
		this.context = context;
		this.userInfoList = userInfoList;
		this.type = type;
		this.title = title;
	}

	@Override
	public int getCount() {
		return userInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (contentView == null) {
			mViewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.list_item_carpool_signup, null);
			mViewHolder.title = (TextView) contentView.findViewById(R.id.item_carpoolsignup_title);
			mViewHolder.name = (TextView) contentView.findViewById(R.id.item_carpoolsignup_name);
			mViewHolder.phone = (TextView) contentView.findViewById(R.id.item_carpoolsignup_phone);
			mViewHolder.callphone = contentView.findViewById(R.id.item_carpoolsignup_callphone);
			contentView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) contentView.getTag();
		}
		final String phone = userInfoList.get(position).getUphone();
		mViewHolder.title.setText(title);
		mViewHolder.name.setText("姓名：" + userInfoList.get(position).getUname());
		if (type == 1 || phone == null || phone.length() < 8) {
			mViewHolder.phone.setText("电话：" + phone);
		} else {
			mViewHolder.phone.setText("电话：" + phone.replace(phone.substring(3, 8), "***"));
		}
		mViewHolder.callphone.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		mViewHolder.callphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
		return contentView;
	}

	static class ViewHolder {
		TextView title;
		TextView name;
		TextView phone;
		View callphone;
	}
}
