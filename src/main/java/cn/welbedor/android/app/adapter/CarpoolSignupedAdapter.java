package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.UserInfoModel;
import cn.welbedor.android.app.utils.PublicTools;

import java.util.List;

/**
 * People signed up for one carpool. type 1 is its owner (from My-Created): the phone is shown
 * and can be called. type 2 (from the detail screen) masks the middle of the phone, as the detail
 * screen does, and has no call button.
 */
public class CarpoolSignupedAdapter extends RowAdapter<UserInfoModel, CarpoolSignupedAdapter.ViewHolder> {

	private int type;
	private String title;

	public CarpoolSignupedAdapter(Context context, List<UserInfoModel> userInfoList, int type, String title) {
		super(context, userInfoList, R.layout.list_item_carpool_signup);
		this.type = type;
		this.title = title;
	}

	@Override
	ViewHolder holder(View contentView) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.title = (TextView) contentView.findViewById(R.id.item_carpoolsignup_title);
		mViewHolder.name = (TextView) contentView.findViewById(R.id.item_carpoolsignup_name);
		mViewHolder.phone = (TextView) contentView.findViewById(R.id.item_carpoolsignup_phone);
		mViewHolder.callphone = contentView.findViewById(R.id.item_carpoolsignup_callphone);
		return mViewHolder;
	}

	@Override
	void bind(ViewHolder mViewHolder, UserInfoModel user, int position) {
		final String phone = user.getUphone();
		mViewHolder.title.setText(title);
		mViewHolder.name.setText("姓名：" + user.getUname());
		if (type == 1 || phone == null || phone.length() < 8) {
			mViewHolder.phone.setText("电话：" + phone);
		} else {
			mViewHolder.phone.setText("电话：" + PublicTools.maskPhone(phone));
		}
		mViewHolder.callphone.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		mViewHolder.callphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
	}

	static class ViewHolder {
		TextView title;
		TextView name;
		TextView phone;
		View callphone;
	}
}
