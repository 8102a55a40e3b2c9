/*
 * Shows one job posting, passed in as a serialized ZhaopianModel argument, together with a grid of
 * other postings fetched over the network. onCreateView only binds views, and onActivityCreated
 * attaches the click listeners and starts the other-postings request. Replies arrive in
 * onCallback, which stores the list in mList and posts a code to the handler, so every view change
 * runs on the handler's thread after the progress dialog is dismissed. A detail-request success
 * chains into the other-postings request. An other-postings reply fills the text fields from the
 * argument model and hands mList to the grid adapter, which onItemClick then indexes by position.
 */
package cn.welbedor.android.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.IC_OtherZhiweiActivity;
import cn.welbedor.android.app.IC_ZhaopianListActivity;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.adapter.IC_WuyeZhaopianAdapter;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_OtherWeizhiMessage;
import cn.welbedor.android.app.message.IC_ZhaoPianContentMessage;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.ZhaopianModel;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

public class ZhiweiMessageFragment extends Fragment implements J_MessageCallback,View.OnClickListener,AdapterView.OnItemClickListener{

	protected LogTools log = new LogTools();

	private TextView companyfuli; // 公司福利
	private TextView jingyanRequest;
	private TextView peopleNumber; // 人数
	private MultiGridView home_gridView;//其他职位
	private TextView timeMark, zhiwei_name;// 发布时间 职位名称
	
	private TextView fuli_content;// 福利
	private TextView hangye_content;// 行业
	private TextView companyName;// 公司名称
	private TextView tiaojian_content; // 职位要求
	private TextView xueliRequest;
	private TextView salary_fanwei; // 薪酬范围
	private TextView address;//地址
	
	private RelativeLayout open_rea;
	private TextView open_des;//対明細展開
	private ImageView open_mark;//対明細展開
	private TextView compnay_request;     //公司发展
	/**
	 * Tracks whether the company text is expanded; onClick flips it and switches between 1000 and
	 * 3 visible lines.
	 */
	private boolean isOpen = false;
	
	/**
	 * Holds only the latest dialog; each send replaces it, and the handler dismisses whichever one
	 * is current.
	 */
	private Dialog mProgressDialog;
	
	private ZhaopianModel mZhaopianModel;
	/**
	 * Read only in onActivityCreated; at 0, the int default, the fragment requests the other
	 * postings as soon as it starts.
	 */
	private int request;
	private IC_ZhaoPianContentMessage mIC_ZhaoPianContentMessage;
	
	/**
	 * Set by onCallback from the other-postings reply, or to an empty list on failure; the grid
	 * adapter and onItemClick both read it, so grid positions map to list indexes.
	 */
	public ArrayList<EntityModel> mList;
	
