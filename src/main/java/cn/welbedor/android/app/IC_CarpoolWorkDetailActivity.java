/*
 * Shows the details of one carpool post passed in through the launching Intent and lets the user
 * sign up for it or end it, depending on the "type" extra and on whether the current user
 * published it. Each resume first starts an asynchronous fetch of the post's sign-up records, then
 * binds views, listeners and data; when the fetch returns, initData runs again so the phone number
 * can be unmasked for users already signed up. Sign-up posts a comment entity, ending the post
 * PUTs its close field, and both show a progress dialog created in the request's onStart and
 * dismissed in its callbacks.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import cn.welbedor.android.app.common.HttpState;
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

/** 上/下班拼车/顺风车 详情界面 */
public class IC_CarpoolWorkDetailActivity extends IC_BaseActivity implements
		HttpState, View.OnClickListener {
	private LinearLayout detailLayout; // 拼车详情信息布局
	private RoundImageView pubisherimgIv; // 发布者头像
	private TextView publishernameTv; // 发布者名
	private TextView carpooldateTv; // 更新时间
	private TextView carnumberTv; // 车牌号
	private TextView carpooltitleTv; // 拼车标题
	private TextView carpoolstateTv; // 拼车状态
	private TextView startplaceTv; // 出发地点
	private TextView seatcountTv; // 座位数
	private TextView starttimeTv; // 出发时间
	private TextView endplaceTv; // 目的地点
	private TextView passstationTv; // 途经站点
	private TextView peopleTv; // 联系人
	private TextView phoneTv; // 电 话
	private TextView shuomingTv; // 说 明
	private TextView fareTv; // 费 用
	private Button signupedBtn; // 已报名人数
	private Button signupBtn; // 报 名 按 钮
	private Dialog mDialog; // 对话框
	private Dialog mProgressDialog; // ProgressDialog

	private TextView headtitleTv; // 标题
	private ImageButton backBtn; // 返回键

	private List<UserInfoModel> userInfoList = new ArrayList<UserInfoModel>();// 报名用户信息
	/**
	 * Filled from each fetched sign-up record's getUphone value; the sign-up dialog rejects a
	 * phone already here, and initData compares the current login name against it.
	 */
	private List<String> userIdList = new ArrayList<String>();
	private CarpoolModel carpoolModel;// 拼车信息

	/**
	 * Read from the "type" extra, defaulting to 0; 1 shows sign-up or end depending on ownership,
	 * 2 always offers ending, 3 hides the action button.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_work_detail);
		type = getIntent().getIntExtra("type", 0);
		carpoolModel = (CarpoolModel) getIntent().getSerializableExtra(
				"carpooldetail");

	}

	/**
	 * signCount is asynchronous, so initView and setListener finish before its callback runs
	 * initData again; initData must run after setListener because setOnClickListener makes a view
	 * clickable again and would undo setClickable(false).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		signCount(); // 获取已报名过的用户信息的方法
		initView();
		setListener();
		initData();
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		headtitleTv = (TextView) findViewById(R.id.head_detail_title_tv);
		detailLayout = (LinearLayout) findViewById(R.id.carpool_work_detail_layout);
		pubisherimgIv = (RoundImageView) findViewById(R.id.detail_carpool_pubisherhead_iv);
		publishernameTv = (TextView) findViewById(R.id.detail_carpool_pubishername_tv);
		carpooldateTv = (TextView) findViewById(R.id.detail_carpool_date_tv);
		carpooltitleTv = (TextView) findViewById(R.id.detail_carpool_title_tv);
		carpoolstateTv = (TextView) findViewById(R.id.detail_carpool_state_tv);
		startplaceTv = (TextView) findViewById(R.id.detail_carpool_startplace_tv);
		seatcountTv = (TextView) findViewById(R.id.detail_carpool_seatcount_tv);
		starttimeTv = (TextView) findViewById(R.id.detail_carpool_starttime_tv);
		endplaceTv = (TextView) findViewById(R.id.detail_carpool_endplace_tv);
		passstationTv = (TextView) findViewById(R.id.detail_carpool_passstation_tv);
		carnumberTv = (TextView) findViewById(R.id.detail_carpool_carnumber_tv);
		peopleTv = (TextView) findViewById(R.id.detail_carpool_people_tv);
		phoneTv = (TextView) findViewById(R.id.detail_carpool_phone_tv);
		shuomingTv = (TextView) findViewById(R.id.detail_carpool_shuoming_tv);
		fareTv = (TextView) findViewById(R.id.detail_carpool_fare_tv);
		signupedBtn = (Button) findViewById(R.id.detail_carpool_signuped_btn);
		signupBtn = (Button) findViewById(R.id.detail_carpool_signup_btn);

		headtitleTv.setText(getResources()
				.getString(R.string.title_carpool_detail));
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		signupedBtn.setOnClickListener(this);
		signupBtn.setOnClickListener(this);
	}

	/**
	 * The registered-users screen receives type 2 plus the post's nid, title and comment count.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 已报名用户明细按钮
		case R.id.detail_carpool_signuped_btn:
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			intent.putExtra("nid", carpoolModel.getNid());
			intent.putExtra("title", carpoolModel.getTitle());
			intent.putExtra("signcount", carpoolModel.getCommcount());
			intent.setClass(IC_CarpoolWorkDetailActivity.this,
					IC_CarpoolSignupActivity.class);
			startActivity(intent);
			break;
		// 报名按钮
		case R.id.detail_carpool_signup_btn:
			// With type 1 the publisher (uid equal to the current user's uid) gets the end dialog
			// and anyone else the sign-up dialog; type 3 and other values do nothing here.
			if (type == 1) {
				if (carpoolModel.getUid()
						.equals(IC_MyInfoMessage.mMyInfoMessage.uid)) {
					endSign(carpoolModel.getNid());
				} else {
					showSignUpDialog();
				}
			} else if (type == 2) {
				endSign(carpoolModel.getNid());
			}

			break;
		// 返回按钮
		case R.id.head_detail_back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Runs once per resume with whatever userIdList holds, and again after the sign-up records
	 * arrive.
	 */
	private void initData() {
		// 发布者的信息
		PublicTools.carpoolUserInfo(IC_CarpoolWorkDetailActivity.this, 1,
				pubisherimgIv, publishernameTv, carpoolModel.getUid());
		carpooldateTv.setText(StringUtils.longToDate(Long.valueOf(carpoolModel
				.getChanged())));
		carpooltitleTv.setText("【上下班拼车】" + carpoolModel.getStartPlace() + "到"
				+ carpoolModel.getEndPlace());
		// Checking "" first keeps this null-safe, because "".equals(null) is false and the null
		// test then catches it.
		if ("".equals(carpoolModel.getContacts())
				|| carpoolModel.getContacts() == null) {
			peopleTv.setText("联系人：" + "暂无");
		} else {
			peopleTv.setText("联系人：" + carpoolModel.getContacts());
		}
		// Outside type 1 the button always reads "end"; with type 1 only the publisher sees "end",
		// everyone else "sign up".
		if (type != 3) {
			signupBtn.setVisibility(View.VISIBLE);
			if (type != 1
					|| carpoolModel.getUid().equals(
							IC_MyInfoMessage.mMyInfoMessage.uid)) {
				signupBtn.setText("结束活动");
			} else {
				signupBtn.setText("报名");
			}
			// close 0 means open and 1 means ended; an ended post greys both buttons and stops the
			// action button from reacting, and any other value leaves the state text unset.
			if (carpoolModel.getClose() == 0) {
				carpoolstateTv.setText("进行中...");
				signupedBtn.setBackgroundResource(R.drawable.carpool_signup_btn);
				signupBtn.setBackgroundResource(R.drawable.button_bg);
			} else if (carpoolModel.getClose() == 1) {
				carpoolstateTv.setText("已结束");
				carpoolstateTv.setTextColor(getResources().getColor(
						R.color.item_carpool_title_color));
				signupedBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupBtn.setClickable(false);
			}
		} else {
			// 4 is View.INVISIBLE, so the button is hidden but still takes its space in the
			// layout.
			signupBtn.setVisibility(4);
			if (carpoolModel.getClose() == 0) {
				carpoolstateTv.setText("进行中...");
				signupedBtn.setBackgroundResource(R.drawable.carpool_signup_btn);
			} else if (carpoolModel.getClose() == 1) {
				carpoolstateTv.setText("已结束");
				carpoolstateTv.setTextColor(getResources().getColor(
						R.color.item_carpool_title_color));
				signupedBtn.setBackgroundResource(R.drawable.btnnomal_01);
			}
		}
		starttimeTv.setText("出发时间：" + carpoolModel.getDeptime());
		startplaceTv.setText("出发地址：" + carpoolModel.getStartPlace());
		seatcountTv.setText(String.valueOf(carpoolModel.getSeatsnum()));
		endplaceTv.setText("目的地：" + carpoolModel.getEndPlace());
		fareTv.setText(carpoolModel.getExpenses() + "元/次");
		passstationTv.setText("途径：" + carpoolModel.getLocation());
		carnumberTv.setText("车牌号：" + carpoolModel.getLicenseplate());
		// Types 2 and 3 always show the full number; type 1 shows it only to the publisher or to a
		// user whose login name is among the registered phones, and every other type gets the
		// masked number.
		if (type == 2 || type == 3) {
			phoneTv.setText("联系电话：" + carpoolModel.getPhone());
		} else {
			if (type == 1) {
				if (!userIdList.contains(IC_MyInfoMessage.mMyInfoMessage.loginName)
						&& !carpoolModel.getUid().equals(
								IC_MyInfoMessage.mMyInfoMessage.uid)) {
					phoneTv.setText("联系电话："
							+ PublicTools.maskPhone(carpoolModel.getPhone()) + "(报名后可查看)");
				} else {
					phoneTv.setText("联系电话：" + carpoolModel.getPhone());
				}
			} else {
				phoneTv.setText("联系电话："
						+ PublicTools.maskPhone(carpoolModel.getPhone())
						+ "(报名后可查看)");
			}

		}
		// The body is parsed as HTML so tags in the description render as formatting instead of
		// raw text.
		shuomingTv.setText("详细说明：" + Html.fromHtml(carpoolModel.getBody()));
		// Uses the comment count carried by the model; signCount later overwrites this text with
		// the size of the fetched list.
		signupedBtn.setText("已报名" + carpoolModel.getCommcount() + "人");
	}

	// 报名方法
	private void signupCarpool(String name, String phone) {
		// The sign-up is stored as a comment: name as subject, phone as the plain-text body, e.g.
		// {"nid":…,"subject":"Li","status":"1","comment_body":{"und":[{"format":"plain_text","value":"138…"}]}}.
		JSONObject json = new JSONObject();
		try {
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the entity cannot be built it stays null and the request is still sent.
		HttpEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fp = new FinalHttp();
		// Sign-up uses a Basic Authorization header, while ending the post uses the session cookie
		// and CSRF token.
		fp.addHeader("Authorization", "Basic " + "YOUR_BASIC_AUTH_CREDENTIALS");
		fp.post("http://app.example/app/entity_comment.json", entity, "application/json",
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(IC_CarpoolWorkDetailActivity.this,
								"信息提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
					}

					@Override
					public void onLoading(long count, long current) {

					}

					@Override
					public void onStart() {
						// The progress dialog exists only from here on; onFailure and onSuccess
						// both dismiss it.
						mProgressDialog = ProgressDialogExp
								.createProgressDialog(
										IC_CarpoolWorkDetailActivity.this,
										getString(R.string.create_carpool_title1),
										null);
					}

					@Override
					public void onSuccess(Object t) {
						Log.i("syso", "报名成功后返回的数据" + t.toString());
						Toast.makeText(IC_CarpoolWorkDetailActivity.this,
								"您已成功报名，请准时参加活动！", Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
						// After a successful sign-up the full number is shown at once, and
						// signCount refreshes the list and the counter.
						phoneTv.setText("联系电话：" + carpoolModel.getPhone());
						signCount();
					}
				});
	}

	/**
	 * Wraps a value in the same comment_body shape used for sign-up, e.g. "x" becomes
	 * {"comment_body":{"und":[{"format":"plain_text","value":"x"}]}}; if put fails the partly
	 * built object is still returned.
	 */
	public String toSendString(String valueStr){
		JSONObject json = new JSONObject();
		try {
			JSONObject jsonFather = new JSONObject();
			JSONObject jsonChild;
			jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			jsonChild.put("format","plain_text");
			jsonChild.put("value", valueStr);
			jsonArray.put(jsonChild);
			jsonFather.put("und", jsonArray);
			json.put("comment_body", jsonFather);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
		}


	// 填写报名信息的dialog
	private void showSignUpDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_detail_carpoll_signup, null);
		final EditText nameEdit = (EditText) dialogView
				.findViewById(R.id.dialog_detail_carpoll_name_edit);
		final EditText phoneEdit = (EditText) dialogView
				.findViewById(R.id.dialog_detail_carpoll_phone_edit);
		// The phone field is prefilled with the login name, which the code treats as the user's
		// phone number.
		phoneEdit.setText(IC_MyInfoMessage.mMyInfoMessage.loginName);
		mDialog = CreateDialogFactory.createDialog(this, dialogView,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks run in order and stop at the first failure, each with its own
						// toast: name present, then no special characters, not purely numeric and
						// at least two characters (so "A" and "12" are rejected), then phone
						// present and a valid single number, then not already registered.
						if (!"".equals(nameEdit.getText().toString())
								&& nameEdit.getText().toString() != null) {
							if (!PublicTools.isSpecialStr(nameEdit.getText()
									.toString())
									&& !PublicTools.isNumeric(nameEdit
											.getText().toString())
									&& nameEdit.getText().length() >= 2) {
								if (!"".equals(phoneEdit.getText().toString())
										&& phoneEdit.getText().toString() != null) {
									if ("".equals(phoneEdit.getText()
											.toString())
											|| StringUtils
													.isSinglePhoneNumber(phoneEdit
															.getText()
															.toString())) {
										// Compares against the phones loaded by the last
										// signCount, so a duplicate is only caught once those
										// records have arrived.
										if (userIdList.contains(phoneEdit.getText()
												.toString())) {
											Toast.makeText(IC_CarpoolWorkDetailActivity.this, "该手机号已报名，请更换手机号码！", Toast.LENGTH_SHORT).show();
										}else{
											signupCarpool(
													nameEdit.getText()
															.toString(),
													phoneEdit.getText()
															.toString());
											// The dialog closes as soon as the request is queued;
											// the result is reported by toast from the callback.
											dismssDialog();
										}
									} else {
										Toast.makeText(
												IC_CarpoolWorkDetailActivity.this,
												"请输入正确的手机号码",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											IC_CarpoolWorkDetailActivity.this,
											getString(R.string.title_dialog_detail_carpoll_phone_tishi),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										IC_CarpoolWorkDetailActivity.this,
										getString(R.string.title_dialog_detail_carpoll_name_tishi1),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									IC_CarpoolWorkDetailActivity.this,
									getString(R.string.title_dialog_detail_carpoll_name_tishi),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, true,
				getString(R.string.dialog_detail_carpool_signup_title));
	}

	/**
	 * mDialog is shared by the sign-up and end dialogs; nulling it after dismissal means a later
	 * call does nothing until a new dialog is assigned.
	 */
	private void dismssDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Asks for confirmation first; the PUT is only sent from the dialog's confirm click.
	 */
	private void endSign(final String nid) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_delete, null);
		TextView zanTv = (TextView) dialogView.findViewById(R.id.textView1);
		zanTv.setText("是否要结束活动？ ");
		mDialog = CreateDialogFactory.createDialog(this, dialogView,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						endSignupCarpool(nid, String.valueOf(1));
						dismssDialog();
					}
				}, true, getString(R.string.dialog_toast));
	}

	// 结束报名方法
	private void endSignupCarpool(String nid, String isclose) {
		// Builds
		// {"nid":…,"uid":…,"type":"app_carpooling","field_app_close":{"und":[{"value":"1"}]}} to
		// mark the post as closed.
		JSONObject json = new JSONObject();
		try {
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// PUT to the node's own URL updates that post in place.
		String url = "http://app.example/app/entity_node/" + nid + ".json";
		FinalHttp fp = new FinalHttp();
		// Authenticates with the stored session name and id as a cookie and a CSRF token looked up
		// by login name.
		fp.addHeader("Cookie", IC_MyInfoMessage.mMyInfoMessage.sessionname
				+ "=" + IC_MyInfoMessage.mMyInfoMessage.sessionid);
		fp.addHeader("X-CSRF-Token", J_SharePrefrenceManager
				.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
		fp.put(url, entity, "application/json", new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(IC_CarpoolWorkDetailActivity.this, "结束报名失败，请重新操作",
						Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {
				mProgressDialog = ProgressDialogExp
						.createProgressDialog(
								IC_CarpoolWorkDetailActivity.this,
								getString(R.string.create_carpool_end_title),
								null);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(Object t) {
				mProgressDialog.dismiss();
				// The model and views are updated locally instead of reloading, so a later
				// initData on this screen still sees close 1; both buttons stop reacting.
				carpoolModel.setClose(1);
				carpoolstateTv.setText("已结束");
				carpoolstateTv.setTextColor(getResources().getColor(
						R.color.item_carpool_title_color));
				signupedBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupedBtn.setClickable(false);
				signupBtn.setBackgroundResource(R.drawable.btnnomal_01);
				signupBtn.setText("活动结束");
				signupBtn.setClickable(false);
			}
		});
	}

	// 统计报名人数
	private void signCount() {
		// Requests page 0 with up to 20 published (status 1) comments for this post, newest change
		// first, returning only uid, subject and comment_body.
		AjaxParams params = new AjaxParams();
		params.put("fields", "uid,subject,comment_body");
		params.put("parameters[status]", String.valueOf(1));
		params.put("parameters[nid]", carpoolModel.getNid());
		params.put("page", String.valueOf(0));
		params.put("pagesize", String.valueOf(20));
		params.put("sort", "changed");
		params.put("direction", "DESC");
		FinalHttp fp = new FinalHttp();
		fp.get("http://app.example/app/entity_comment.json", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(IC_CarpoolWorkDetailActivity.this,
								"报名信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoading(long count, long current) {

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Object t) {
						// Records are appended to the lists without clearing them first, and every
						// record's phone is copied into userIdList.
						userInfoList.addAll(PublicTools.jsonStrToBean(t
								.toString()));
						for (int i = 0; i < userInfoList.size(); i++) {
							userIdList.add(userInfoList.get(i).getUphone());
						}
						// 拿到报名用户信息后加载活动详情信息
						initData();
						// The counter shows the number of records parsed from this response,
						// replacing the model's comment count set by initData.
						signupedBtn.setText("已报名"
								+ PublicTools.jsonStrToBean(t.toString())
										.size() + "人");
					}
				});
	}

}
