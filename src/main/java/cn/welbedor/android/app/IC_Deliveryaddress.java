/*
 * Activity screen where the user enters a delivery address: a name, an 11-digit numeric phone, a
 * delivery-time option, a province, city and district picked from cascading dialogs, and a detail
 * address. On creation it uses the cached region tree when the stored update mark matches the
 * application's city time and the cache is non-empty; otherwise it requests the full region list
 * and saves it once the reply arrives. Network replies reach onCallback, which only turns results
 * into what-codes posted to the main-thread handler; the handler dismisses the progress dialog,
 * then shows choosers or toasts, or finishes. Submitting validates every field, sends the profile
 * request, and on success may hand a result bundle back to the caller.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_DeliveryAddressAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.fragment.MyListener;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_DeliveryAddressMessage;
import cn.welbedor.android.app.message.IC_Delivery_AddressMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.ProvinceModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.HuzAlertDialog;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IC_Deliveryaddress extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	/**
	 * What-codes that onCallback posts and the handler switches on; each value is distinct, so one
	 * switch can route every outcome.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_ADD_PROVINCE_Code_in = 10002;
	public static final int HTTP_ADD_CITY_Code_in = 10003;
	public static final int HTTP_HOMETOWN_Code_in = 10004;
	public static final int HTTP_DATA_SUCCUSS_Code_in = 10010;

	Dialog dialog = null;
	private ImageButton btnBack;
	private TextView txt_01, txt_02, txt_03, txt_04;
	private MyEditText userName, userNumber, address;
	private String profile_id;
	private ImageView imageView1, imageView2, imageView3, imageView4;
	private RelativeLayout time, province, city, hometown;
	private Button button;
	/**
	 * Which chooser was opened last (1 province, 2 city, 3 district); myListener and getTeams read
	 * it to decide which field or list they act on.
	 */
	private int nIndex_sel = 0;
	public String szProvince, szCity;
	/**
	 * Launch mode read from the "address" extra; only the value 1 makes a successful submit return
	 * a result bundle before finishing.
	 */
	private int nIndex = 0;
	/**
	 * Built in sendMessage when submitting and copied into the result bundle by ReturnAddresInfo.
	 */
	private String NAME_INFO, PLACE_INFO;
	private String newprovince, newcity, newarea;
	private ImageView img_time1, img_time2, img_time3;
	/**
	 * Region names joined with "&", built in onCallback and split again in getTeams.
	 */
	private String szProvinceitems = "", szCityItems = "", szHomeTownitems = "";
	private ProvinceModel cityModel, dataModel;
	/**
	 * Maps from region name to region id, filled in onCallback; myListener reads the ids for the
	 * chosen province and city from them.
	 */
	public Map<String, String> ProvinceArr, CityArr, HomeTownArr;
	public String region_id_province, region_id_city;

	/**
	 * Full region tree, from the cache or from the network reply.
	 */
	private List<ProvinceModel> allList;
	/**
	 * City and district lists of the current selection, set when a province or city is picked;
	 * they stay null until a province is chosen.
	 */
	private List<ProvinceModel> cityModelList;
	private List<ProvinceModel> areaModelList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__deliveryaddress);

		Bundle b = getIntent().getExtras();
		// The caller must start this screen with extras; a missing "address" key reads as 0.
		nIndex = b.getInt("address");

		imageView1 = (ImageView) findViewById(R.id.Delivery_time_img);
		imageView2 = (ImageView) findViewById(R.id.Delivery_province_img);
		imageView3 = (ImageView) findViewById(R.id.Delivery_city_img);
		imageView4 = (ImageView) findViewById(R.id.Delivery_hometown_img);

		txt_01 = (TextView) findViewById(R.id.TextView_01);
		txt_02 = (TextView) findViewById(R.id.TextView_02);
		txt_03 = (TextView) findViewById(R.id.TextView_03);
		txt_04 = (TextView) findViewById(R.id.TextView_04);
		userName = (MyEditText) findViewById(R.id.Delivery_name);
		userNumber = (MyEditText) findViewById(R.id.Delivery_number);
		userNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Numeric keyboard plus an 11-character cap on the phone field.
		userNumber.setmaxLength(11);// 最大长度为11
		time = (RelativeLayout) findViewById(R.id.Delivery_time);
		province = (RelativeLayout) findViewById(R.id.Delivery_province);
		city = (RelativeLayout) findViewById(R.id.Delivery_city);
		hometown = (RelativeLayout) findViewById(R.id.Delivery_hometown);
		address = (MyEditText) findViewById(R.id.Delivery_address);
		szProvince = "";
		szCity = "";
		button = (Button) findViewById(R.id.Delivery_button);
		btnBack = (ImageButton) findViewById(R.id.back_0_0);
		txt_01.setText("送货时间不限制");

		ProvinceArr = new HashMap<String, String>();
		CityArr = new HashMap<String, String>();
		HomeTownArr = new HashMap<String, String>();

		button.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		time.setOnClickListener(this);
		province.setOnClickListener(this);
		txt_01.setOnClickListener(this);
		txt_02.setOnClickListener(this);
		txt_03.setOnClickListener(this);
		txt_04.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);

		// 判断缓存中是否已经有城市列表的缓存
		String proMake = J_SharePrefrenceManager.getCityUpdateMark();
		// Cache use needs two things: the stored mark equals the application's city time, and the
		// cached list is non-empty. Failing either one triggers a fetch.
		if (proMake.equals(IntelligentCommunityApplication.getInstance()
				.getCityTime())) {
			// 判断缓存是否存在
			allList = PublicTools.getAddressList(this);
			if (allList == null || allList.size() < 1) {
				// 如果缓存不存在，则进行网络请求
				getData();
			}
		} else {
			// 进行网络请求
			getData();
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
		handler2 = new Handler();
		super.onDestroy();
	}

	// 进行城市列表的网络请求
	public void getData() {
		// allList is non-null here only when a cached list loaded empty in onCreate, so the stale
		// "saveaddresslist" preferences are cleared before refetching; on a mark mismatch allList
		// is still null and nothing is cleared.
		if (allList != null) {
			final SharedPreferences address = getSharedPreferences(
					"saveaddresslist", 0);
			address.edit().clear().commit();
		}
		IC_Delivery_AddressMessage addressMessage = new IC_Delivery_AddressMessage(
				this);
		// The reply comes back through onCallback under the region-list business code, and is
		// handled in its second branch.
		addressMessage.httpType = 0;
		addressMessage.mark = 1;
		addressMessage.mUrl = "http://app.shop.example/app/views/china_address.json";
		addressMessage.deliver();
		// Kept so the handler can dismiss it when any reply is posted.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), addressMessage);
	}

	/**
	 * nIndex picks the request: 1 submits the address profile from the form fields, 3 to 5 query
	 * provinces, cities of region_id_province, or districts of region_id_city, and 2 delivers a
	 * message with no fields set. The region_id parameter is not read.
	 */
	private void sendMessage(int nIndex, String region_id) {
		IC_DeliveryAddressMessage mIc_DeliveryMessage = new IC_DeliveryAddressMessage(
				this);
		String Uid = J_SharePrefrenceManager
				.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		if (nIndex == 1) {
			mIc_DeliveryMessage.httpType = 1;
			mIc_DeliveryMessage.mark = 3;
			mIc_DeliveryMessage.mUrl = "http://app.shop.example/app/entity_commerce_customer_profile.json";
			mIc_DeliveryMessage.NAME = userName.getText().toString();
			mIc_DeliveryMessage.NUMBER = userNumber.getText().toString();
			mIc_DeliveryMessage.TIME = txt_01.getText().toString();
			mIc_DeliveryMessage.PROVINCE = txt_02.getText().toString();
			mIc_DeliveryMessage.CITY = txt_03.getText().toString();
			mIc_DeliveryMessage.HOMETOWN = txt_04.getText().toString();
			mIc_DeliveryMessage.ADDRESS = address.getText().toString();
			mIc_DeliveryMessage.nIndex = 1;
			mIc_DeliveryMessage.Uid = Uid;
			// Name and number joined by three spaces, e.g. "Ann" and "13800000000" give "Ann
			// 13800000000".
			NAME_INFO = mIc_DeliveryMessage.NAME + "   "
					+ mIc_DeliveryMessage.NUMBER;
			// The city is left out when its text equals the province text. Province "P", city "P",
			// district "D" and address "A" give "PDA"; a different city "C" gives "PCDA".
			if (mIc_DeliveryMessage.PROVINCE.equals(mIc_DeliveryMessage.CITY)) {
				PLACE_INFO = mIc_DeliveryMessage.PROVINCE
						+ mIc_DeliveryMessage.HOMETOWN
						+ mIc_DeliveryMessage.ADDRESS;
			} else {
				PLACE_INFO = mIc_DeliveryMessage.PROVINCE
						+ mIc_DeliveryMessage.CITY
						+ mIc_DeliveryMessage.HOMETOWN
						+ mIc_DeliveryMessage.ADDRESS;
			}
			// Saved separately so the result bundle can carry each level on its own.
			newprovince = mIc_DeliveryMessage.PROVINCE;
			newcity = mIc_DeliveryMessage.CITY;
			newarea = mIc_DeliveryMessage.HOMETOWN;
		} else if (nIndex == 2) {

		} else {
			String httpurl = "";
			if (nIndex == 3) {
				httpurl = "http://app.shop.example/app/views/china_address.json?filters[region_type]=1";
				mIc_DeliveryMessage.mark = 1;
				mIc_DeliveryMessage.httpType = 0;
				mIc_DeliveryMessage.mUrl = httpurl;
				mIc_DeliveryMessage.nIndex = 3;
			} else if (nIndex == 4) {
				// The parent id is the province id recorded by myListener, concatenated as text.
				httpurl = "http://app.shop.example/app/views/china_address.json?filters[region_type]=2&filters[parent_id]="
						+ region_id_province + "";
				mIc_DeliveryMessage.httpType = 0;
				mIc_DeliveryMessage.mark = 1;
				mIc_DeliveryMessage.mUrl = httpurl;
				mIc_DeliveryMessage.nIndex = 4;
			} else if (nIndex == 5) {
				httpurl = "http://app.shop.example/app/views/china_address.json?filters[region_type]=3&filters[parent_id]="
						+ region_id_city + "";
				mIc_DeliveryMessage.httpType = 0;
				mIc_DeliveryMessage.mark = 1;
				mIc_DeliveryMessage.mUrl = httpurl;
				mIc_DeliveryMessage.nIndex = 5;
			}
		}
		// The progress dialog is created right after delivering, and the handler dismisses it on
		// whatever reply is posted.
		mIc_DeliveryMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIc_DeliveryMessage);
	}

	/**
	 * Each field has three view ids (label, arrow image, row) sharing one case, so tapping any of
	 * them opens the same chooser.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_0_0:
			finish();
			break;
		case R.id.TextView_01:
		case R.id.Delivery_time_img:
		case R.id.Delivery_time:
			// 送货时间
			time.setFocusable(true);
			time.requestFocus();
			time.setFocusableInTouchMode(true);
			DisPlayDialogTime();
			break;
		case R.id.TextView_02:
		case R.id.Delivery_province_img:
		case R.id.Delivery_province:
			province.setFocusable(true);
			province.requestFocus();
			province.setFocusableInTouchMode(true);
			DisplayProvince();
			break;
		case R.id.TextView_03:
		case R.id.Delivery_city_img:
		case R.id.Delivery_city:
			city.setFocusable(true);
			city.requestFocus();
			city.setFocusableInTouchMode(true);
			String szPro = txt_02.getText().toString();
			// Choosing a city needs a province already shown in txt_02; otherwise an alert asks
			// for one first.
			if (szPro.length() < 1) {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("请选择省份")
						.setPositiveButton("确定", null).show();
			} else {
				// DisPlayCity ignores its argument and lists cityModelList, which was set by the
				// last province pick.
				DisPlayCity("region_id");
			}
			break;
		case R.id.TextView_04:
		case R.id.Delivery_hometown_img:
		case R.id.Delivery_hometown:
			hometown.setFocusable(true);
			hometown.requestFocus();
			hometown.setFocusableInTouchMode(true);
			String szcity = txt_03.getText().toString();
			
			// District choice likewise needs a city shown in txt_03.
			if (szcity.length() < 1) {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("请选择城市")
						.setPositiveButton("确定", null).show();
			} else {
				DisPlayHomeTown("region_id");
			}
			break;
		case R.id.Delivery_button:
			String username = userName.getText().toString();
			String usernumber = userNumber.getText().toString();
			int nlen = username.length();
			// Checks run in order: name, phone present, phone format, province, city, district,
			// detail address. The first failure shows a toast and stops, and the profile request
			// is sent only when all of them pass.
			if (username == null || "".equals(userName) || nlen == 0) {
				Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_LONG).show();
			} else {
				if (usernumber == null || "".equals(usernumber)) {
					Toast.makeText(mContext, R.string.loginName_error_1,
							Toast.LENGTH_LONG).show();
				} else if (!StringUtils.isSinglePhoneNumber(usernumber)) {
					Toast.makeText(mContext, R.string.loginName_error,
							Toast.LENGTH_LONG).show();
				} else if (txt_02.getText().length() <= 0) { // 省份
					Toast.makeText(mContext, "请选择省份", Toast.LENGTH_LONG).show();
				} else if (txt_03.getText().length() <= 0) { // 城市
					Toast.makeText(mContext, "请选择城市", Toast.LENGTH_LONG).show();
				} else if (txt_04.getText().length() <= 0) { // 区
					Toast.makeText(mContext, "请选择区", Toast.LENGTH_LONG).show();
				} else if (address.getText().length() <= 0) {// 详细地址
					Toast.makeText(mContext, "请输入详细地址", Toast.LENGTH_LONG).show();
				} else {
					sendMessage(1, "");
				}
			}

			break;
		}
	}

	/**
	 * Always returns false; results are handed to the handler instead of being acted on here.
	 */
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// This business code belongs to IC_DeliveryAddressMessage replies, so the cast assumes
		// that type.
		if ("2014082216".equals(code)) {
			IC_DeliveryAddressMessage mIC_DeliveryMessage = (IC_DeliveryAddressMessage) msg;
			// Only this error code takes the success path; any other posts HTTP_FAIL_Code_in with
			// the server's return message.
			if ("0000000000".equals(errorCode)) {
				// The message's nIndex echoes the request kind from sendMessage and selects which
				// array to read.
				if (mIC_DeliveryMessage.nIndex == 3) {
					int nIndex = 0;
					Set<String> set = mIC_DeliveryMessage.ProvinceArray
							.keySet();
					for (String key : set) {
						// Keys A, B, C give "A&B&C". The first key replaces the old string, so the
						// text reflects only the latest reply, while the map keeps entries from
						// earlier replies too.
						if (nIndex > 0) {
							szProvinceitems += "&";
							szProvinceitems += key;
						} else {
							szProvinceitems = key;
						}
						ProvinceArr.put(key,
								mIC_DeliveryMessage.ProvinceArray.get(key));
						nIndex++;
					}
					handler.sendEmptyMessage(HTTP_ADD_PROVINCE_Code_in);
				} else if (mIC_DeliveryMessage.nIndex == 4) {
					int nIndex = 0;
					Set<String> set = mIC_DeliveryMessage.CityArray.keySet();
					for (String key : set) {
						if (nIndex > 0) {
							szCityItems += "&";
							szCityItems += key;
						} else {
							szCityItems = key;
						}
						CityArr.put(key, mIC_DeliveryMessage.CityArray.get(key));
						nIndex++;
					}

					handler.sendEmptyMessage(HTTP_ADD_CITY_Code_in);
				} else if (mIC_DeliveryMessage.nIndex == 5) {
					int nIndex = 0;
					Set<String> set = mIC_DeliveryMessage.HomeTownArray
							.keySet();
					for (String key : set) {
						if (nIndex > 0) {
							szHomeTownitems += "&";
							szHomeTownitems += key;
						} else {
							szHomeTownitems = key;
						}
						HomeTownArr.put(key,
								mIC_DeliveryMessage.HomeTownArray.get(key));
						nIndex++;
					}
					handler.sendEmptyMessage(HTTP_HOMETOWN_Code_in);
				} else {
					// Any other kind, which includes the submit request, stores the returned
					// profile id for the result bundle.
					profile_id = mIC_DeliveryMessage.profile_id;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				}

			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_DeliveryMessage.getReturnMessage()).sendToTarget();
			}
		}
		// 城市列表网络请求回调
		else if ("2015010518".equals(code)) {
			IC_Delivery_AddressMessage addressMessage = (IC_Delivery_AddressMessage) msg;
			if ("0000000000".equals(errorCode)) {
				// Region-list reply: keep the tree, record the city time as the new update mark,
				// then ask the handler to persist the tree.
				allList = addressMessage.allList;
				// 更新城市时间戳
				J_SharePrefrenceManager.setCityUpdateMark(IntelligentCommunityApplication.getInstance().getCityTime());
				handler.sendEmptyMessage(HTTP_DATA_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						addressMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

	/**
	 * Created when the activity is constructed, so it runs on the main thread; every UI change
	 * triggered by a reply happens here.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				Toast.makeText(mContext, "添加地址成功", Toast.LENGTH_LONG).show();
				// Result data is set only in launch mode 1; otherwise the screen just closes.
				if (nIndex == 1) {
					ReturnAddresInfo();
				}
				finish();
				break;
			case HTTP_FAIL_Code_in:
				String errmsg = (String) msg.obj;
				// A null or empty server message shows no toast.
				if (errmsg != null && errmsg.length() > 0) {
					Toast.makeText(mContext, errmsg, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_ADD_PROVINCE_Code_in:
				DisplayProvince();
				break;
			case HTTP_ADD_CITY_Code_in:
				DisPlayCity("CITY");
				break;
			case HTTP_HOMETOWN_Code_in:
				DisPlayHomeTown("HOMETOWN");
				break;
			case HTTP_DATA_SUCCUSS_Code_in:
				// Saved only when non-empty, so the next onCreate can load it from the cache.
				if(allList != null && allList.size() > 0){
					PublicTools.saveAddressList(IC_Deliveryaddress.this, allList);
				}
				break;
			default:
				break;

			}

			super.handleMessage(msg);
		}
	};
	
	/**
	 * Parses text of the form "team,<name>"; with nIndex_sel 2, "team,Foo" sets txt_03 to "Foo"
	 * and region_id_city to CityArr.get("Foo"), which is null if the name is absent. The district
	 * path sets no id.
	 */
	@SuppressLint("DefaultLocale")
	private MyListener myListener = new MyListener() {

		@Override
		public void refreshActivity(String text) {
			String[] str = text.split(",");
			if (str[0].equals("team")) {
				String szText = str[1];
				if(nIndex_sel == 1){
					txt_02.setText(szText);
					region_id_province = ProvinceArr.get(szText);
				}else if(nIndex_sel == 2){
					txt_03.setText(szText);
					region_id_city = CityArr.get(szText);
				}else if(nIndex_sel == 3){
					txt_04.setText(szText);
				}
				
			}
		}

	};

	/**
	 * Only sets the result; the handler calls finish afterwards.
	 */
	private void ReturnAddresInfo() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("profile_id", profile_id);
		b.putString("KEY_USER_NAME_INFO", NAME_INFO);
		b.putString("KEY_USER_PLACE_INFO", PLACE_INFO);
		b.putString("kEY_USER_TIME", txt_01.getText().toString());
		b.putString("province", newprovince);
		b.putString("city", newcity);
		b.putString("area", newarea);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Static, and replaced each time the time dialog opens, so its messages update the txt_01 of
	 * the screen that opened it most recently.
	 */
	public static Handler handler2 = new Handler();

	void DisPlayDialogTime() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.show();
		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Flags 1 to 3 select one of three delivery-time texts; any other value leaves
				// txt_01 unchanged.
				int resultFlag = msg.getData().getInt("flags");
				if (resultFlag == 1) {
					txt_01.setText("送货时间不限");
				} else if (resultFlag == 2) {
					txt_01.setText("只双休节假日(工作时间不送)");
				} else if (resultFlag == 3) {
					txt_01.setText("只工作日(双休节假日不送)");
				}
			}
		};
	}

	/**
	 * Lists allList. Picking a province sets its cities as cityModelList and the first city's
	 * districts as areaModelList, then fills all three fields with the first entries. Errors while
	 * building the dialog are only printed.
	 */
	void DisplayProvince() {
		nIndex_sel = 1;
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>" + "选择省份" + "</font>"));

			builder.setAdapter(new IC_DeliveryAddressAdapter(this,
					allList), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// 小的不能指向大的
					cityModelList = allList.get(which).getCityList();
					// Null lists become empty ones, so the isEmpty checks and later adapters get a
					// list to work with; an empty city list leaves the city and district texts "".
					if (cityModelList == null) {
						cityModelList = new ArrayList<ProvinceModel>();
					}
					areaModelList = cityModelList.isEmpty() ? null
							: cityModelList.get(0).getAreaList();
					if (areaModelList == null) {
						areaModelList = new ArrayList<ProvinceModel>();
					}

					txt_02.setText(allList.get(which).getRegion_name());
					txt_03.setText(cityModelList.isEmpty() ? ""
							: cityModelList.get(0).getRegion_name());
					txt_04.setText(areaModelList.isEmpty() ? ""
							: areaModelList.get(0).getRegion_name());// 有的城市没有区
				}

			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示选择城市
	void DisPlayCity(String region_id) {
		nIndex_sel = 2;
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>" + "选择城市" + "</font>"));
			builder.setAdapter(new IC_DeliveryAddressAdapter(this,
					cityModelList), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Picking a city replaces the district list and resets the district field to
					// its first entry, or "" when the city has none.
					areaModelList = cityModelList.get(which).getAreaList();
					if (areaModelList == null) {
						areaModelList = new ArrayList<ProvinceModel>();
					}

					txt_03.setText(cityModelList.get(which).getRegion_name());
					txt_04.setText(areaModelList.isEmpty() ? ""
							: areaModelList.get(0).getRegion_name());
				}

			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示区/县
	void DisPlayHomeTown(String region_id) {
		// Lists areaModelList as set by the last province or city pick; choosing an entry only
		// updates txt_04.
		nIndex_sel = 3;
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>" + "选择县/区" + "</font>"));
			builder.setAdapter(new IC_DeliveryAddressAdapter(this,
					areaModelList), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					txt_04.setText(areaModelList.get(which).getRegion_name());
				}

			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the joined names for the current chooser, so "A&B" gives [A, B]. An empty joined
	 * string gives a one-element list holding "", and nIndex_sel 0 gives an empty list; fileName
	 * is not read.
	 */
	public List<String> getTeams(String fileName) {
		List<String> list = new ArrayList<String>();
		if (nIndex_sel == 1) {
			String[] Provinceitems = szProvinceitems.split("&");
			for (int i = 0; i < Provinceitems.length; i++) {
				list.add(Provinceitems[i]);
			}
			return list;
		} else if (nIndex_sel == 2) {
			String[] cityArray = szCityItems.split("&");
			for (int i = 0; i < cityArray.length; i++) {
				list.add(cityArray[i]);
			}

		} else if (nIndex_sel == 3) {
			String[] HomeTownitemsArray = szHomeTownitems.split("&");
			for (int i = 0; i < HomeTownitemsArray.length; i++) {
				list.add(HomeTownitemsArray[i]);
			}
		}
		return list;
	}
}
