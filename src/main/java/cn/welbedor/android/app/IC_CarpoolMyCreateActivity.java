/*
 * Shows the carpools the current user has created, pages them in from a server request, and lets
 * the user end or delete each one. onResume clears the shared static carpoolModelList and asks for
 * page 0. The reply reaches onCallback, which posts a what-code to the handler. The handler
 * dismisses the loading dialog, works out the page count from createcount, and binds a new adapter
 * over the list. Row buttons open the signup list, or confirm and then send a DELETE or PUT with
 * the session cookie and CSRF token; each success clears the list and reloads page 0.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.HttpState;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_CarpoolMyCreateMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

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

/**
 * Implements HttpState so request replies come back through onCallback, and OnLoadMoreListener so
 * the list can ask for further pages; it registers itself as the load-more listener only once the
 * handler finds that more pages remain.
 */
public class IC_CarpoolMyCreateActivity extends IC_BaseActivity implements HttpState,OnClickListener,
        OnItemClickListener, CustomListView.OnLoadMoreListener {

    private ImageButton backBtn;
    private TextView headtitleTv;
    private TextView nodataTv;
    private Dialog mProgressDialog;

    public CustomListView mRTPullListView;
    /**
     * Static, so one list is shared by every instance and outlives the activity. onResume and each
     * successful end or delete clear it before a page-0 reload, and the adapter is handed this
     * same list reference rather than its own list.
     */
    public static List<CarpoolModel> carpoolModelList = new ArrayList<CarpoolModel>();
    private CarpoolMyCreateAdapter adapter;

    /**
     * Rows per page; together with pageNum and createcount it decides whether load-more stays on
     * and which row is selected after a load.
     */
    public static int PAGESIZE = 10;
    /**
     * Zero-based page last requested; initData overwrites it, so onLoadMore's increment and the
     * handler's page check both read the latest request.
     */
    public int pageNum = 0;
    /**
     * Page count worked out in the handler from createcount, not read from the server reply.
     */
    private int totalpage = 0;
    /**
     * Total number of created carpools, passed in by the caller under "createcount"; delCarpool
     * lowers it by one so the page count follows deletions.
     */
    private int createcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_detail);

        // A missing extra gives 0, which makes totalpage 0; neither load-more branch in the
        // handler then fires, and load-more stays off as set in initView.
        createcount = getIntent().getIntExtra("createcount", 0);

        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears before reloading so rows from an earlier visit or another instance do not mix
        // with page 0; notifying the old adapter right away lets the list view see the now-empty
        // list.
        carpoolModelList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData(0);
    }

    private void initView(){
        backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
        headtitleTv = (TextView) findViewById(R.id.head_detail_title_tv);
        nodataTv = (TextView) findViewById(R.id.nodata_tv);
        headtitleTv.setText(getResources().getString(R.string.title_carpool_mycreatelist));

        mRTPullListView = (CustomListView) findViewById(R.id.common_detail_listview);
        mRTPullListView.setDivider(null);
        // Refresh and load-more start off; the handler turns load-more on only after a loaded page
        // shows that more remain.
        mRTPullListView.setCanRefresh(false);
        mRTPullListView.setCanLoadMore(false);

        mRTPullListView.setOnItemClickListener(this);
    }

    private void setListener(){
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.head_detail_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        CarpoolModel carpoolModel = (CarpoolModel) mRTPullListView.getItemAtPosition(position);

        Intent intent = new Intent();

        // Category 1 opens the work detail screen and category 2 the travel detail screen; both
        // receive the whole model plus type 2.
        if(carpoolModel.getCategory() == 1){
            intent.setClass(this, IC_CarpoolWorkDetailActivity.class);
        }else if(carpoolModel.getCategory() == 2){
            intent.setClass(this, IC_CarpoolTravelDetailActivity.class);
        }

        intent.putExtra("type", 2);
        intent.putExtra("carpooldetail", carpoolModel);

        startActivity(intent);
    }

    private void initData(int pageNum) {
        // Stored before sending so the handler's page check uses this request's page.
        this.pageNum = pageNum;
        IC_CarpoolMyCreateMessage mIc_FeedMessage = new IC_CarpoolMyCreateMessage(this);
        mIc_FeedMessage.mUrl = "http://app.carpool.example/app/entity_node.json";
        mIc_FeedMessage.httpType = 0;
        mIc_FeedMessage.page = pageNum;
        mIc_FeedMessage.deliver();
        // Only page 0 shows a blocking loading dialog, so later pages load without one.
        if (pageNum == 0) {
            mProgressDialog = ProgressDialogExp.createProgressDialog(this,
                    getString(R.string.loading), mIc_FeedMessage);
        }
    }

    @Override
    public boolean onCallback(IC_Message msg) {

        // The base class decides first whether the reply is usable; only then is the business code
        // checked, and replies with any other business code are ignored.
        boolean bool = super.onCallback(msg);
        if (bool) {
            String code = msg.getBusinessCode();
            String errorCode = msg.getErrorcode();

            // Only this request's business code is handled. A matching error code posts 10003 to
            // show the list; anything else posts 10004 with the reply's return message for a
            // toast. Posting hands the UI work to the handler, which was created on the main
            // thread along with the activity.
            if ("2014121517".equals(code)) {
                IC_CarpoolMyCreateMessage mIC_FeedMessage = (IC_CarpoolMyCreateMessage) msg;
                if ("0000000000".equals(errorCode)) {
                    handler.sendEmptyMessage(10003);
                } else {
                    handler.obtainMessage(10004, mIC_FeedMessage.getReturnMessage())
                            .sendToTarget();
                }
            }
        }

        // Returns false whatever the outcome.
        return false;
    }

    @Override
    public void onLoadMore() {
        // Bumps the page here, and initData stores it again; after pages 0 and 1 have loaded, the
        // next call asks for page 2.
        pageNum = pageNum + 1;
        this.initData(pageNum);

    }

    /**
     * Builds the JSON body that sets field_app_close to the given value.
     */
    public String toSendString(String valueStr) {
        // Builds {"field_app_close":{"und":[{"value":valueStr}]}}, the same nested shape
        // endCarpool sends; for "1" the result is {"field_app_close":{"und":[{"value":"1"}]}}. A
        // JSONException is only printed, and whatever had been put so far is returned.
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonFather = new JSONObject();
            JSONObject jsonChild = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonChild.put("value", valueStr);
            jsonArray.put(jsonChild);
            jsonFather.put("und", jsonArray);
            json.put("field_app_close", jsonFather);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Runs the UI half of each reply; the loading dialog from initData is dismissed first, for
     * either outcome.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(mProgressDialog != null)
                mProgressDialog.dismiss();

            switch (msg.what) {
                case 10003:	//created carpool list loaded
                    // Rounds the page count up: createcount 23 with PAGESIZE 10 gives 23.0 / 10 =
                    // 2.3, so totalpage is 3. Going through a string and parseDouble makes this
                    // floating-point division; integer division would truncate to 2.
                    totalpage = (int) Math.ceil(Double.parseDouble(createcount+"")/ PAGESIZE);

                    // On the last page load-more is turned off; when pages remain it is turned on
                    // and the activity is registered as the listener. With totalpage 3, pageNum 0
                    // or 1 enables it and pageNum 2 disables it. If totalpage is 0, neither branch
                    // runs.
                    if(pageNum+1 == totalpage){
                        mRTPullListView.setCanLoadMore(false);
                    }else if (totalpage > (pageNum + 1)) {
                        mRTPullListView.setCanLoadMore(true);
                        mRTPullListView.setOnLoadListener(IC_CarpoolMyCreateActivity.this);
                    }

                    adapter = new CarpoolMyCreateAdapter(IC_CarpoolMyCreateActivity.this, carpoolModelList);
                    mRTPullListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    mRTPullListView.onLoadMoreComplete();
                    // Selects the first row of the newest page: with 20 rows loaded it selects row
                    // 10.
                    mRTPullListView.setSelection(carpoolModelList.size()
                            - PAGESIZE);

                    break;
                case 10004:
                    // A null or empty message is not shown.
                    String strError = (String)msg.obj;

                    if(strError != null && strError.length()>0){
                        Toast.makeText(IC_CarpoolMyCreateActivity.this, strError, Toast.LENGTH_LONG).show();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Adapter for the carpools created by the current user
     */
    class CarpoolMyCreateAdapter extends BaseAdapter{
        /**
         * The list passed in, which the activity supplies as the shared carpoolModelList, so
         * removing a row here changes the activity's list too.
         */
        private List<CarpoolModel> signupModel;
        private Context context;
        /**
         * Holds the progress dialog of the current end or delete request; it hides the activity's
         * field of the same name, so the handler never dismisses this one.
         */
        private Dialog mProgressDialog;

        public CarpoolMyCreateAdapter(Context context, List<CarpoolModel> signupModel) {
            this.context = context;
            this.signupModel = signupModel;
        }

        @Override
        public int getCount() {
            return signupModel.size();
        }

        @Override
        public Object getItem(int arg0) {
            return signupModel.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the id.
            return arg0;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {

            final ViewHolder  mViewHolder;

            // Child views are inflated and looked up only for a new row. Recycled rows reuse the
            // ViewHolder stored in the tag, so every view below must be reset on each bind.
            if (contentView == null) {
                mViewHolder = new ViewHolder();

                contentView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_carpool_mycreate, null);

                mViewHolder.circleImg = (ImageView) contentView.findViewById(R.id.imageView2);
                mViewHolder.itemHeadLayout = (RelativeLayout) contentView.findViewById(R.id.carpool_date_layout);
                mViewHolder.carpoolHeadImg = (ImageView) contentView.findViewById(R.id.carpool_head_img);

                mViewHolder.carpoolDate = (TextView) contentView.findViewById(R.id.carpool_date);
                mViewHolder.carpoolTime = (TextView) contentView.findViewById(R.id.carpool_time);
                mViewHolder.carpoolDelBtn = (Button) contentView.findViewById(R.id.carpool_del);
                mViewHolder.carpoolTitle = (TextView) contentView.findViewById(R.id.item_carpool_title);;
                mViewHolder.carpoolStartTime = (TextView) contentView.findViewById(R.id.item_carpool_starttime);
                mViewHolder.carpoolStartPlace = (TextView) contentView.findViewById(R.id.item_carpool_startplace);
                mViewHolder.carpoolEndPlace = (TextView) contentView.findViewById(R.id.item_carpool_endplace);

                mViewHolder.carpoolSignupCount = (Button) contentView.findViewById(R.id.item_carpool_signupcount);
                mViewHolder.carpoolEndAct = (Button) contentView.findViewById(R.id.item_carpool_endact);

                contentView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) contentView.getTag();
            }

            // close 0 is an open carpool: delete is hidden, and the end button is wired to
            // ItemClick with this row's model and holder and labelled as ending the activity.
            // close 1 is ended: the end button's listener is removed, its label shows the activity
            // as finished, delete is shown, and the second set of backgrounds is applied. Both
            // branches set the same views, because a recycled row may have shown the other state.
            if(signupModel.get(position).getClose() == 0){
                mViewHolder.carpoolDelBtn.setVisibility(View.GONE);
                mViewHolder.carpoolSignupCount.setBackgroundResource(R.drawable.item_carpool_endact_btn_s);
                mViewHolder.carpoolEndAct.setBackgroundResource(R.drawable.item_carpool_endact_btn_s);
                mViewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point1);
                mViewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title1);
                mViewHolder.carpoolEndAct.setOnClickListener(new ItemClick(signupModel.get(position), mViewHolder));
                mViewHolder.carpoolEndAct.setText("结束活动");
            }else if(signupModel.get(position).getClose() == 1){
                mViewHolder.carpoolEndAct.setOnClickListener(null);
                mViewHolder.carpoolEndAct.setText("活动结束");
                mViewHolder.carpoolDelBtn.setVisibility(View.VISIBLE);
                mViewHolder.carpoolSignupCount.setBackgroundResource(R.drawable.carpool_wantgo_body2);
                mViewHolder.carpoolEndAct.setBackgroundResource(R.drawable.carpool_wantgo_body2);
                mViewHolder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point2);
                mViewHolder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title2);
            }

            // Only the first row shows the head image, so a view recycled from the first row must
            // hide it elsewhere.
            if(position == 0){
                mViewHolder.carpoolHeadImg.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.carpoolHeadImg.setVisibility(View.GONE);
            }

            // A category 1 title is built as start place, "到", end place; category 2 uses the
            // stored title.
            if(signupModel.get(position).getCategory() == 1){
                mViewHolder.carpoolTitle.setText(signupModel.get(position).getStartPlace()+"到"+signupModel.get(position).getEndPlace());
            } else if(signupModel.get(position).getCategory() == 2){
                mViewHolder.carpoolTitle.setText(signupModel.get(position).getTitle());
            }

            // Both texts come from the same changed value, formatted by two different StringUtils
            // formatters.
            mViewHolder.carpoolDate.setText(StringUtils.longToDate(Long.valueOf(signupModel.get(position).getChanged())));
            mViewHolder.carpoolTime.setText(StringUtils.longToDate1(Long.valueOf(signupModel.get(position).getChanged())));

            // The empty check runs before the null check, which still works because
            // "".equals(null) is false. A departure time such as "08:30" shows as "08时30分";
            // without one, the activity time is shown unchanged.
            if(!"".equals(signupModel.get(position).getDeptime()) && signupModel.get(position).getDeptime() != null){
                mViewHolder.carpoolStartTime.setText("出发时间："+signupModel.get(position).getDeptime().replace(":", "时")+"分");
            }else{
                mViewHolder.carpoolStartTime.setText("出发时间："+signupModel.get(position).getActtime());
            }

            // A missing or empty place shows the "暂无" placeholder instead.
            if(!"".equals(signupModel.get(position).getStartPlace()) && signupModel.get(position).getStartPlace() != null){
                mViewHolder.carpoolStartPlace.setText("出发地："+signupModel.get(position).getStartPlace());
            }else{
                mViewHolder.carpoolStartPlace.setText("出发地：暂无");
            }
            if(!"".equals(signupModel.get(position).getEndPlace()) && signupModel.get(position).getEndPlace() != null){
                mViewHolder.carpoolEndPlace.setText("目的地："+signupModel.get(position).getEndPlace());
            }else{
                mViewHolder.carpoolEndPlace.setText("目的地：暂无");
            }

            // Both branches give the same text for zero, "0人报名".
            if(signupModel.get(position).getCommcount() == 0){
                mViewHolder.carpoolSignupCount.setText(String.valueOf(0)+"人报名");
            }else{
                mViewHolder.carpoolSignupCount.setText(String.valueOf(signupModel.get(position).getCommcount())+"人报名");
            }

            // A new listener is attached on each bind so the captured position matches the row now
            // shown; confirming dismisses the dialog and then deletes by that row's nid and
            // position.
            mViewHolder.carpoolDelBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    View dialogView = LayoutInflater.from(context).inflate(
                            R.layout.dialog_delete, null);
                    TextView contentTv = (TextView) dialogView.findViewById(R.id.textView1);
                    contentTv.setText("删除该活动信息？ ");
                    // The dialog is stored in the adapter's mDialog so dismssDialog can close it.
                    mDialog = CreateDialogFactory.createDialog((Activity) context, dialogView,
                            new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    dismssDialog();
                                    delCarpool(signupModel.get(position).getNid(), position);
                                }
                            }, true, context.getString(R.string.dialog_toast));
                }
            });

            // The signup-count button shares ItemClick with the end button; ItemClick tells them
            // apart by view id.
            mViewHolder.carpoolSignupCount.setOnClickListener(new ItemClick(signupModel.get(position), mViewHolder));

            return contentView;
        }

        /**
         * One listener class serves several row buttons and branches on the clicked view's id. The
         * first constructor keeps the holder for endCarpool; the second keeps a position, which
         * only the delete case reads and which stays 0 when the first constructor is used.
         */
        class ItemClick implements OnClickListener{
            private CarpoolModel carpool;
            private int positon;
            private ViewHolder holder;
            public ItemClick(CarpoolModel carpool, ViewHolder holder){
                this.carpool = carpool;
                this.holder = holder;
            }

            public ItemClick(CarpoolModel carpool, int positon){
                this.carpool = carpool;
                this.positon = positon;
            }

            @Override
            public void onClick(View view) {
                 switch (view.getId()){
                     case R.id.carpool_del:
                         //弹出对话框点击删除之后删除carpool
                         View dialogView = LayoutInflater.from(context).inflate(
                                 R.layout.dialog_delete, null);
                         TextView contentTv = (TextView) dialogView.findViewById(R.id.textView1);
                         contentTv.setText("删除该活动信息？ ");
                         mDialog = CreateDialogFactory.createDialog((Activity) context, dialogView,
                                 new OnClickListener() {

                                     @Override
                                     public void onClick(View arg0) {
                                         delCarpool(carpool.getNid(), positon);
                                         dismssDialog();
                                     }
                                 }, true, context.getString(R.string.dialog_toast));
                         break;
                     // Opens the signup list for this carpool with type 1, its nid, its title and
                     // its signup count.
                     case R.id.item_carpool_signupcount:
                         Intent intent = new Intent();
                         intent.putExtra("type", 1);
                         intent.putExtra("nid", carpool.getNid());
                         intent.putExtra("title", carpool.getTitle());
                         intent.putExtra("signcount", carpool.getCommcount());
                         intent.setClass(context, IC_CarpoolSignupActivity.class);
                         context.startActivity(intent);
                         break;
                     // Asks for confirmation, then sends close value "1" with the row's holder so
                     // the row can be restyled on success.
                     case R.id.item_carpool_endact:
                         //弹出对话框点击确定之后结束carpool
                         View dialogViewEnd = LayoutInflater.from(context).inflate(
                                 R.layout.dialog_delete, null);
                         TextView contentTvEnd = (TextView) dialogViewEnd.findViewById(R.id.textView1);
                         contentTvEnd.setText("是否要结束活动？ ");
                         mDialog = CreateDialogFactory.createDialog((Activity) context, dialogViewEnd,
                                 new OnClickListener() {

                                     @Override
                                     public void onClick(View arg0) {
                                         endCarpool(carpool.getNid(), String.valueOf(1),holder);
                                         dismssDialog();
                                     }
                                 }, true, context.getString(R.string.dialog_toast));
                         break;
                     default:
                         break;
                 }
            }
        }


        private Dialog mDialog;

        /**
         * Clearing the field after dismissal means a second call does nothing until a new dialog
         * is stored.
         */
        private void dismssDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        /**
         * delete activity
         */
        private void delCarpool(String nid, final int position){
            // The DELETE goes to the node path for nid. Both headers come from the logged-in
            // user's session info and the token stored for their login name, so
            // IC_MyInfoMessage.mMyInfoMessage must be set before any delete.
            String url = "http://app.carpool.example/app/node/" + nid
                    + ".json";

            final FinalHttp fp = new FinalHttp();
            fp.addHeader("Cookie", IC_MyInfoMessage.mMyInfoMessage.sessionname+"="+IC_MyInfoMessage.mMyInfoMessage.sessionid);
            fp.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));

            fp.delete(url, new AjaxCallBack<Object>(){

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    Toast.makeText(context, "删除活动失败，请重新操作" + errorNo + strMsg,
                            Toast.LENGTH_SHORT).show();
                    // Dismisses the dialog that onStart created for this request.
                    mProgressDialog.dismiss();
                }

                @Override
                public void onLoading(long count, long current) {
                }

                @Override
                public void onStart() {
                    mProgressDialog = ProgressDialogExp
                            .createProgressDialog(context,
                                    context.getString(R.string.create_carpool_del_title), null);
                }

                @Override
                public void onSuccess(Object t) {
                    mProgressDialog.dismiss();
                    // Removes the row from the shared list, but the clear and page-0 reload just
                    // after replace the list anyway. What lasts is the lower createcount: 11
                    // carpools becoming 10 drops totalpage from 2 to 1, so load-more turns off on
                    // the reload.
                    signupModel.remove(position);
                    createcount--;

                    carpoolModelList.clear();
                    // initData(0) also shows the activity's loading dialog; notifying now shows
                    // the emptied list until the reply arrives.
                    initData(0);
                    notifyDataSetChanged();

                    Toast.makeText(context, "活动已删除",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * end activity
         */
        private void endCarpool(String nid, String isclose, final ViewHolder holder){

            // The body carries nid, the user's uid, type "app_carpooling", and field_app_close in
            // the same nested {"und":[{"value":...}]} form as toSendString; JSON errors are only
            // printed.
            JSONObject json = new JSONObject();
            try {
                json.put("nid", nid);
                json.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
                json.put("type", "app_carpooling");

                JSONObject jsonChild2 = new JSONObject();
                JSONObject jsonC2 = new JSONObject();
                JSONArray jsonArray2 = new JSONArray();
                jsonChild2.put("value", isclose);
                jsonArray2.put(jsonChild2);
                jsonC2.put("und", jsonArray2);

                json.put("field_app_close", jsonC2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Encodes the body as UTF-8; if building the entity fails, it stays null and is still
            // passed to put.
            HttpEntity entity = null;
            try {
                entity = new StringEntity(json.toString(),"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = "http://app.carpool.example/app/entity_node/" + nid
                    + ".json";

            final FinalHttp fp = new FinalHttp();
            fp.addHeader("Cookie", IC_MyInfoMessage.mMyInfoMessage.sessionname+"="+IC_MyInfoMessage.mMyInfoMessage.sessionid);
            fp.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));

            // A PUT to the entity_node path for nid with a JSON content type, carrying the same
            // session cookie and CSRF token as delCarpool.
            fp.put(url, entity, "application/json", new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    mProgressDialog = ProgressDialogExp
                            .createProgressDialog(context,
                                    context.getString(R.string.create_carpool_end_title), null);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    Toast.makeText(context, "结束活动失败，请重新操作",
                            Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }

                @Override
                public void onSuccess(Object t) {
                    mProgressDialog.dismiss();

                    // Restyles the row at once to the ended look used by the close 1 branch of
                    // getView, then clears the list and reloads page 0 so the server's data
                    // replaces it.
                    holder.carpoolSignupCount.setBackgroundResource(R.drawable.carpool_wantgo_body2);
                    holder.carpoolEndAct.setBackgroundResource(R.drawable.carpool_wantgo_body2);
                    holder.circleImg.setBackgroundResource(R.drawable.carpool_wantgo_point2);
                    holder.itemHeadLayout.setBackgroundResource(R.drawable.carpool_wantgo_title2);
                    holder.carpoolEndAct.setText("活动结束");
                    holder.carpoolDelBtn.setVisibility(View.VISIBLE);

                    carpoolModelList.clear();
                    initData(0);

                }

            });
        }
    }

    /**
     * ViewHolder for a created carpool item
     */
    static class ViewHolder{
        /**
         * Views looked up once per inflated row and stored in its tag, so getView can rebind
         * without calling findViewById again.
         */
        ImageView circleImg;
        ImageView carpoolHeadImg;
        RelativeLayout itemHeadLayout;
        Button carpoolDelBtn;
        TextView carpoolDate;
        TextView carpoolTime;
        TextView carpoolTitle;
        TextView carpoolStartTime;
        TextView carpoolStartPlace;
        TextView carpoolEndPlace;
        Button carpoolSignupCount;
        Button carpoolEndAct;
    }
}
