/*
 * A form for posting a carpool trip: it checks the user's input, builds a JSON node in the
 * {"und":[{...}]} field layout, and posts it with the stored session cookie and CSRF token.
 * onCreateView calls initView, which binds the EditTexts and makes this fragment their click
 * listener. onClick either opens a date-time dialog for one of the two time fields or, for the
 * submit button, runs the checks in a fixed order and then calls createCarpool. The network
 * callbacks share mProgressDialog: onStart creates it and the success and failure callbacks
 * dismiss it.
 */
package cn.welbedor.android.app.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.utils.DateTimePickDialogUtil;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarpoolTravelFragment extends Fragment implements View.OnClickListener  {


    private EditText actTitle;
    private EditText actDays;
    private EditText startPlace;
    private EditText actPlace;
    private EditText actCost;
    private EditText phone;
    private EditText contact;
    private EditText personCount;
    private EditText introduce;
    private Button mButtonOk;
    /**
     * The two time fields are EditTexts but act as buttons: a tap opens a picker instead of
     * typing. The start field is sent as field_activity_time and the end field as
     * field_registration_deadline.
     */
    private EditText mButtonTimeStart;
    private EditText mButtonTimeEnd;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Set only in the request's onStart callback, so it is null until a submit has started.
     */
    private Dialog mProgressDialog;
    /**
     * Both time fields start with this blank text, so the submit checks treat them as not yet
     * chosen.
     */
    private String initStartDateTime = "";
    private String initEndDateTime = "";

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	View rootView = inflater.inflate(R.layout.fragment_carpool_travel,
                container, false);

    	initView(rootView);
    	return rootView;
    }
    
	/**
	 * Must run before any click, since onClick and the network callbacks read these fields
	 * directly.
	 */
	private void initView(View rootView) {
		//初始化控件
		actTitle=(EditText) rootView.findViewById(R.id.editText_title);//标题
		actDays=(EditText) rootView.findViewById(R.id.editText_time_count);//旅行天数
		startPlace=(EditText) rootView.findViewById(R.id.editText_addr);//出发地
		actPlace=(EditText) rootView.findViewById(R.id.editText_toaddr);//目的地
		actCost=(EditText) rootView.findViewById(R.id.editText_price);//车费
		phone=(EditText) rootView.findViewById(R.id.editText_tel);//电话
		contact=(EditText) rootView.findViewById(R.id.editText_contacts);//联系人
		personCount=(EditText) rootView.findViewById(R.id.editText_count);//人数
		introduce=(EditText) rootView.findViewById(R.id.editText_detail);//介绍
		mButtonOk=(Button) rootView.findViewById(R.id.button_ok);//提交
		mButtonTimeStart = (EditText) rootView.findViewById(R.id.button_time_start);//活动时间
		mButtonTimeEnd = (EditText) rootView.findViewById(R.id.button_time_end);//结束时间
		mButtonTimeStart.setText(initStartDateTime);//初始化开始时间对话框显示
		mButtonTimeEnd.setText(initEndDateTime);//初始化结束时间对话框显示
		
		mButtonTimeStart.setOnClickListener(this);
		mButtonTimeEnd.setOnClickListener(this);
		mButtonOk.setOnClickListener(this);
		
		//人数0判断
		personCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            			// Fires on each keystroke; only the exact text "0" is cleared here, while
            			// the 1 to 999 range is enforced again on submit.
            			if(personCount.getText().toString().equals("0")){
            				Toast.makeText(getActivity(), "请输入大于0的数字", 0).show();
                			personCount.setText("");
            			}
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {          
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
	}
	
	/**
	 * The three view ids share this handler because initView registered this fragment on all of
	 * them.
	 */
	@Override
	public void onClick(View v) {
		
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象加载一个Date对象

		int year = mycalendar.get(Calendar.YEAR);
		int month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		int day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
		
		switch (v.getId()) {
		case R.id.button_ok:
	            // Parallel to value below: entry i of field is the server key for entry i of
	            // value, and both hold 11 entries in the same order.
	            String[] field = { "body", "field_expenses",
	                    "field_phone", "field_app_contacts",
	                    "field_seats_number", "field_activity_time",
	                    "field_registration_deadline", "field_gcc_audience",
	                    "field_location_name", "field_travel_days",
	            "field_carpooling_category" };

	            // The location entry joins the start and destination with "-", e.g. "AB" and "CD"
	            // become "AB-CD". The last entry is the fixed category "2".
	            String[] value = { introduce.getText().toString(),
	                    actCost.getText().toString(),
	                    phone.getText().toString(), contact.getText()
	                            .toString(), personCount.getText().toString(),
	                    mButtonTimeStart.getText().toString(),
	                    mButtonTimeEnd.getText().toString(),
	                    IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid,
	                    startPlace.getText().toString() + "-"
	                            + actPlace.getText().toString(),
	                    actDays.getText().toString(), 2 + "" };

	            // 判定相关的判断
	            if ("".equals(actTitle.getText().toString())) {
	                Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_biaoti), 0)
	                        .show();
	                  return;
	            }else if(PublicTools.isSpecialStr(actTitle.getText().toString()) || PublicTools.isNumeric(actTitle.getText().toString()) || actTitle.getText().toString().length()<2 || actTitle.getText().toString().contains(" ")) {
						// Reached when the title has special characters, is all digits, is shorter
						// than 2 characters or holds a space. Each check returns after its toast,
						// so a tap shows at most one message and only the first failing rule.
						Toast.makeText(getActivity(), getString(R.string.title_carpool_create_biaoti1), 0).show();
						return;
	            }else if("".equals(mButtonTimeStart.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_acttime), 0)
	                        .show();
	                return;
				}else if("".equals(actDays.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_actdays), 0)
	                        .show();
	                return;
				}else if("".equals(mButtonTimeEnd.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_endtime), 0)
	                        .show();
	                return;
				}else if(StringUtils.getLongTime1(mButtonTimeEnd.getText().toString()).after(StringUtils.getLongTime1(mButtonTimeStart.getText().toString())) 
						|| StringUtils.getLongTime1(mButtonTimeEnd.getText().toString()).equals(StringUtils.getLongTime1(mButtonTimeStart.getText().toString()))) {
					// Both texts are parsed by StringUtils.getLongTime1. The deadline (end field)
					// must be strictly earlier than the activity time (start field), so an equal
					// or later deadline is rejected here.
					Toast.makeText(getActivity(),
	                        "报名截止时间不能大于等于活动时间", 0)
	                        .show();
	                return;
				}else if("".equals(startPlace.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_startplace), 0)
	                        .show();
	                return;
				}
				else if(PublicTools.isSpecialStr(startPlace.getText().toString()) || PublicTools.isNumeric(startPlace.getText().toString()) || startPlace.getText().toString().length()<2) {
						// Same rules as the title except that spaces are allowed; the destination
						// below uses them too.
						Toast.makeText(getActivity(), getString(R.string.title_carpool_create_startplace1), 0).show();
						return;
	            }else if("".equals(actPlace.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_actplace), 0)
	                        .show();
	                return;
				}else if(PublicTools.isSpecialStr(actPlace.getText().toString()) || PublicTools.isNumeric(actPlace.getText().toString()) || actPlace.getText().toString().length()<2) {
						Toast.makeText(getActivity(), getString(R.string.title_carpool_create_actplace1), 0).show();
						return;
	            }else if("".equals(actCost.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_acount), 0)
	                        .show();
	                return;
				}else if("".equals(phone.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_phone), 0)
	                        .show();
	                return;
				}
				else if(!"".equals(phone.getText().toString()) && !StringUtils.isSinglePhoneNumber(phone.getText().toString())) {
					// Only reached with a non-empty phone, which must pass
					// StringUtils.isSinglePhoneNumber.
					Toast.makeText(getActivity(), "请输入正确的手机号码", 0).show();
					return;
				}
				else if("".equals(contact.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_contacts), 0)
	                        .show();
	                return;
				}else if(PublicTools.isSpecialStr(contact.getText().toString()) || PublicTools.isNumeric(contact.getText().toString()) || contact.getText().toString().length()<2) {
						Toast.makeText(getActivity(), getString(R.string.title_carpool_create_contacts1), 0).show();
						return;
	            }else if("".equals(personCount.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_seatcount), 0)
	                        .show();
	                return;
				}else if(Integer.valueOf(personCount.getText().toString())>999 || Integer.valueOf(personCount.getText().toString())<=0) {
						// Accepts 1 to 999: "1000" and "0" both end here, while "5" passes.
						Toast.makeText(getActivity(), "请输入0至999之间的数字", 0).show();
						return;
	            }else if("".equals(introduce.getText().toString())) {
					Toast.makeText(getActivity(),
	                        getString(R.string.title_carpool_create_content), 0)
	                        .show();
	                return;
				}else if(introduce.getText().toString().length()>1000) {
						// The description may hold at most 1000 characters; 1001 is rejected.
						Toast.makeText(getActivity(), "请输入1000字符内数据内容！", 0).show();
						return;
	            }
				// Reached only when every check above has passed.
				createCarpool(field, value);
			break;
		case R.id.button_time_start:
			// The dialog helper gets the host activity, the initial text and the field it is
			// opened for.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					getActivity(), initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(mButtonTimeStart);
			break;
		case R.id.button_time_end:
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
					getActivity(), initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(mButtonTimeEnd);
			break;

		default:
			break;
		}
	}
	
	/**
	 * DatePicker选择的监听器
	 * 
	 */
	class DatePicker implements DatePickerDialog.OnDateSetListener {
		/**
		 * Picks the target: 1 writes the start field, 2 the end field, and any other value writes
		 * nothing.
		 */
		private int type;

		public DatePicker(int type) {
			this.type = type;
		}

		@Override
		public void onDateSet(android.widget.DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			// DatePickerDialog months count from 0, so January arrives as 0 and is shown as 1,
			// e.g. 2020, 0, 5 gives "2020年1月5号".
			monthOfYear = monthOfYear + 1;
			if (this.type == 1) {
				mButtonTimeStart.setText(year + "年" + monthOfYear + "月"
						+ dayOfMonth + "号");
			} else if (this.type == 2) {
				mButtonTimeEnd.setText(year + "年" + monthOfYear + "月"
						+ dayOfMonth + "号");
			}
		}
	}
	
	/**
	 * Takes the parallel key and value arrays from onClick, indexing fieldStr by the length of
	 * contentStr, so both must be the same length.
	 */
	private void createCarpool(String[] fieldStr, String[] contentStr) {
        JSONObject json = new JSONObject();
        try {
            // The user id and title come from outside the arrays; status "1" marks the node as
            // published.
            json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
            json.put("title", actTitle.getText().toString());
            json.put("status", String.valueOf(1));// 发布
            json.put("type", "app_carpooling");
            json.put("language", "zh-hans");

            for (int i = 0; i < contentStr.length; i++) {
                JSONObject jsonChild2 = new JSONObject();
                // Every field gets a "value" at the end of the loop; body also gets format
                // plain_text, and field_gcc_audience also gets entity_type node with the same text
                // as entity_id.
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
                // Wraps the child so that e.g. seats "4" becomes
                // "field_seats_number":{"und":[{"value":"4"}]}.
                json.put(fieldStr[i], jsonC2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("syso", "我提交的自驾游数据：" + json.toString());

        HttpEntity entity = null;
        try {
            // The body is sent as UTF-8 so that Chinese text in the title and fields keeps its
            // characters.
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fp = new FinalHttp();

        // The session is sent as a cookie in the form name=id, built from the logged-in user's
        // data.
        fp.addHeader("Cookie",
                IC_MyInfoMessage.mMyInfoMessage.sessionname + "="
                        + IC_MyInfoMessage.mMyInfoMessage.sessionid);
        // The CSRF token is read from shared preferences under the current login name.
        fp.addHeader("X-CSRF-Token", J_SharePrefrenceManager
                .getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
        fp.post("https://app.example/app/entity_node.json", entity,
                "application/json", new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        // The reply can arrive after the fragment is detached; getActivity() is
                        // then null and the toast would have no context.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "提交数据失败，请重新提交！", 0)
                                .show();
                        // Relies on onStart having created the dialog before this callback runs.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                    }

                    @Override
                    public void onStart() {
                        // Runs when the request starts, so the dialog is visible for the whole
                        // upload.
                        mProgressDialog = ProgressDialogExp
                                .createProgressDialog(getActivity(),
                                        getString(R.string.create_carpool_title1),
                                        null);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "拼车发起成功！", 0).show();
                        // The dialog is dismissed before the host activity is finished, which
                        // closes the form.
                        mProgressDialog.dismiss();
                        getActivity().finish();
                    }
                });
    }
	/**
	 * @param valueStr
	 * @param type  type=1:带有format和value,type=2：只有value,type=3:entity_type和entity_id;
	 * @return 以"und"包装的JSON字符串
	 */
	public String toSendString(String valueStr, int type) {

		// Builds one field value in the same {"und":[child]} shape that createCarpool makes
		// inline. Type 1 adds format plain_text and the value, and type 2 adds only the value.
		// Type 3 ignores valueStr and fills entity_type and entity_id with fixed values. Any other
		// type leaves the child empty, giving {"und":[{}]}.
		JSONObject json = new JSONObject();

		try {
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			if (type == 1) {
				jsonChild.put("format", "plain_text");
				jsonChild.put("value", valueStr);
			} else if (type == 2) {
				jsonChild.put("value", valueStr);
			} else if (type == 3) {
				jsonChild.put("entity_type", "plain_text");
				jsonChild.put("entity_id", String.valueOf(5211));
			}
			jsonArray.put(jsonChild);
			json.put("und", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
