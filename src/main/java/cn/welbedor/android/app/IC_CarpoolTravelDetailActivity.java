/*
 * Shows one carpool record passed in through the Intent and lets the user sign up for it or close
 * it. onCreate reads the record and a mode value. Each onResume binds the views, attaches
 * listeners and fills them from the record, and also starts a GET of sign-ups whose success fills
 * the views again. Signing up posts a comment built from the dialog's name and phone; closing
 * sends a PUT that sets field_app_close to "1". The two flows share mDialog for the confirmation
 * dialog and mProgressDialog for the request spinner, and userIdList, filled from the sign-up
 * list, decides both whether the phone is shown in full and whether a sign-up is a duplicate.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.model.UserInfoModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动的详细信息
 */
public class IC_CarpoolTravelDetailActivity extends FragmentActivity implements View.OnClickListener{
	
	private ImageButton backBtn;
	private TextView headtitleTv;
	private LinearLayout detailLayout;
	
	private RoundImageView pubisherimgIv;
	private TextView pubishernameTv;
	private TextView carpooldateTv,carpooltitleTv,carpoolstateTv,actplaceTv,acttimeTv,actdaysTv,startplaceTv,endtimeTv,signcountTv,fareTv,peopleTv,phoneTv,shuomingTv;
	private Button signupedBtn,signupBtn;
	
