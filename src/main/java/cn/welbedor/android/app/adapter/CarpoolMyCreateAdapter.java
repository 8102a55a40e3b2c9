/*
 * Lists the carpool activities the current user created. Each row offers controls to end the
 * activity, delete it or open its signup list. getView styles a row by getClose(): 0 shows the end
 * button, wired to ItemClick, and 1 shows ended styling plus a delete button. Deleting and ending
 * both ask for confirmation in a CreateDialogFactory dialog, then run delCarpool (HTTP DELETE) or
 * endCarpool (HTTP PUT with a JSON body). Both requests carry the session cookie and the CSRF
 * token taken from IC_MyInfoMessage and J_SharePrefrenceManager. On success they change the shared
 * list and call notifyDataSetChanged, so rows are redrawn from the models.
 */
package cn.welbedor.android.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.IC_CarpoolSignupActivity;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 我要发起的拼车活动数据适配器
 * */
public class CarpoolMyCreateAdapter extends BaseAdapter {

	/**
	 * Must be an Activity: it is cast to one for every confirmation dialog, and it is also used to
	 * start the signup screen.
	 */
	private Context context;	
	/**
	 * Held by reference. delCarpool removes items from this list and endCarpool changes their
	 * close flag.
	 */
	private List<CarpoolModel> signupModel;
	/**
	 * A single progress dialog shared by both requests. It is created in onStart and dismissed in
	 * onSuccess or onFailure.
	 */
	private Dialog mProgressDialog;
	/**
	 * The confirmation dialog currently open. dismssDialog closes it and clears it.
	 */
	private Dialog mDialog;
	
	public CarpoolMyCreateAdapter(Context context,List<CarpoolModel> carpoolModelList){
		this.context=context;
		this.signupModel=carpoolModelList;
	}
	
	@Override
	public int getCount() {
		return signupModel.size();
	}

