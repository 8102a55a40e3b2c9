/*
 * Shows the details of one nearby merchant passed in through the intent extra
 * "mZhoubianShangjiaListModel". onCreate reads that model first, then binds the views and wires
 * the back and call buttons to onClick. initView copies the model's text fields into the views,
 * and a background download of the merchant logo starts last. The extra must be present, since
 * initView and the logo step read the model without a null check. onClick either closes the screen
 * or hands the stored phone number to callPhone, which opens the dialer.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.model.ZhoubianShangjiaListModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;

public class IC_Zhoubian_shangjiaDetailActivity extends IC_BaseActivity implements View.OnClickListener{
	private ImageButton mBack;
	private TextView mTitleText;
	private TextView mAddress;
	private TextView mServiceTime;
	private TextView mISShangmen;
	private TextView mShangjiaDetial;
	private TextView mName;
	private TextView mTelephone;
	private TextView mCall_tel;
	private RelativeLayout linear_ll;
	private ImageView mImageView;
	private ZhoubianShangjiaListModel mZhoubianShangjiaListModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zhoubian_detail);
		mZhoubianShangjiaListModel = (ZhoubianShangjiaListModel) getIntent().getSerializableExtra("mZhoubianShangjiaListModel");
		mBack = (ImageButton)findViewById(R.id.back);
		mTitleText = (TextView)findViewById(R.id.shangjia_name);
		
		mAddress = (TextView)findViewById(R.id.address);
		mServiceTime = (TextView)findViewById(R.id.service_time);
		mISShangmen = (TextView)findViewById(R.id.is_shangmen);
		mShangjiaDetial = (TextView)findViewById(R.id.shangjia_detail);
		mName = (TextView)findViewById(R.id.sj_name);
		mTelephone = (TextView)findViewById(R.id.sj_phone_number);
		mCall_tel = (TextView)findViewById(R.id.call_tel);
		mImageView = (ImageView)findViewById(R.id.imageView);
		linear_ll = (RelativeLayout)findViewById(R.id.linear_ll);
		// Alpha 235 out of 255 leaves the panel background slightly see-through. getBackground()
		// needs the layout to give linear_ll a background.
		linear_ll.getBackground().setAlpha(235);
		mCall_tel.setOnClickListener(this);
		mBack.setOnClickListener(this);
		initView();
		String url = mZhoubianShangjiaListModel.field_logo_filename;
		// Skips the download when the filename is null or the literal text "null". Otherwise the
		// task gets the full address, the target view and a drawable resource.
		if(url!=null && !"null".equals(url)){
			DrawableDownloadForNoticeTask mDrawableDownloadTask = new DrawableDownloadForNoticeTask();
			mDrawableDownloadTask.execute("http://app.example/sites/default/files/" + url,mImageView,R.drawable.shangjia_detail);
		}
	}
	
	/**
	 * Each view is written only when its source field is non-null, so a missing value keeps
	 * whatever the layout shows.
	 */
	private void initView(){
		if(mZhoubianShangjiaListModel.title != null){
			mTitleText.setText(mZhoubianShangjiaListModel.title);
		}
		if(mZhoubianShangjiaListModel.field_address_premise!=null){
			mAddress.setText(mZhoubianShangjiaListModel.field_address_premise);
		}
		// Service time needs both ends, e.g. "08:00" and "20:00" give "08:00 - 20:00". If one end
		// is missing, the view is left unchanged.
		if(mZhoubianShangjiaListModel.field_duration_value!=null && mZhoubianShangjiaListModel.field_duration_value1!=null){
			mServiceTime.setText(mZhoubianShangjiaListModel.field_duration_value+" - " +mZhoubianShangjiaListModel.field_duration_value1);
		}
		if(mZhoubianShangjiaListModel.field_ifsent_value != null){
			// Only the string "1" maps to the yes text; any other non-null value shows the fou
			// text.
			if("1".equals(mZhoubianShangjiaListModel.field_ifsent_value)){
				mISShangmen.setText(R.string.yes);
			}else{
				mISShangmen.setText(R.string.fou);
			}
		}
		if(mZhoubianShangjiaListModel.body_value!=null){
			// body_value is rendered as HTML through Html.fromHtml rather than shown as raw
			// markup.
			mShangjiaDetial.setText(Html.fromHtml(mZhoubianShangjiaListModel.body_value));
		}
		if(mZhoubianShangjiaListModel.peopleName != null){
			mName.setVisibility(View.VISIBLE);
			mName.setText(mZhoubianShangjiaListModel.peopleName);
		}else{
			mName.setVisibility(View.GONE);
		}


		if(mZhoubianShangjiaListModel.field_phone_value!=null){
			mTelephone.setText(mZhoubianShangjiaListModel.field_phone_value);
		}
	}




	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call_tel:
			if(mZhoubianShangjiaListModel.field_phone_value!=null){
				callPhone( "tel://" + mZhoubianShangjiaListModel.field_phone_value);
			}
			break;

		default:
			break;
		}
	}
	
	 private void callPhone(String call) { 
	  Intent intent = new Intent(); 
	  intent.setData(Uri.parse(call)); 
	  // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
	  // the call.
	  intent.setAction(Intent.ACTION_DIAL); 
	  startActivity(intent); 
	 } 

}
