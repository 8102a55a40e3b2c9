/*
 * Collects the fields of a carpool post, lets the user add up to five intermediate stations shown
 * in a grid, and fills the departure time from a two-wheel hour/minute dialog. On confirm, the
 * fields are checked one by one in a fixed order; the first failure shows its message and stops.
 * When every check passes, createCarpool sends a JSON node whose fields are each wrapped as
 * {"und":[{...}]} and closes the host activity on success. mLists is shared by the add button, the
 * grid adapter, its delete dialogs and the confirm path. mDialog holds either the time picker or a
 * delete confirmation.
 */
package cn.welbedor.android.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.wheelview.TosGallery;
import cn.welbedor.android.app.wheelview.Utils;
import cn.welbedor.android.app.wheelview.WheelTextView;
import cn.welbedor.android.app.wheelview.WheelView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarpoolWorkFragment extends Fragment implements OnClickListener {
	/**
	 * Created in the request's onStart callback and dismissed in onFailure or onSuccess.
	 */
	private Dialog mProgressDialog;
	private MultiGridView mGridView;
	private EditText contact, startPlace, startTime, phone, endPlace, actCost,
			licensPlate, seatCount, station, introduce;
	private Button mButtonOk, mButtonAdd;
	/**
	 * Holds whichever dialog was opened last, either the time picker or a station-delete
	 * confirmation; dismssDialog closes it and clears the reference.
	 */
	private Dialog mDialog;
	private GridViewAdapter mAdapter;

	/**
	 * Intermediate station names in insertion order; the add handler keeps them unique and caps
	 * them at five; backs GridViewAdapter.
	 */
	private List<String> mLists = new ArrayList<String>();
	/**
	 * Scratch buffer reused by every confirm click to join the station names.
	 */
	private StringBuffer s = new StringBuffer();
	/**
	 * Two-digit labels whose list position equals their value, e.g. position 7 holds "07"; read by
	 * NumberAdapter and by formatData's position-to-text mapping.
	 */
	private List<String> hoursArray = new ArrayList<String>();
	private List<String> minsArray = new ArrayList<String>();
	private WheelView mHours = null;
	private WheelView mMins = null;
	private NumberAdapter hourAdapter, minAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_carpool_work,
				container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		// Hours 0 to 23 are padded to two digits, e.g. 5 becomes "05" and 14 stays "14"; minutes
		// below use the same rule for 0 to 59.
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hoursArray.add("0" + i);
			} else {
				hoursArray.add("" + i);
			}
		}

		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minsArray.add("0" + i);
			} else {
				minsArray.add("" + i);
			}
		}

		mGridView = (MultiGridView) rootView
				.findViewById(R.id.gridView_work_addr);
		startPlace = (EditText) rootView.findViewById(R.id.editText1);
		endPlace = (EditText) rootView.findViewById(R.id.editText2);
		station = (EditText) rootView.findViewById(R.id.editText_addr);
		startTime = (EditText) rootView.findViewById(R.id.editText_start);
		actCost = (EditText) rootView.findViewById(R.id.editText_price);
		licensPlate = (EditText) rootView.findViewById(R.id.editText_cardNum);
		seatCount = (EditText) rootView.findViewById(R.id.editText_seat);
		phone = (EditText) rootView.findViewById(R.id.editText_tel);
		contact = (EditText) rootView.findViewById(R.id.editText_contacts);
		introduce = (EditText) rootView.findViewById(R.id.editText_detail);

		mButtonAdd = (Button) rootView.findViewById(R.id.button_add);
		mButtonOk = (Button) rootView.findViewById(R.id.button_ok);

		startTime.setOnClickListener(this);
		mButtonOk.setOnClickListener(this);
		mButtonAdd.setOnClickListener(this);
		mButtonAdd.setOnClickListener(this);

		mAdapter = new GridViewAdapter();
		mGridView.setAdapter(mAdapter);
		// Clears the seat field as soon as its whole text is exactly "0"; values like "00" pass
		// here and are caught by the positive-number check on confirm.
		seatCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the full field text rather than the changed slice passed in as s.
				if (seatCount.getText().toString().equals("0")) {
					Toast.makeText(getActivity(), "请输入大于0的整数", Toast.LENGTH_SHORT)
							.show();
					seatCount.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {

		case R.id.button_ok:
			// 点击 确定
			s.setLength(0);
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// 拼车站点，联合字符串
				if (!("-" + s).contains("-" + mAdapter.getItem(i) + "-")) {
					s.append((String) mAdapter.getItem(i));
					s.append("-");
				}

			}

			// field and value are parallel arrays; createCarpool pairs them by index, so an entry
			// added to one needs its partner at the same index in the other.
			String[] field = new String[] { "body", "field_expenses",
					"field_license_plate", "field_phone",
					"field_app_contacts", "field_seats_number",
					"field_time_departure", "field_gcc_audience",
					"field_location_name", "field_carpooling_category" };
			// Location name is start, "-", each station followed by "-", then end; e.g. start A,
			// stations B and C, end D gives "A-B-C-D", and with no stations "A-D".
			String[] value = new String[] { introduce.getText().toString(),
					actCost.getText().toString(),
					licensPlate.getText().toString(),
					phone.getText().toString(), contact.getText().toString(),
					seatCount.getText().toString(),
					startTime.getText().toString(),
					IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid,
					startPlace.getText().toString() + "-" + s.toString()
							+ endPlace.getText().toString(), "1" };

			// 判断条件
			if ("".equals(startPlace.getText().toString())) {
				// Each branch of this chain shows one toast and ends the click; createCarpool is
				// reached only after every check has passed.
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_startstation),
						Toast.LENGTH_SHORT).show();
			} else if (PublicTools
					.isSpecialStr(startPlace.getText().toString())
					|| PublicTools.isNumeric(startPlace.getText().toString())
					|| startPlace.getText().toString().length() < 2
					|| startPlace.getText().toString().contains(" ")) {
				// A start place is rejected when PublicTools flags it as special or numeric, when
				// it is shorter than 2 characters, or when it contains a space; the end place uses
				// the same rules.
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_startstation1),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(endPlace.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_endstation),
						Toast.LENGTH_SHORT).show();
			} else if (PublicTools.isSpecialStr(endPlace.getText().toString())
					|| PublicTools.isNumeric(endPlace.getText().toString())
					|| endPlace.getText().toString().length() < 2
					|| endPlace.getText().toString().contains(" ")) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_endstation1),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(startTime.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_starttime),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(actCost.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_caracount),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(licensPlate.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_carnumber),
						Toast.LENGTH_SHORT).show();
			} else if (PublicTools.isSpecialStr(licensPlate.getText()
					.toString())
					|| licensPlate.getText().toString().contains(" ")) {
				// The plate only has to be non-empty, pass the special-character check and contain
				// no space; its length is not checked.
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_carnumber1),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(seatCount.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_seatnum),
						Toast.LENGTH_SHORT).show();
			} else if (Integer.valueOf(seatCount.getText().toString()) <= 0) {
				// Parsed with Integer.valueOf, so text such as "00" reaches this branch and is
				// rejected here.
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_seatnum1),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(phone.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_phone),
						Toast.LENGTH_SHORT).show();
			} else if (!"".equals(phone.getText().toString())
					&& !StringUtils.isSinglePhoneNumber(phone.getText()
							.toString())) {
				// Phone format is decided by StringUtils.isSinglePhoneNumber.
				Toast.makeText(getActivity(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(contact.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_contacts),
						Toast.LENGTH_SHORT).show();
			} else if (PublicTools.isSpecialStr(contact.getText().toString())
					|| PublicTools.isNumeric(contact.getText().toString())
					|| contact.getText().toString().length() < 2) {
				// The contact name follows the place-name rules except that spaces are allowed.
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_contacts1),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(introduce.getText().toString())) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_content),
						Toast.LENGTH_SHORT).show();
			} else if (introduce.getText().toString().length() > 1000) {
				// The limit counts String length, i.e. UTF-16 units.
				Toast.makeText(getActivity(), "请输入1000字符内数据内容！",
						Toast.LENGTH_SHORT).show();
			} else {
				createCarpool(field, value);
			}
			break;
		case R.id.button_add:
			// 点击 添加
			String stationName = station.getText().toString();
			// Empty, too short, flagged or space-containing names return before the list is
			// touched, so the typed text stays in the field.
			if ("".equals(stationName) || stationName == null) {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_station),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (PublicTools.isSpecialStr(stationName)
						|| stationName.length() < 2
						|| station.getText().toString().contains(" ")) {
					Toast.makeText(getActivity(),
							getString(R.string.title_carpool_create_station1),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// A duplicate name returns silently, with no toast and the field left as typed; a
			// sixth station gets the limit message instead.
			if (mLists.size() < 5) {
				for (int i = 0; i < mLists.size(); i++) {
					if (mLists.get(i).equals(stationName)) {
						return;
					}
				}
				mLists.add(stationName);
				mAdapter.notifyDataSetChanged();
				// The field is cleared only after a name has actually been added.
				station.setText("");
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.title_carpool_create_station2),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.editText_start:
			// The time field's text comes from the wheel dialog through formatData.
			showSignUpDialog();

			break;
		default:
			break;
		}

	}

	/**
	 * Builds two cyclic wheels from the hour and minute labels, starting at 07:30 because list
	 * positions equal values. The selected rows get text size 30 and the other rows size 25 at
	 * half opacity. The dialog's confirm button writes the time, then closes the dialog.
	 */
	private void showSignUpDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.wheel_time, null);
		mHours = (WheelView) view.findViewById(R.id.wheel1);
		mMins = (WheelView) view.findViewById(R.id.wheel2);

		mHours.setScrollCycle(true);
		mMins.setScrollCycle(true);
		hourAdapter = new NumberAdapter(hoursArray);
		minAdapter = new NumberAdapter(minsArray);
		mHours.setAdapter(hourAdapter);
		mMins.setAdapter(minAdapter);
		mHours.setSelection(7, true);
		mMins.setSelection(30, true);
		((WheelTextView) mHours.getSelectedView()).setTextSize(30);
		((WheelTextView) mMins.getSelectedView()).setTextSize(30);

		mHours.setUnselectedAlpha(0.5f);
		mMins.setUnselectedAlpha(0.5f);

		// Stored in mDialog so that dismssDialog can close it from the confirm callback.
		mDialog = CreateDialogFactory.createDialog(getActivity(), view,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						formatData();
						dismssDialog();
					}

				}, true, getString(R.string.dialog_toast));

	}

	/**
	 * Does nothing when no dialog is held or it is already hidden; clearing the reference lets the
	 * next dialog take the field.
	 */
	private void dismssDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Builds the node with uid, a title made from start, end and uid joined without separators,
	 * status "1", type and language. Each field from the parallel arrays becomes
	 * {"und":[{"value":...}]}, e.g. seats "3" gives "field_seats_number":{"und":[{"value":"3"}]}.
	 * It then POSTs the node with the session cookie and token header.
	 */
	private void createCarpool(String[] fieldStr, String[] contentStr) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
			json.put("title", startPlace.getText().toString()
					+ endPlace.getText().toString()
					+ IC_MyInfoMessage.mMyInfoMessage.uid);
			json.put("status", String.valueOf(1));
			json.put("type", "app_carpooling");
			json.put("language", "zh-hans");

			// Loops over contentStr's length, so fieldStr must be at least as long.
			for (int i = 0; i < contentStr.length; i++) {
				JSONObject jsonChild2 = new JSONObject();
				// body also gets "format":"plain_text", and field_gcc_audience also gets
				// entity_type "node" and entity_id; every field then gets "value" below.
				if (fieldStr[i].equals("body")) {
					jsonChild2.put("format", "plain_text");
				}
				if (fieldStr[i].equals("field_location_name")) {
					jsonChild2.put("value", contentStr[i]);
				}
				if (fieldStr[i].equals("field_gcc_audience")) {
					jsonChild2.put("entity_type", "node");
					jsonChild2.put("entity_id", contentStr[i]);
				}
				jsonChild2.put("value", contentStr[i]);

				JSONArray jsonArray2 = new JSONArray();
				jsonArray2.put(jsonChild2);
				JSONObject jsonC2 = new JSONObject();
				jsonC2.put("und", jsonArray2);
				json.put(fieldStr[i], jsonC2);

			}
		} catch (JSONException e) {
			// A JSON error is only logged, and the request is still sent with whatever had been
			// built.
			e.printStackTrace();
		}

		HttpEntity entity = null;
		try {
			// UTF-8 keeps the non-ASCII form text intact in the request body.
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		FinalHttp fp = new FinalHttp();
		// The Cookie header is sessionname=sessionid from the logged-in user; the CSRF token is
		// read from preferences under the login name.
		fp.addHeader("Cookie",
				IC_MyInfoMessage.mMyInfoMessage.sessionname
						+ "="
						+ IC_MyInfoMessage.mMyInfoMessage.sessionid);
		fp.addHeader("X-CSRF-Token", J_SharePrefrenceManager
				.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
		fp.post("http://app.community.example/app/entity_node.json", entity, "application/json",
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// getActivity is null once the fragment is detached, so the callback
						// returns before touching the UI.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "提交数据失败，请重新提交！",
								Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
					}

					@Override
					public void onLoading(long count, long current) {

					}

					@Override
					public void onStart() {
						// The progress dialog is created when the request starts, so the failure
						// and success callbacks dismiss it.
						mProgressDialog = ProgressDialogExp
								.createProgressDialog(
										getActivity(),
										getString(R.string.create_carpool_title1),
										null);
					}

					@Override
					public void onSuccess(Object t) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "拼车发起成功！",
								Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
						// Finishing the host activity closes the form after a successful post.
						getActivity().finish();

					}
				});
	}

	/**
	 * Returns one field wrapped as {"und":[{...}]}. Mode 1 gives format plus value, mode 2 gives
	 * value only, and mode 3 gives an entity reference; any other i gives {"und":[{}]}.
	 */
	public String toSendString(String values, int i) {
		JSONObject json = new JSONObject();

		try {
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			if (i == 1) {
				jsonChild.put("format", "plain_text");
				jsonChild.put("value", values);
			}
			if (i == 2) {
				jsonChild.put("value", values);
			}
			if (i == 3) {
				jsonChild.put("entity_type", "plain_text");
				jsonChild.put("entity_id", 5211 + "");
			}

			jsonArray.put(jsonChild);
			json.put("und", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	private void formatData() {
		int hourPos = mHours.getSelectedItemPosition();
		int minPos = mMins.getSelectedItemPosition();
		String hours;
		String mins;

		// A position from 0 to 9 gets a leading zero, e.g. hour 7 and minute 30 give "07:30".
		if ((hourPos + 1) <= 10) {
			hours = "0" + hourPos;
		} else {
			hours = "" + hourPos;
		}

		if ((minPos + 1) <= 10) {
			mins = "0" + minPos;
		} else {
			mins = "" + minPos;
		}
		startTime.setText(hours + ":" + mins);

	}

	/**
	 * Shows mLists in the grid and inflates a fresh item view on every call. Each item's delete
	 * button asks for confirmation before removing that station.
	 */
	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View mView = LayoutInflater.from(getActivity()).inflate(
					R.layout.carpool_create_gridview_item, null);

			TextView t1 = (TextView) mView.findViewById(R.id.textView1);
			ImageButton imageButton = (ImageButton) mView
					.findViewById(R.id.imageButton1);

			t1.setText(mLists.get(position));
			// The index is captured when the view is built; removal uses it when the dialog is
			// confirmed, and the refresh below rebinds positions.
			final int pos = position;
			imageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.dialog_delete, null);
					TextView tv = (TextView) view.findViewById(R.id.textView1);
					tv.setText("是否要删除途径地 " + mLists.get(pos) + "？");
					mDialog = CreateDialogFactory.createDialog(getActivity(),
							view, new OnClickListener() {

								@Override
								public void onClick(View v) {
									mLists.remove(pos);
									mAdapter.notifyDataSetChanged();
									dismssDialog();
								}

							}, true, getString(R.string.dialog_toast));

				}
			});
			return mView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Row height starts as 50 dp and is converted to pixels in the constructor, so it needs an
	 * attached activity.
	 */
	private class NumberAdapter extends BaseAdapter {
		int mHeight = 50;
		List<String> mData = null;

		public NumberAdapter(List<String> data) {
			mHeight = Utils.dipToPx(getActivity(), mHeight);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public View getItem(int position) {
			// Returns a newly built row view rather than the label string.
			return getView(position, null, null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView view = null;
			// A new row gets full width, the fixed height, size 25 and centred text; a reused row
			// only has its text replaced.
			if (convertView == null) {
				convertView = new WheelTextView(getActivity());
				convertView
						.setLayoutParams(new TosGallery.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				view = (WheelTextView) convertView;
				view.setTextSize(25);
				view.setGravity(Gravity.CENTER);
			}

			String text = mData.get(position);
			if (view == null) {
				view = (WheelTextView) convertView;
			}
			view.setText(text);
			return convertView;
		}

	}

}