	@Override
	public Object getItem(int position) {
		return signupModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// New rows are inflated and their views cached. Recycled rows take the holder from the
		// tag.
		if (contentView == null) {
			mViewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.list_item_carpool_mycreate, null);
			mViewHolder.itemHeadLayout=(RelativeLayout) contentView.findViewById(R.id.carpool_date_layout);
			mViewHolder.carpoolHeadImg=(ImageView) contentView.findViewById(R.id.carpool_head_img);
			mViewHolder.carpoolDate = (TextView) contentView.findViewById(R.id.carpool_date);
			mViewHolder.carpoolTime = (TextView) contentView.findViewById(R.id.carpool_time);
			mViewHolder.carpoolDelBtn = (Button) contentView.findViewById(R.id.carpool_del);
			mViewHolder.carpoolTitle = (TextView) contentView.findViewById(R.id.item_carpool_title);
			mViewHolder.carpoolStartTime = (TextView) contentView.findViewById(R.id.item_carpool_starttime);
			mViewHolder.carpoolStartPlace = (TextView) contentView.findViewById(R.id.item_carpool_startplace);
			mViewHolder.carpoolEndPlace = (TextView) contentView.findViewById(R.id.item_carpool_endplace);
			mViewHolder.carpoolSignupCount = (Button) contentView.findViewById(R.id.item_carpool_signupcount);
			mViewHolder.carpoolEndAct = (Button) contentView.findViewById(R.id.item_carpool_endact);
			mViewHolder.circleImg=(ImageView) contentView.findViewById(R.id.imageView2);
			contentView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) contentView.getTag();
		}
		
		// An open activity hides delete and attaches ItemClick with the holder, so that a
		// successful end can restyle this row at once.
		if(signupModel.get(position).getClose() == 0){//返回0则活动正在进行
			mViewHolder.carpoolDelBtn.setVisibility(View.GONE);
			mViewHolder.carpoolSignupCount.setBackgroundResource(R.drawable.item_carpool_endact_btn_s);
			mViewHolder.carpoolEndAct.setBackgroundResource(R.drawable.item_carpool_endact_btn_s);
			mViewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point1);
			mViewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title1);
			mViewHolder.carpoolEndAct.setOnClickListener(new ItemClick(signupModel.get(position),mViewHolder));
			mViewHolder.carpoolEndAct.setText("结束活动");
		}else if(signupModel.get(position).getClose() == 1){//返回1则活动已结束
			mViewHolder.carpoolDelBtn.setVisibility(View.VISIBLE);
			mViewHolder.carpoolEndAct.setText("活动结束");
			// The listener is cleared so that a recycled row cannot end an activity that is
			// already ended.
			mViewHolder.carpoolEndAct.setOnClickListener(null);
			mViewHolder.carpoolSignupCount.setBackgroundResource(R.drawable.carpool_wantgo_body2);
			mViewHolder.carpoolEndAct.setBackgroundResource(R.drawable.carpool_wantgo_body2);
			mViewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point2);
			mViewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title2);
		}
		// Only the first row shows the head image. The else branch is needed because a recycled
		// view may still show it.
		if(position==0)mViewHolder.carpoolHeadImg.setVisibility(View.VISIBLE);
		else mViewHolder.carpoolHeadImg.setVisibility(View.GONE);
		
		// Category 1 builds the title from places, e.g. start "A" and end "B" gives "A到B".
		// Category 2 uses the stored title.
		if(signupModel.get(position).getCategory()==1)
		 mViewHolder.carpoolTitle.setText(signupModel.get(position).getStartPlace()+"到"+signupModel.get(position).getEndPlace());
		else if(signupModel.get(position).getCategory()==2)
			 mViewHolder.carpoolTitle.setText(signupModel.get(position).getTitle());
		// The same changed timestamp is shown twice, once as a date and once as a time of day.
		// Long.valueOf throws on a null or non-numeric value.
		mViewHolder.carpoolDate.setText(StringUtils.longToDate(Long.valueOf(signupModel.get(position).getChanged())));
		mViewHolder.carpoolTime.setText(StringUtils.longToDate1(Long.valueOf(signupModel.get(position).getChanged())));
		if(!"".equals(signupModel.get(position).getDeptime()) && signupModel.get(position).getDeptime()!=null){
			// Here the replace is applied whenever the value is set, so "08:30" becomes "08时30分".
			mViewHolder.carpoolStartTime.setText("出发时间："+signupModel.get(position).getDeptime().replace(":", "时")+"分");
		}else{
			mViewHolder.carpoolStartTime.setText("出发时间："+signupModel.get(position).getActtime());
		}
		if(!"".equals(signupModel.get(position).getStartPlace())
				&& signupModel.get(position).getStartPlace()!=null){
			mViewHolder.carpoolStartPlace.setText("出发地："+signupModel.get(position).getStartPlace());
		}else{
			mViewHolder.carpoolStartPlace.setText("出发地：暂无");
		}
		if(!"".equals(signupModel.get(position).getEndPlace())
				&& signupModel.get(position).getEndPlace()!=null){
			mViewHolder.carpoolEndPlace.setText("目的地："+signupModel.get(position).getEndPlace());
		}else{
			mViewHolder.carpoolEndPlace.setText("目的地：暂无");
		}
		
		// Both branches produce the same text, e.g. a count of 0 gives "0人报名" and 3 gives "3人报名".
		if(signupModel.get(position).getCommcount()==0) mViewHolder.carpoolSignupCount.setText(String.valueOf(0)+"人报名");
		else mViewHolder.carpoolSignupCount.setText(String.valueOf(signupModel.get(position).getCommcount())+"人报名");
		
		//删除活动
		mViewHolder.carpoolDelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new listener is made on every bind, so it captures this row's current
				// position. Confirming closes the dialog first and then sends the delete.
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
				TextView tv = (TextView) view.findViewById(R.id.textView1);
				tv.setText("删除该活动信息？ ");	
				mDialog=CreateDialogFactory.createDialog((Activity) context, view, new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						dismssDialog();
						// The position is passed along, but delCarpool finds the item to remove by
						// nid.
						delCarpool(signupModel.get(position).getNid(),position);
					}
				},true,context.getString(R.string.dialog_toast));
			}
		});
		//报名详情
		mViewHolder.carpoolSignupCount.setOnClickListener(new ItemClick(signupModel.get(position),mViewHolder));
		
		return contentView;
	}

	/**
	 * Static, so holders keep no reference to the adapter. The comments name what each view shows.
	 */
	static class ViewHolder {
		RelativeLayout itemHeadLayout;
		ImageView carpoolHeadImg;//头部图片	
		ImageView circleImg;
		TextView carpoolDate;//活动时间，日期
		TextView carpoolTime;//时间表示时分
		Button carpoolDelBtn;//删除按钮
		TextView carpoolTitle;//活动标题
		TextView carpoolStartTime;//出发时间
		TextView carpoolStartPlace;//出发地点
		TextView carpoolEndPlace;//目的地
		Button carpoolSignupCount;//报名人数
		Button carpoolEndAct;//结束活动
	}
	//列表项按钮的点击监听事件
    class ItemClick implements View.OnClickListener{
    	/**
    	 * Set only by the first constructor. The second constructor leaves it at 0.
    	 */
    	private int positon;
    	private CarpoolModel carpool;
    	private ViewHolder holder;
    	
    	/**
    	 * Carries a position for the delete case. The holder stays null with this form.
    	 */
    	public ItemClick(CarpoolModel carpool,int positon){
    		this.carpool=carpool;
    		this.positon=positon;
    	}
    	
    	/**
    	 * Carries the row holder, which the end case needs for restyling on success.
    	 */
    	public ItemClick(CarpoolModel carpool,ViewHolder holder){
    		this.carpool=carpool;
    		this.holder=holder;
    	}
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, so one class serves several buttons. getView
			// attaches it to the end and signup-count buttons, while the delete button gets its
			// own anonymous listener there.
			switch (v.getId()) {
			case R.id.carpool_del://删除
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
				TextView tv = (TextView) view.findViewById(R.id.textView1);
				tv.setText("删除该活动信息？ ");	
				mDialog=CreateDialogFactory.createDialog((Activity) context, view, new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// The request is started before the dialog is dismissed. The order does
						// not matter, since dismssDialog touches only mDialog.
						delCarpool(carpool.getNid(),positon);
						dismssDialog();
					}
				},true, context.getString(R.string.dialog_toast));
				break;
			case R.id.item_carpool_endact://结束活动
				View  viewEnd = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
				TextView tvEnd = (TextView) viewEnd.findViewById(R.id.textView1);
				tvEnd.setText("是否要结束活动？ ");	
				mDialog=CreateDialogFactory.createDialog((Activity) context, viewEnd, new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Sends "1" as the new close value. The holder is restyled only after the
						// server succeeds.
						endCarpool(carpool.getNid(),String.valueOf(1),holder);
						dismssDialog();
					}
				},true,context.getString(R.string.dialog_toast));
				break;
			case R.id.item_carpool_signupcount://报名列表详情
				// Opens IC_CarpoolSignupActivity with type 1, the node id, the title and the
				// signup count as extras.
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("nid",carpool.getNid() );
				intent.putExtra("title", carpool.getTitle());
				intent.putExtra("signcount",carpool.getCommcount());
				intent.setClass(context, IC_CarpoolSignupActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
    }
	private void dismssDialog(){
		// The null and isShowing checks make a second call harmless. Clearing the field turns
		// later calls into no-ops.
		if(mDialog!=null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog=null;
		}
	}
	//删除拼车活动信息
	private void delCarpool(final String nid,final int position){
		// The node id goes into the path, and the whole node is deleted with an HTTP DELETE.
		String delCarpoolInfoUrl="http://app.appserver.example/app/node/"+nid+".json";
		FinalHttp fp = new FinalHttp();
		// The session is sent as a "name=id" cookie. The CSRF token is read from preferences by
		// login name.
		fp.addHeader("Cookie",IC_MyInfoMessage.mMyInfoMessage.sessionname+"="+IC_MyInfoMessage.mMyInfoMessage.sessionid);
		fp.addHeader("X-CSRF-Token",J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
		fp.delete(delCarpoolInfoUrl, new AjaxCallBack<Object>() {
			
			@Override
			public void onStart() {
				// The progress dialog appears when the request starts, and each outcome dismisses
				// it.
				mProgressDialog = ProgressDialogExp.createProgressDialog(context, context.getString(R.string.create_carpool_del_title), null);
			}
			@Override
			public void onLoading(long count, long current) {
			}
			@Override
			public void onSuccess(Object t) {
				mProgressDialog.dismiss();
				// The item is found by nid rather than by the captured position, because the list
				// may have shifted since the row was bound. The break stops after the first match.
				for (int i = 0; i < signupModel.size(); i++) {
					if (nid.equals(signupModel.get(i).getNid())) {
						signupModel.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
				Toast.makeText(context, "活动已删除", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The toast shows the error number and message after the fixed text.
				Toast.makeText(context, "删除活动失败，请重新操作"+String.valueOf(errorNo)+strMsg,Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}
		});		
	}
	
	//结束活动
	private void endCarpool(final String nid,final String isclose,ViewHolder holder){
		// Builds a body such as
		// {"nid":"12","uid":…,"type":"app_carpooling","field_app_close":{"und":[{"value":"1"}]}}.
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
			// A JSONException is only printed. The request still goes out with whatever fields
			// were set.
			e.printStackTrace();
		}
		HttpEntity entity=null;
		try {
			// The JSON is encoded as UTF-8. If this fails, entity stays null and the PUT is sent
			// with it.
			entity = new StringEntity(json.toString(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A final copy is made so the anonymous callback can reach the holder.
		final ViewHolder viewHolder=holder;
		String endCarpoolInfoUrl="http://app.appserver.example/app/entity_node/"+nid+".json";
		FinalHttp fp = new FinalHttp();
		fp.addHeader("Cookie",IC_MyInfoMessage.mMyInfoMessage.sessionname+"="+IC_MyInfoMessage.mMyInfoMessage.sessionid);
		fp.addHeader("X-CSRF-Token",J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
		fp.put(endCarpoolInfoUrl, entity, "application/json", new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				mProgressDialog = ProgressDialogExp.createProgressDialog(context,context.getString(R.string.create_carpool_end_title), null);
			}

			@Override
			public void onLoading(long count, long current) {
				
			}

			@Override
			public void onSuccess(Object t) {
				// Restyles the holder at once, mirroring the close == 1 branch of getView.
				mProgressDialog.dismiss();
				viewHolder.carpoolSignupCount.setBackgroundResource(R.drawable.carpool_wantgo_body2);
				viewHolder.carpoolEndAct.setBackgroundResource(R.drawable.carpool_wantgo_body2);
				viewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point2);
				viewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title2);
				viewHolder.carpoolEndAct.setText("活动结束");
				viewHolder.carpoolDelBtn.setVisibility(View.VISIBLE);
				// The model keeps the ended state, and the rows are drawn again from it, since
				// the holder may show another row by now.
				for (int i = 0; i < signupModel.size(); i++) {
					if (nid.equals(signupModel.get(i).getNid())) {
						// There is no break, so every item with this nid is marked ended.
						signupModel.get(i).setClose(1);
					}
				}
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Unlike delete failure, only a fixed message is shown here.
				Toast.makeText(context, "结束活动失败，请重新操作", Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}
		});
	}
	
	/**
	 * Wraps valueStr in the same field_app_close structure that endCarpool builds, e.g. "1" gives
	 * {"field_app_close":{"und":[{"value":"1"}]}}.
	 */
	public  String toSendString(String valueStr){
		
		JSONObject json = new JSONObject();
		try {
			JSONObject jsonFather = new JSONObject();
			JSONObject jsonChild = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			jsonChild.put("value",valueStr);
			jsonArray.put(jsonChild);
			jsonFather.put("und", jsonArray);
			json.put("field_app_close", jsonFather);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
}