	/**
	 * What codes for the handler: the first pair reports the detail request, the second pair the
	 * other-postings request.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	
	public static final int HTTP_OTHER_SUCCUSS_Code_in = 10002;
	public static final int HTTP_OTHER_FAIL_Code_in = 10003;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.ic_zhaopian_detail_zhiwei, container, false);
		
		// Precondition: the arguments must carry a ZhaopianModel under mZhaopianModel, because
		// both request methods and the handler dereference it.
		mZhaopianModel = (ZhaopianModel)getArguments().getSerializable("mZhaopianModel");
		
		zhiwei_name = (TextView) rootView.findViewById(R.id.zhiwei_name);// 职位名称
		timeMark = (TextView) rootView.findViewById(R.id.time_mark);//发布时间
		salary_fanwei = (TextView) rootView.findViewById(R.id.money_content);//薪酬范围
		hangye_content = (TextView) rootView.findViewById(R.id.hangye_content);//行业
		tiaojian_content = (TextView) rootView.findViewById(R.id.tiaojian_content);//职位要求
		fuli_content = (TextView) rootView.findViewById(R.id.fuli_content);//福利
		companyName = (TextView) rootView.findViewById(R.id.company_name);//公司名称
		address = (TextView) rootView.findViewById(R.id.company_add);//公司地址
		peopleNumber = (TextView) rootView.findViewById(R.id.zhaopian_number);//招聘人数
		xueliRequest = (TextView) rootView.findViewById(R.id.xueli_request);//学历要求
		jingyanRequest = (TextView) rootView.findViewById(R.id.zhaopian_xueli);//工作经验要求
		companyfuli = (TextView) rootView.findViewById(R.id.compnay_fuli);//公司福利
		compnay_request = (TextView) rootView.findViewById(R.id.compnay_request);//公司介绍
		open_des = (TextView) rootView.findViewById(R.id.open_des);//対展开
		open_rea = (RelativeLayout) rootView.findViewById(R.id.mingx_open);//対展开
		open_mark = (ImageView) rootView.findViewById(R.id.mingx_mark);//対展开
		home_gridView = (MultiGridView) rootView.findViewById(R.id.home_gridView);//其他职位
		
		return rootView;
	}
	
	/**
	 * 获取企业详情
	 */
	private void sendMessage() {
		// This local shadows the field of the same name; the field is only set when onCallback
		// receives the reply.
		IC_ZhaoPianContentMessage mIC_ZhaoPianContentMessage = new IC_ZhaoPianContentMessage(this);
		mIC_ZhaoPianContentMessage.httpType = 0;
		mIC_ZhaoPianContentMessage.mUrl = "http://app.jobs-service.example/app/entity_node.json?fields=vid,title,created,changed, body,field_start,field_end, field_phone, field_salary,field_jobs,field_gcc_audience&parameters[type]=recruitment&parameters[status]=1&sort=created&direction=DESC";
		// The posting's vid selects which record the request fetches.
		mIC_ZhaoPianContentMessage.vid = mZhaopianModel.vid;
		mIC_ZhaoPianContentMessage.deliver();
		
		// The dialog is created after deliver and is given the message, tying it to that in-flight
		// request.
		mProgressDialog =  ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loading),mIC_ZhaoPianContentMessage);
	}
	
	/**
	 * 获取其他职位
	 */
	private void sendOtherWeizhiMessage() {
		IC_OtherWeizhiMessage mIC_OtherWeizhiMessage = new IC_OtherWeizhiMessage(this);
		mIC_OtherWeizhiMessage.httpType = 0;
		mIC_OtherWeizhiMessage.mUrl = "http://app.jobs-service.example/app/views/job_list.json?";
		// mark and the audience entity id of the shown posting parameterize the list query.
		mIC_OtherWeizhiMessage.mark = 2;
		mIC_OtherWeizhiMessage.sfield_gcc_audience_entity_id = mZhaopianModel.field_gcc_audience_entity_id;
		mIC_OtherWeizhiMessage.deliver();
		
		mProgressDialog =  ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loading),mIC_OtherWeizhiMessage);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mingx_open:
			if(!isOpen){
				isOpen = true;
				
				// 1000 lines serves as the expanded state; collapsing goes back to the same 3-line
				// limit the handler sets on first display.
				compnay_request.setMaxLines(1000);
				// The text is re-set from the model on every toggle, so the HTML body is parsed
				// again each time.
				compnay_request.setText(Html.fromHtml(mZhaopianModel.body_value));
				open_mark.setImageResource(R.drawable.icon8);
				open_des.setText(R.string.sq);
			}else{
				isOpen = false;
				
				compnay_request.setMaxLines(3);
				compnay_request.setText(Html.fromHtml(mZhaopianModel.body_value));
				open_mark.setImageResource(R.drawable.icon7);
				open_des.setText(R.string.mingx_open);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Listeners are attached here rather than in onCreateView; the views already exist because
		// onCreateView has returned.
		open_rea.setOnClickListener(this);
		home_gridView.setOnItemClickListener(this);
		
		if(request==0){
			sendOtherWeizhiMessage();
		}
		
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so onCallback may run on any
	 * thread while the view changes happen here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// The dialog is dismissed first so that it closes on every code, even if the fragment
			// has since detached.
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			// Once detached, getActivity is null, and the Toast and getString calls below need it,
			// so nothing further runs.
			if(getActivity()==null){
				return;
			}
			
			String msgInfo = null;
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// A detail success does not touch the views; it chains into the other-postings
				// request, which opens a new dialog.
				sendOtherWeizhiMessage();

				break;
			case HTTP_FAIL_Code_in:
				
				msgInfo = (String) msg.obj;
				// A null or empty return message shows no toast.
				if(msgInfo!=null&&msgInfo.length()>0){
					Toast.makeText(getActivity(), msgInfo, Toast.LENGTH_LONG).show();
				}
				break;
				
			case HTTP_OTHER_SUCCUSS_Code_in:

				// The text fields come from the argument model, not from the network reply; only
				// mList comes from the reply.
				zhiwei_name.setText(mZhaopianModel.title);// 职位详情
				companyName.setText(mZhaopianModel.company);
				timeMark.setText(mZhaopianModel.field_start_value);
				if(mZhaopianModel.field_salary_value!= null){
					// The face_talk string is shown as-is, and any other salary gets a per-month
					// suffix, so 5000 becomes 5000/月. A null salary leaves the view unchanged.
					if(getActivity().getString(R.string.face_talk).equals(mZhaopianModel.field_salary_value)){
						salary_fanwei.setText(mZhaopianModel.field_salary_value);
					}else{
						salary_fanwei.setText(mZhaopianModel.field_salary_value+"/月");
					}
				}
				
				// If both are set, the work and education labels are joined with a slash; if
				// exactly one is set, that map's label is shown; if neither, the placeholder 暂无.
				// The codes are looked up in static maps on IC_ZhaopianListActivity.
				if(mZhaopianModel.field_work_experience != null && mZhaopianModel.field_education_bg != null){
					tiaojian_content.setText(IC_ZhaopianListActivity.workMap.get(mZhaopianModel.field_work_experience) + "/"+
					IC_ZhaopianListActivity.educationMap.get(mZhaopianModel.field_education_bg));
				}else{
					if(mZhaopianModel.field_work_experience != null ){
						tiaojian_content.setText(IC_ZhaopianListActivity.workMap.get(mZhaopianModel.field_work_experience));
					}
					if(mZhaopianModel.field_education_bg != null ){
						tiaojian_content.setText(IC_ZhaopianListActivity.educationMap.get(mZhaopianModel.field_education_bg));
					}
					if(mZhaopianModel.field_work_experience == null && mZhaopianModel.field_education_bg == null ){
						tiaojian_content.setText("暂无");
					}
				}
				
				if(mZhaopianModel.field_industry_category != null){
					hangye_content.setText(IC_ZhaopianListActivity.categoryMap.get(mZhaopianModel.field_industry_category));
				}else{
					hangye_content.setText("暂无");
				}
				if(mZhaopianModel.field_welfare != null){
					fuli_content.setText(IC_ZhaopianListActivity.welfareMap.get(mZhaopianModel.field_welfare));
				}else{
					fuli_content.setText("暂无");
				}
				// The text starts collapsed at 3 lines, matching isOpen being false.
				compnay_request.setText(Html.fromHtml(mZhaopianModel.body_value));
				
				compnay_request.setMaxLines(3);
				// A new adapter is built on each success, so a repeated reply replaces the grid
				// contents.
				IC_WuyeZhaopianAdapter mIC_WuyeZhaopianAdapter = new IC_WuyeZhaopianAdapter(getActivity(),mList);
				home_gridView.setAdapter(mIC_WuyeZhaopianAdapter);
				break;

			case HTTP_OTHER_FAIL_Code_in:

				msgInfo = (String) msg.obj;
				if(msgInfo!=null&&msgInfo.length()>0){
					Toast.makeText(getActivity(), msgInfo, Toast.LENGTH_LONG).show();
				}
				break;
				
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	
	@Override
	public boolean onCallback(IC_Message msg) {
		// The business code picks which request answered, and in both branches an error code of
		// ten zeros marks success.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2014081102".equals(code)) {
			// Kept in the field so that its return message can be read.
			mIC_ZhaoPianContentMessage = (IC_ZhaoPianContentMessage) msg;
			if ("0000000000".equals(errorCode)) {
				//如果返回成功就发送请求通知界面显示
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			} else {
				// obtainMessage carries the server's return message in obj for the handler to
				// toast.
				handler.obtainMessage(HTTP_FAIL_Code_in, mIC_ZhaoPianContentMessage.getReturnMessage()).sendToTarget();
			}

		}else if ("2014081103".equals(code)) {
			IC_OtherWeizhiMessage mIC_OtherWeizhiMessage = (IC_OtherWeizhiMessage) msg;
			if ("0000000000".equals(errorCode)) {
				mList = mIC_OtherWeizhiMessage.mList;
				log.i("mList----------"+mList.size());
				handler.sendEmptyMessage(HTTP_OTHER_SUCCUSS_Code_in);
			} else {
				// The failure toast is queued before the success code, so the handler shows the
				// message first and then fills the fields with an empty grid.
				handler.obtainMessage(HTTP_OTHER_FAIL_Code_in, mIC_OtherWeizhiMessage.getReturnMessage()).sendToTarget();
				// The position itself is still shown, with no other positions.
				mList = new ArrayList<EntityModel>();
				handler.sendEmptyMessage(HTTP_OTHER_SUCCUSS_Code_in);
			}

		}
		// Returns false whichever branch ran.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position comes straight from the grid, whose adapter was built from this same mList; a
		// null entry opens nothing.
		EntityModel mEntityModel = mList.get(position);
		if(mEntityModel!=null){
			Intent intent  = new Intent(getActivity(),IC_OtherZhiweiActivity.class);
			// The entity travels as an intent extra, so EntityModel must be of a type that one of
			// the putExtra overloads accepts.
			intent.putExtra("mEntityModel",mEntityModel);
			startActivity(intent);
		}
	}
}