	/**
	 * Created in onStart of each sign-up or close request and dismissed by that request's success
	 * or failure callback.
	 */
	private Dialog mProgressDialog;
	private CarpoolModel carpoolModel;
	/**
	 * Mode from the "type" extra, 0 when absent; 1, 2 and 3 choose the button label, its
	 * visibility, phone masking and the click action in initData and onClick.
	 */
	private int type;
	/**
	 * Holds whichever confirmation dialog was created last (sign-up or close), so dismssDialog
	 * closes that one.
	 */
	private Dialog mDialog;
	/**
	 * Entries parsed from each sign-up list response; addAll appends on every successful load.
	 */
	private List<UserInfoModel> userInfoList  = new ArrayList<UserInfoModel>();
	/**
	 * Phone numbers (getUphone) of the parsed entries, matched against the login name and against
	 * the phone typed in the sign-up dialog.
	 */
	private List<String> userIdList  = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_travel_detail);
		
		// With the default 0, initData shows signupBtn labelled "结束活动" and masks the phone, but
		// onClick does nothing for that button.
		type= getIntent().getIntExtra("type", 0);
		carpoolModel = (CarpoolModel)getIntent().getSerializableExtra("carpooldetail");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// signCount only starts the request; its onSuccess runs later on the main thread, after
		// initView has assigned the views it touches.
		signCount();
		initView();
		// Listeners are attached before initData, so the setClickable(false) calls in initData are
		// not undone by setOnClickListener, which makes a view clickable again.
		setListener();
		initData();
	}
	
	
	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		headtitleTv = (TextView)findViewById(R.id.head_detail_title_tv);
		detailLayout = (LinearLayout) findViewById(R.id.carpool_travel_detail_layout);
		
		pubisherimgIv = (RoundImageView) findViewById(R.id.detail_carpool_pubisherhead_iv);
		pubishernameTv = (TextView) findViewById(R.id.detail_carpool_pubishername_tv);
		carpooldateTv = (TextView) findViewById(R.id.detail_carpool_date_tv);
		carpooltitleTv = (TextView) findViewById(R.id.detail_carpool_travle_title_tv);
		carpoolstateTv = (TextView) findViewById(R.id.detail_carpool_travle_state_tv);
		actplaceTv = (TextView) findViewById(R.id.detail_carpool_travle_place_tv);
		acttimeTv = (TextView) findViewById(R.id.detail_carpool_travle_acttime_tv);
		actdaysTv = (TextView) findViewById(R.id.detail_carpool_travle_datecount_tv);
		startplaceTv = (TextView) findViewById(R.id.detail_carpool_travle_startplace_tv);
		endtimeTv = (TextView) findViewById(R.id.detail_carpool_travle_endtime_tv);
		signcountTv = (TextView) findViewById(R.id.detail_carpool_travle_count_tv);
		fareTv = (TextView) findViewById(R.id.detail_carpool_travle_cost_tv);
		peopleTv = (TextView) findViewById(R.id.detail_carpool_travel_people_tv);
		phoneTv = (TextView) findViewById(R.id.detail_carpool_travel_phone_tv);
		shuomingTv= (TextView) findViewById(R.id.detail_carpool__travel_shuoming_tv);
		
		signupedBtn= (Button) findViewById(R.id.detail_carpool_signuped_btn);
		signupBtn= (Button) findViewById(R.id.detail_carpool_signup_btn);
		
		headtitleTv.setText(getResources().getString(R.string.title_carpool_detail));
	}


	private void setListener() {
		backBtn.setOnClickListener(this);
		signupedBtn.setOnClickListener(this);
		signupBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_detail_back_btn:
			finish();
			break;
		case R.id.detail_carpool_signuped_btn:
			Intent intent=new Intent();
			// Opens the sign-up list screen with mode 2, passing the record's nid, title and
			// commcount.
			intent.putExtra("type", 2);
			intent.putExtra("nid", carpoolModel.getNid());
			intent.putExtra("title", carpoolModel.getTitle());
			intent.putExtra("signcount", carpoolModel.getCommcount());
			intent.setClass(this, IC_CarpoolSignupActivity.class);
			startActivity(intent);
			break;
		case R.id.detail_carpool_signup_btn:
			// Type 1: the publisher (uid equals the current user's uid) gets the close
			// confirmation and everyone else gets the sign-up dialog. Type 2 always asks to close.
			// Other types do nothing.
			if(type==1){
				if(carpoolModel.getUid().equals(IC_MyInfoMessage.mMyInfoMessage.uid)){
					endSign(carpoolModel.getNid());
				
				}else{
					showSignUpDialog();
				}	
			}else if(type==2){
				endSign(carpoolModel.getNid());
			}
			break;
		}
	}
	
	private void initData() {
		PublicTools.carpoolUserInfo(this, 2, pubisherimgIv, pubishernameTv, carpoolModel.getUid());
		// getChanged must hold a numeric string; Long.valueOf throws NumberFormatException
		// otherwise.
		carpooldateTv.setText(StringUtils.longToDate(Long.valueOf(carpoolModel.getChanged())));
		carpooltitleTv.setText("【自驾游拼车】" + carpoolModel.getTitle());
		// Calling equals on the literal avoids a NullPointerException on the first check, and both
		// null and "" fall back to "暂无".
		if(!("").equals(carpoolModel.getContacts())&&carpoolModel.getContacts()!=null){
			peopleTv.setText("联系人：" + carpoolModel.getContacts());
		}else{
			peopleTv.setText("联系人：" + "暂无");
		}
		
		if(type!=3){
			signupBtn.setVisibility(View.VISIBLE);
			// The label matches onClick: "报名" only in the case where the click opens the sign-up
			// dialog, and "结束活动" wherever it starts the close flow.
			if(type==1&&!carpoolModel.getUid().equals(IC_MyInfoMessage.mMyInfoMessage.uid)){
				signupBtn.setText("报名");
			}else{
				signupBtn.setText("结束活动");
			}
			// close 0 shows the active styles and close 1 greys out the buttons; any other value
			// leaves the styles and the state text as they are.
			if (carpoolModel.getClose() == 0) {
				carpoolstateTv.setText("进行中...");
				signupedBtn.setBackgroundResource(R.drawable.carpool_signup_btn);
				signupBtn.setBackgroundResource(R.drawable.button_bg);
			} else if (carpoolModel.getClose() == 1) {
				carpoolstateTv.setText("已结束");
				carpoolstateTv.setTextColor(getResources().getColor(R.color.item_carpool_title_color));
				signupedBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupBtn.setClickable(false);
			}
		}else{
			// Type 3 hides the action button and only styles the sign-up count button and the
			// state text.
			signupBtn.setVisibility(View.INVISIBLE);
			if (carpoolModel.getClose() == 0) {
				carpoolstateTv.setText("进行中...");
				signupedBtn.setBackgroundResource(R.drawable.carpool_signup_btn);
			} else if (carpoolModel.getClose() == 1) {
				carpoolstateTv.setText("已结束");
				carpoolstateTv.setTextColor(getResources().getColor(R.color.item_carpool_title_color));
				signupedBtn.setBackgroundResource(R.drawable.btnnomal_01);
			}
		}
		
		actplaceTv.setText("活动地点：" + carpoolModel.getEndPlace());
		acttimeTv.setText("活动时间：" + carpoolModel.getActtime());
		actdaysTv.setText("共：" + carpoolModel.getTraveldays() + "天");
		startplaceTv.setText("出发地点：" + carpoolModel.getStartPlace());
		endtimeTv.setText("报名截止时间：" + carpoolModel.getRegtime());
		signcountTv.setText("预计人数：" + carpoolModel.getSeatsnum());
		fareTv.setText("预计费用：" + carpoolModel.getExpenses() + "元/人");
		// Types 2 and 3 show the full phone. Type 1 shows it only if the current login name is
		// among the signed-up phones or the current user is the publisher. Every other type shows
		// it masked with a hint.
		if(type==2||type==3){
			phoneTv.setText("联系电话：" + carpoolModel.getPhone());
		}else if(type==1){
			if(userIdList.contains(IC_MyInfoMessage.mMyInfoMessage.loginName)||carpoolModel.getUid().equals(IC_MyInfoMessage.mMyInfoMessage.uid)){
				phoneTv.setText("联系电话：" + carpoolModel.getPhone());
			}else{
				phoneTv.setText("联系电话：" + PublicTools.maskPhone(carpoolModel.getPhone())+"(报名后可查看)" );
			}
		}else{
			phoneTv.setText("联系电话：" + PublicTools.maskPhone(carpoolModel.getPhone())+"(报名后可查看)" );
		}
		// Joining the Spanned from Html.fromHtml to a String keeps only its text, so bold, links
		// and other markup in the body are dropped.
		shuomingTv.setText("详细说明：" + Html.fromHtml(carpoolModel.getBody()));
		// Uses the record's commcount for now; the sign-up list callback later replaces it with
		// the number of entries in the response.
		signupedBtn.setText("已报名" + carpoolModel.getCommcount()+"人");
	}
	
	
	/**
	 * Posts a comment whose subject is the entered name and whose comment_body.und[0].value is the
	 * phone, with status "1". If building the entity fails, entity stays null and is posted as is.
	 */
	private void signupCarpool(String name, String phone) {
		JSONObject json= new JSONObject();
		try{
			json.put("nid", carpoolModel.getNid());
			json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
			json.put("subject", name);
			json.put("status", String.valueOf(1));
			json.put("node_type", "comment_node_app_carpooling");
			
			JSONObject jsonChild2 = new JSONObject();
			jsonChild2.put("format", "plain_text");
			jsonChild2.put("value", phone);
			JSONArray jsonArray2 = new JSONArray();
			jsonArray2.put(jsonChild2);
			JSONObject jsonC2 = new JSONObject();
			jsonC2.put("und", jsonArray2);
			
			json.put("comment_body", jsonC2);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		HttpEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
		FinalHttp fp = new FinalHttp();
		// Sign-up authenticates with a fixed Basic header, while endSignupCarpool uses the user's
		// session cookie and CSRF token.
		fp.addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
		fp.post("http://app.carpool.example/app/entity_comment.json", entity,
				"application/json", new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(IC_CarpoolTravelDetailActivity.this, "报名失败，请重新报名", Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
						mProgressDialog = ProgressDialogExp.createProgressDialog(
								IC_CarpoolTravelDetailActivity.this,
								getString(R.string.create_carpool_title1), null);
					}

					@Override
					public void onSuccess(Object t) {
						Toast.makeText(IC_CarpoolTravelDetailActivity.this, "报名成功", Toast.LENGTH_SHORT)
								.show();
						mProgressDialog.dismiss();
						// A successful sign-up reveals the full phone at once, and signCount
						// reloads the list so userIdList and the count include the new entry.
						phoneTv.setText("联系电话：" + carpoolModel.getPhone());
						signCount();
					}

				});

	}
	
	/**
	 * Wraps a value in the same comment_body shape that signupCarpool uses; for example "abc"
	 * gives {"comment_body":{"und":[{"format":"plain_text","value":"abc"}]}}.
	 */
	public String toSendString(String valueStr){
		JSONObject json = new JSONObject();
		try{
			JSONObject jsonFather = new JSONObject();
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			jsonChild.put("format", "plain_text");
			jsonChild.put("value", valueStr);
			jsonArray.put(jsonChild);
			jsonFather.put("und", jsonArray);
			json.put("comment_body", jsonFather);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	/**
	 * Builds the sign-up dialog with the phone field prefilled from the login name, which is the
	 * same value initData looks for in userIdList.
	 */
	private void showSignUpDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_detail_carpoll_signup, null);
		final EditText nameEdit = (EditText) v.findViewById(R.id.dialog_detail_carpoll_name_edit);
		final EditText phoneEdit = (EditText) v.findViewById(R.id.dialog_detail_carpoll_phone_edit);
		phoneEdit.setText(IC_MyInfoMessage.mMyInfoMessage.loginName);
		
		mDialog = CreateDialogFactory.createDialog(IC_CarpoolTravelDetailActivity.this, v,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Validation runs in order: the name must be non-empty, contain no special
						// characters, not be all digits and be at least 2 characters long (so "张"
						// is rejected). The phone must be non-empty and a valid single number and
						// must not already be in userIdList. Only then is the sign-up posted and
						// the dialog closed.
						if (!"".equals(nameEdit.getText().toString())&&nameEdit.getText().toString() !=null) {
							if(PublicTools.isSpecialStr(nameEdit.getText().toString())||PublicTools.isNumeric(nameEdit.getText().toString())||nameEdit.getText().length()<2){
								Toast.makeText(IC_CarpoolTravelDetailActivity.this,
										getString(R.string.title_dialog_detail_carpoll_name_tishi1), Toast.LENGTH_SHORT).show();
							}else{
								if(!"".equals(phoneEdit.getText().toString())&&phoneEdit.getText().toString() !=null){
									// The "" test can never pass here, because the enclosing check
									// already excludes an empty phone, so this branch depends only
									// on isSinglePhoneNumber.
									if ("".equals(phoneEdit.getText().toString()) || StringUtils.isSinglePhoneNumber(phoneEdit.getText().toString())) {
										if(userIdList.contains(phoneEdit.getText().toString())){
											Toast.makeText(IC_CarpoolTravelDetailActivity.this,
													"该手机号已报名，请更换手机号码！", Toast.LENGTH_SHORT).show();
										}else{
											signupCarpool(nameEdit.getText().toString(),phoneEdit.getText().toString());// 报名
											dismssDialog();	
										}
									} else {
										Toast.makeText(IC_CarpoolTravelDetailActivity.this,
												"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(IC_CarpoolTravelDetailActivity.this,
											getString(R.string.title_dialog_detail_carpoll_phone_tishi), Toast.LENGTH_SHORT)
											.show();
								}
							}					
						} else {
							Toast.makeText(IC_CarpoolTravelDetailActivity.this,
									getString(R.string.title_dialog_detail_carpoll_name_tishi), Toast.LENGTH_SHORT)
									.show();
						}
					}
				},
				true,
				getString(R.string.dialog_detail_carpool_signup_title));
	}
	
	/**
	 * Setting mDialog to null makes a repeated call do nothing until a new dialog is created.
	 */
	private void dismssDialog() {
		if (mDialog != null && mDialog.isShowing() == true) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	
	/**
	 * Confirming the dialog calls endSignupCarpool with "1" and then closes the dialog.
	 */
	private void endSign(final String nid) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_delete, null);
		((TextView)v.findViewById(R.id.textView1)).setText("是否要结束活动？ ");
		mDialog = CreateDialogFactory.createDialog(IC_CarpoolTravelDetailActivity.this, v, 
		new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endSignupCarpool(nid,String.valueOf(1));
				dismssDialog();
			}
		}, true, getString(R.string.dialog_toast));
		
	}
	
	/**
	 * Sends a PUT to entity_node/<nid>.json that sets field_app_close.und[0].value to isclose. It
	 * authenticates with the stored session name and id as a cookie, plus the CSRF token saved for
	 * the login name.
	 */
	private void endSignupCarpool(String nid,String isclose) {
		JSONObject json= new JSONObject();
		try{
			json.put("nid", nid);
			json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
			json.put("type", "app_carpooling");
			
			JSONObject jsonChild2 = new JSONObject();
			jsonChild2.put("value", isclose);
			JSONArray jsonArray2 = new JSONArray();
			jsonArray2.put(jsonChild2);
			JSONObject jsonC2 = new JSONObject();
			jsonC2.put("und", jsonArray2);
			
			json.put("field_app_close", jsonC2);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		HttpEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		String url = "http://app.carpool.example/app/entity_node/"+nid+".json";
		
		FinalHttp fp = new FinalHttp();
		fp.addHeader("Cookie", IC_MyInfoMessage.mMyInfoMessage.sessionname + "=" + IC_MyInfoMessage.mMyInfoMessage.sessionid);
		fp.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));

		fp.put(url, entity, "application/json", new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(IC_CarpoolTravelDetailActivity.this, "结束报名失败，请重新操作", Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
				mProgressDialog = ProgressDialogExp.createProgressDialog(
						IC_CarpoolTravelDetailActivity.this,
						getString(R.string.create_carpool_end_title), null);
			}

			@Override
			public void onSuccess(Object t) {
				// On success the screen is updated in place, without reloading the record: state
				// "已结束", both buttons greyed and made unclickable, and the action labelled "活动结束".
				mProgressDialog.dismiss();
				carpoolstateTv.setText("已结束");
				carpoolstateTv.setTextColor(getResources().getColor(R.color.item_carpool_title_color));
				signupedBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupedBtn.setClickable(false);
				signupBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupBtn.setText("活动结束");
				signupBtn.setClickable(false);
			}
		});

	}
	
	/**
	 * Requests page 0 with up to 30 published (status 1) comments for this nid, newest changed
	 * first, with only uid, subject and comment_body. Any sign-ups beyond 30 are never seen.
	 */
	private void signCount(){
		AjaxParams params = new AjaxParams();
		params.put("fields", "uid,subject,comment_body");
		params.put("parameters[status]", String.valueOf(1));
		params.put("parameters[nid]", carpoolModel.getNid());
		params.put("page", String.valueOf(0));
		params.put("pagesize", String.valueOf(30));
		params.put("sort", "changed");
		params.put("direction", "DESC");
		
		FinalHttp fp = new FinalHttp();
		fp.get("http://app.carpool.example/app/entity_comment.json", params,
				new AjaxCallBack<Object>() {
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On failure only a toast appears; userIdList stays as it was, so a type 1
						// non-publisher keeps seeing the masked phone.
						Toast.makeText(IC_CarpoolTravelDetailActivity.this, "报名信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(Object t) {
						userInfoList.addAll(PublicTools.jsonStrToBean(t.toString()));
							for(int i=0;i<userInfoList.size();i++){
								Log.i("syso", "报名电话："+t.toString());
								// Every entry in the accumulated list is added again, so
								// userIdList can hold the same phone more than once; contains
								// still works.
								userIdList.add(userInfoList.get(i).getUphone());
							}			
						// Runs initData again so phone masking and button labels reflect the
						// phones just loaded.
						initData();
						
						// The count comes from parsing this response again, not from the
						// accumulated list: a response with 5 entries shows "已报名5人" whatever
						// commcount said.
						signupedBtn.setText("已报名" + PublicTools.jsonStrToBean(t.toString()).size()+"人");
					}
				});
	}

}
