/*
 * Drives an order-confirmation screen: it reads the order and delivery details from the launching
 * intent, loads the order's prices and then the list of payment options, and lets the user change
 * the delivery address and pick a payment option before submitting. Every network request is an
 * IC_* message whose result comes back through onCallback, which sorts it by business code and
 * nIndex into a handler code so the matching UI step runs on the main thread. Prices load first.
 * Their arrival triggers the payment-option request, whose arrival filters the option list against
 * the order's delivery limits. Submitting updates the order, sends a payment-transaction request
 * for cash on delivery, then opens the success screen and broadcasts a finish action.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetProductFreightMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_OrderAddressMessage;
import cn.welbedor.android.app.model.CashDeliveryModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class confirm_order6 extends IC_BaseActivity implements View.OnClickListener, J_MessageCallback{
    TextView Title, Info, address, Title_info, ProPrice, Payment;
    private ImageButton imgbackbtk;
    public TextView waiting_6 ;
    Button btnchange ;
    private Button btnhide ;
    TextView tv_add_message_6;
    TextView tv_yunfei_6_2;
    /**
     * True while the payment-method panel is collapsed; it starts false in onCreate and flips on
     * each tap of bt_pay_method6e.
     */
    private boolean bResult_hide;
    private RelativeLayout relativeLayout_hide ;
    /**
     * Handler codes: onCallback maps each network outcome to one of these, and handleMessage
     * switches on them. Handler code 101 is the prices-loaded step and is distinct from the
     * request nIndex 101.
     */
    public static final int HTTP_SUCCUSS_Code_in = 10000;
    public static final int HTTP_FAIL_Code_in = 10001;
    public static final int HTTP_SUCCUSS_GIVE_ORDER_Code_in = 10002;
    public static final int HTTP_ADDNEWADRESS_Code_in=10003;
    public static final int HTTP_SELADDRESS_Code_in=10004;
    public static final int HTTP_BANKINFO_Code_in = 10005;
    public static final int HTTP_BUSINESS_Code_in = 10006;
    public static final int HTTP_BANKINFO2_Code_in = 10015;
    /**
     * Request code for both address screens; onActivityResult reads only the result code, so a
     * RESULT_OK from either screen is handled the same way.
     */
    public static final int REQUSET = 1;
    /**
     * Payment options shown by the list. The field is static, so it outlives one activity
     * instance; it is cleared in onCreate and after an address change before being refilled. Its
     * row positions double as the nPosition payment index.
     */
    public static ArrayList<RadioGroupProperties> listDatas = new ArrayList<confirm_order6.RadioGroupProperties>();
    ConfirmOrderAdapter Adapter;
    public ListView lv_list;
    private String field_payment_methods;
    private TextView songhuotime_01;
    /**
     * Per-item delivery limits from the price response; the two list-update methods use it to
     * decide whether the last payment option stays.
     */
    private ArrayList<CashDeliveryModel> field_op_limit_list;
    /**
     * Item count from the price response; a limit list shorter than this makes both list-update
     * methods drop the last option at once.
     */
    private int totalSize;
    private String product_price;
    private String shipping_price;
    private String total_price;
    /**
     * Region of the address picked in onActivityResult. updateListView2 matches limits against
     * these, while UpdateListView uses province, city and area from the launch intent.
     */
    private String newprovince;
    private String newcity;
    private String newarea;
    private String city;
    private String province;
    private String area;
    public String profile_id;
    protected Dialog mNoticeDialog;
    ImageView imgAddMessage;
    /**
     * Sent as the transaction amount in the cash-on-delivery follow-up request.
     */
    private String count_total_price;
    public String order_id;
    Button give_order_btn;
    ImageButton imgbtn ;
    BroadcastControl receiver;
    /**
     * Index of the selected payment row. Positions 0, 1 and 2 map to the three payment-method
     * labels and to the order status chosen in sendMessage. It is reset to 0 whenever the option
     * list is reloaded after an address change.
     */
    private int nPosition;
    /**
     * Passed through unchanged to the success screen.
     */
    String orderItemID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comform_orde_6r);

        Title = (TextView)findViewById(R.id.myOrderNumber);
        Info = (TextView)findViewById(R.id.textView2);
        address = (TextView)findViewById(R.id.textView3);
        Title_info = (TextView)findViewById(R.id.MyOrderDateTime);
        ProPrice = (TextView)findViewById(R.id.numbers_6);
        waiting_6= (TextView)findViewById(R.id.waiting_6);
        Payment =(TextView)findViewById(R.id.count_6);
        imgAddMessage= (ImageView)findViewById(R.id.address_imageView);
        btnchange = (Button)findViewById(R.id.changebtn);
        btnhide = (Button)findViewById(R.id.bt_pay_method6e);
        bResult_hide = false;
        relativeLayout_hide  = (RelativeLayout)findViewById(R.id.RelativeLayout_hide);
        btnhide.setOnClickListener(this);
        songhuotime_01 =(TextView)findViewById(R.id.songhuotime);
        // Drops options left by a previous instance, since the list is static.
        listDatas.clear();
        // Defaults match row 0, the first payment option.
        field_payment_methods = "支付宝支付";
        nPosition = 0;
        // A null extras bundle throws on the next line. A null profile_id throws in the check
        // below only when the three address strings are all non-empty, because the OR chain stops
        // at the first true test.
        Bundle bunde = this.getIntent().getExtras();
        profile_id = bunde.getString("profile_id");
        order_id = bunde.getString("order_id");
        orderItemID = bunde.getString("orderItemID");
        province =  bunde.getString("province");
        city =  bunde.getString("city");
        area = bunde.getString("area");
        // Placed after order_id is read because the price URL filters on it; the response arrives
        // later through onCallback.
        this.sendPriceMessage();
        String songhuoshijian = 
                bunde.getString("songhuoshijian");
        String szname_info = 
                bunde.getString("szname_info");
        String szDelivery_address =
                bunde.getString("szDelivery_address");
        // The address block shows only when delivery time, name and address are all non-empty and
        // profile_id has length; otherwise the prompt state is shown and the change button becomes
        // an add button.
        if (!(songhuoshijian == null || songhuoshijian.equals("") || szname_info == null || szname_info.equals("")
                || szDelivery_address == null|| szDelivery_address.equals("") || profile_id.length() <= 0)) {

            imgAddMessage.setVisibility(View.INVISIBLE);
            Title_info.setVisibility(View.INVISIBLE);
            
            Info.setText(szname_info);
            address.setText(szDelivery_address);
            songhuotime_01.setText(songhuoshijian);
        }else{
            Title.setVisibility(View.INVISIBLE);
            address.setVisibility(View.INVISIBLE);
            songhuotime_01.setVisibility(View.INVISIBLE);
            Info.setVisibility(View.INVISIBLE);
            // The submit button compares against this exact prompt text to refuse submission, so
            // the two strings must stay equal.
            Title_info.setText("您还未添加收货人信息");
            btnchange.setText("请添加");
        }
        
        btnchange.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                // a short label means no address has been added yet
                if (btnchange.getText().toString().length()<4) {
                    // "请添加" has 3 characters and "更改地址" has 4, so only the add label takes this
                    // branch. The request lists the user's shipping profiles, and onCallback then
                    // opens either the picker or the new-address form.
                    sendMessage(1);
                } else {
                    // With an address already shown, this goes straight to the picker; its result
                    // lands in onActivityResult.
                    Intent intent = new Intent(mContext,IC_SelDeliveryaddress.class);
                   
                    startActivityForResult(intent, REQUSET);
                }
            
            }
        });

        lv_list = (ListView)findViewById(R.id.conformorder_listView);
        Adapter = new ConfirmOrderAdapter(this);
        lv_list.setAdapter(Adapter);
        imgbackbtk = (ImageButton)this.findViewById(R.id.back);
        imgbackbtk.setOnClickListener(this) ;

        give_order_btn = (Button)findViewById(R.id.give_order_68);
        give_order_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Submission is refused while the no-address prompt is still showing.
                if(Title_info.getText().toString().equals("您还未添加收货人信息"))
                {
                    mNoticeDialog = CreateDialogFactory.createDialog(confirm_order6.this, getString(R.string.add_address_01),null,false,
                            getString(R.string.dialog_toast));
                }else{
                    // Turns the selected row index into the payment-method label sent with the
                    // order; any other index keeps the previous label.
                    if (nPosition == 0) {
                        field_payment_methods = "支付宝支付";
                    } else if (nPosition == 1) {
                        field_payment_methods = "银联在线支付";
                    } else if (nPosition == 2) {
                        field_payment_methods = "货到付款";
                    }
                    // Submits the order update; success comes back as nIndex 2.
                    sendMessage(2);
                }
            }
        });
        // Listens for the same finish action that ExitAcitvity broadcasts; the receiver is
        // unregistered in onDestroy.
        receiver = new BroadcastControl(this, this);
        receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
    }
    /**
     * Zeroes the shared cart total and broadcasts the finish action, which reaches every receiver
     * registered for it, including this activity's own.
     */
    public void ExitAcitvity()
    {
        ds_ListFragmentActivity.Gouwuche.nTotalValue = 0;
        Intent i = new Intent(BroadcastControl.FINISH_ACTIVITY);
        sendBroadcast(i);
    }
    
 // 获取商品价格 运费 
    public void  sendPriceMessage(){   
        IC_GetProductFreightMessage getproductmessage= new IC_GetProductFreightMessage(this);
        // The reply comes back with business code 2014122217. onCallback copies the total,
        // product, shipping and transaction amounts plus the delivery limits, then posts handler
        // code 101.
        getproductmessage.mUrl = "http://shop.example/app/order.json?fields=order_id,uid,created,status,commerce_line_items,commerce_order_total,commerce_customer_billing,commerce_discounts,field_shipping_information,commerce_order_total_formatted,commerce_line_items_entities,commerce_customer_shipping,field_shipping_information_entities,commerce_address&filter[order_id]="+order_id;
        getproductmessage.httpType=0;
        getproductmessage.mark=1;
        getproductmessage.order_id=order_id;
        getproductmessage.deliver();
        mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, this.getString(R.string.loading), getproductmessage);
    }
    /**
     * Cash-on-delivery follow-up to the order update: it sends a payment-transaction request for
     * count_total_price under the logged-in user's id. Its success (nIndex 1001) opens the success
     * screen. An exception thrown before deliver() is only printed, so no request is sent and the
     * screen stays as it is.
     */
    private void SendhuodaofukuanMessage(){
        try {
            IC_OrderAddressMessage mIc_BuyCarMessage = new IC_OrderAddressMessage(this);
            String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
            mIc_BuyCarMessage.httpType = 1;
            mIc_BuyCarMessage.User_ID = Uid;
            mIc_BuyCarMessage.User_order_id = order_id;
            mIc_BuyCarMessage.User_amount = count_total_price;
            mIc_BuyCarMessage.nIndex = 1001;
            mIc_BuyCarMessage.mark = 3;
            mIc_BuyCarMessage.mUrl= "http://shop.example/app/entity_commerce_payment_transaction.json"; 
            mIc_BuyCarMessage.deliver();
            mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, this.getString(R.string.loading), mIc_BuyCarMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the payment-option list. The flag rides on the message and returns in onCallback:
     * flag 1 runs UpdateListView with the launch region, and flag 2 runs updateListView2 with the
     * newly picked region.
     */
    private void SendBankInfoMessage(int flag){
        // listDatas 在后台线程(消息解析)填充：先摘下适配器，否则 ListView 布局时抛 IllegalStateException
        lv_list.setAdapter(null);
        IC_OrderAddressMessage mIc_BuyCarMessage = new IC_OrderAddressMessage(this);
        mIc_BuyCarMessage.httpType =0 ;
        mIc_BuyCarMessage.nIndex = 6;
        mIc_BuyCarMessage.flag = flag;
        mIc_BuyCarMessage.mark = 1;
        mIc_BuyCarMessage.mUrl = "http://shop.example/app/entity_node.json?fields=changed,title,body,field_callback_url,field_bank_logo,field_payment_method&parameters[type]=bank_account&parameters[status]=1&page=0&pagesize=20&sort=changed&direction=DESC";
        // No dialog is created here; on first load the price request's dialog stays up through
        // handler case 101 and is dismissed when the options arrive.
        mIc_BuyCarMessage.deliver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiver.unregistBroad();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. A RESULT_OK must carry data with extras, or the next
        // line throws; any other result leaves the screen unchanged.
        switch (resultCode) {
        case Activity.RESULT_OK:
            Bundle b = data.getExtras();
            profile_id = b.getString("profile_id"); 
            Info.setText(b.getString("KEY_USER_NAME_INFO"));
            address.setText(b.getString("KEY_USER_PLACE_INFO"));
            songhuotime_01.setText(b.getString("kEY_USER_TIME"));
            newprovince = b.getString("province");
            newcity = b.getString("city");  
            newarea = b.getString("area");
         
            // Replacing the prompt text is what lets the submit button's check pass.
            Title_info.setText("已经成功添加地址");
            imgAddMessage.setVisibility(View.INVISIBLE);
            Title_info.setVisibility(View.INVISIBLE);
            Title.setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
            Info.setVisibility(View.VISIBLE);
            songhuotime_01.setVisibility(View.VISIBLE);
            // This label has four characters, so the change button now opens the picker directly.
            btnchange.setText("更改地址");
            // The options are reloaded and re-filtered for the new region, so the selection resets
            // to row 0.
            listDatas.clear() ;
            nPosition = 0;
            SendBankInfoMessage(2);
            break;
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
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.finish();
            break;
        case R.id.bt_pay_method6e:
            // A true value means the panel is hidden now; each tap flips the flag, shows or hides
            // the panel and swaps the icon.
            if (bResult_hide == true)
            {
                bResult_hide = false;
                relativeLayout_hide.setVisibility(View.VISIBLE);
                btnhide.setBackgroundResource(R.drawable.icon7);
            } else {
                bResult_hide = true;
                relativeLayout_hide.setVisibility(View.GONE);
                btnhide.setBackgroundResource(R.drawable.icon8);
            }

            break;
        }
    }
    
 
    /**
     * Updates the order's profile and payment label without setting a status. Its success, nIndex
     * 8, is routed like nIndex 2, so the cash-on-delivery check and the success screen follow.
     */
    private void SendMessagehuodaofukuan() {
        IC_OrderAddressMessage mIc_BuyCarMessage = new IC_OrderAddressMessage(this);
        mIc_BuyCarMessage.httpType = 4;
        mIc_BuyCarMessage.nIndex = 8;
        mIc_BuyCarMessage.profile_id = profile_id;
        mIc_BuyCarMessage.field_payment_methods = field_payment_methods;
        mIc_BuyCarMessage.mark = 3;
        mIc_BuyCarMessage.mUrl = "http://shop.example/app/order/" + order_id;
        mIc_BuyCarMessage.deliver();
        mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, this.getString(R.string.loading), mIc_BuyCarMessage);
    }
    /**
     * Builds one of two requests. nIndex 1 lists the logged-in user's active shipping profiles,
     * with reply nIndex 101. Any other value updates the order with the profile, payment label and
     * a status, with reply nIndex 2. Both attach a progress dialog to the message.
     */
    private void sendMessage(int nIndex) {
        IC_OrderAddressMessage mIc_BuyCarMessage = new IC_OrderAddressMessage(this);
        if (nIndex == 1) {
            String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
            mIc_BuyCarMessage.httpType = 0;
            mIc_BuyCarMessage.nIndex = 101;
            mIc_BuyCarMessage.mark = 1;
            mIc_BuyCarMessage.mUrl = "http://shop.example/app/entity_commerce_customer_profile.json?fields=profile_id,"
                    + "commerce_customer_address,field_sjhm,field_arrived_time&parameters[uid]="+Uid+"&parameters[status]=1&parameters[type]=shipping&page=0&pagesize=20&sort=changed&direction=DESC";
        } else {
            mIc_BuyCarMessage.httpType = 4;
                mIc_BuyCarMessage.nIndex = 2;
            mIc_BuyCarMessage.profile_id = profile_id;
            // Positions 0 and 1 move the order to checkout_review and position 2 to pending; any
            // other position leaves the status unset.
            if (nPosition == 0 || nPosition == 1) {
                mIc_BuyCarMessage.PayMentStatus = "checkout_review";
            } else if (nPosition == 2) {
                mIc_BuyCarMessage.PayMentStatus = "pending";
            }
            mIc_BuyCarMessage.field_payment_methods = field_payment_methods;

            mIc_BuyCarMessage.mark = 3;
            mIc_BuyCarMessage.mUrl =  "http://shop.example/app/order/" + order_id;
          }
        mIc_BuyCarMessage.deliver();
        mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, this.getString(R.string.loading), mIc_BuyCarMessage);
    }
    /**
     * Built during activity construction, so it posts to the main thread's looper. Network
     * callbacks can post codes here, and every view change below runs on the UI thread. Each case
     * sits inside one try, so a parse or index failure is printed and the rest of that case is
     * skipped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case HTTP_SUCCUSS_Code_in:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case HTTP_FAIL_Code_in:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Only order-message failures carry the server's text; a failed price request
                    // posts no object, so it just closes the dialog without a toast.
                    String strErrorInfo = (String)msg.obj;
                    if (strErrorInfo != null && strErrorInfo.length() > 0) {
                        Toast.makeText(mContext, strErrorInfo, Toast.LENGTH_LONG).show();
                    }
                    break;
                case HTTP_SUCCUSS_GIVE_ORDER_Code_in:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Cash on delivery needs the extra transaction request before the success
                    // screen; the other methods go straight there.
                    if (nPosition == 2) {
                        SendhuodaofukuanMessage();
                    } else {
                    OpenSuccessOrderActivity();
                    }
                    break;
                case HTTP_ADDNEWADRESS_Code_in:
                    OpenAddNewAddress();
                    break;
                case HTTP_SELADDRESS_Code_in:
                    SelectAddress();
                    break;
                case HTTP_BANKINFO_Code_in:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Reattaches the adapter detached in SendBankInfoMessage now that listDatas
                    // has been refilled.
                    lv_list.setAdapter(Adapter);
                    UpdateListView();
                    break;
                case HTTP_BANKINFO2_Code_in:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    lv_list.setAdapter(Adapter);
                    updateListView2();
                    break;
                case HTTP_BUSINESS_Code_in:
                    OpenSuccessOrderActivity();
                    break;
                case 101:
                    // Prices arrive in whole cents. A shipping_price of "1500" becomes 15.0 and is
                    // formatted with the default locale's currency format. The field is then
                    // overwritten with that display text.
                    NumberFormat nf = NumberFormat.getCurrencyInstance();
                    if(shipping_price==null){
                        waiting_6.setText("￥0.00");
                    }else{
                        shipping_price = nf.format(Double.parseDouble(shipping_price)/100);
                        waiting_6.setText(shipping_price);
                    }         
                    // product_price has no null check; a missing value throws here and skips the
                    // rest of this case, including the option request.
                    product_price = nf.format(Double.parseDouble(product_price)/100);
                    ProPrice.setText(product_price);
                    // total_price arrives already prefixed with ¥. For example, "¥128.5" parses to
                    // 128.5 and is reformatted by PublicTools.formatMoney to 2 places, while
                    // "¥0.5" is below 1 and is shown exactly as received.
                    if (Float.parseFloat(total_price.replace("¥", "")) >= 1) {
                        Payment.setText("¥"+PublicTools.formatMoney(total_price.replace("¥", ""), 2));
                    } else {
                        Payment.setText(total_price);
                    }
                    System.out.println("product_price:"+product_price);
                    // The option list is requested only after the limits are stored, so its
                    // filtering sees this order's limits.
                    SendBankInfoMessage(1);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Routes each finished request. Code 2014090101 is an order/address message sorted by nIndex:
     * 6 is the option list by flag, 2 and 8 are the order update, 101 is the address lookup by
     * list size, 1001 is the transaction, and others are plain success. Code 2014122217 is the
     * price message. Error code 0000000000 marks success, and any other error code posts the
     * failure case. Other business codes are ignored, and every branch returns false.
     */
    public boolean onCallback(IC_Message msg) {
        String code = msg.getBusinessCode();
        String errorCode = msg.getErrorcode();     
        if ("2014090101".equals(code)) {    
            IC_OrderAddressMessage mIC_LoginMessage = (IC_OrderAddressMessage)msg;
            if ("0000000000".equals(errorCode)) {
                int nIndex = mIC_LoginMessage.nIndex;
                if(nIndex==6){
                    if(mIC_LoginMessage.flag==1){
                        handler.sendEmptyMessage(HTTP_BANKINFO_Code_in);
                    }else if(mIC_LoginMessage.flag==2){
                        handler.sendEmptyMessage(HTTP_BANKINFO2_Code_in);  
                    }
                }else if(nIndex==2||nIndex==8){
                        handler.sendEmptyMessage(HTTP_SUCCUSS_GIVE_ORDER_Code_in);
                    }
                
                else if (nIndex == 101) {
                    int nSize = mIC_LoginMessage.infoModelList.size();

                    if (nSize > 0) {
                        handler.sendEmptyMessage(HTTP_SELADDRESS_Code_in);
                    } else {
                        handler.sendEmptyMessage(HTTP_ADDNEWADRESS_Code_in);
                    }
                } else if(nIndex == 1001){
                    handler.sendEmptyMessage(HTTP_BUSINESS_Code_in);
                } else{
                    handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
                }      
            } else {
                handler.obtainMessage(HTTP_FAIL_Code_in, mIC_LoginMessage.getReturnMessage()).sendToTarget();
            }
        }else if("2014122217".equals(code) ){
            // The fields are copied here before posting, so the handler reads them after this call
            // has returned.
            IC_GetProductFreightMessage getproductmessage=(IC_GetProductFreightMessage)msg;         
            if ("0000000000".equals(errorCode)){
                total_price = getproductmessage.total_price;
                product_price = getproductmessage.product_price;
                shipping_price = getproductmessage.shipping_price;
                count_total_price = getproductmessage.count_total_price;
                totalSize = getproductmessage.totalSize;
                field_op_limit_list = getproductmessage.field_op_limit_list;
                handler.sendEmptyMessage(101);              
            } else {
                handler.sendEmptyMessage(HTTP_FAIL_Code_in);
            }
        }
        return false;
    }  
    /**
     * Hands the success screen the payment index as Status, the displayed total text and both
     * order ids, then zeroes the cart total and broadcasts the finish action.
     */
    private void OpenSuccessOrderActivity() {
        ds_ListFragmentActivity.Gouwuche.nTotalValue = 0;
        Bundle bundleData = new Bundle();
        bundleData.putInt("Status", nPosition);
        bundleData.putString("price", Payment.getText().toString());
        bundleData.putString("order_id", order_id);
        bundleData.putString("orderItemID", orderItemID);
        Intent intent = new Intent(this, give_order_6.class);
        intent.putExtras(bundleData);
        startActivity(intent);
        ExitAcitvity();
    }
    /**
     * Decides whether the last option in listDatas stays. It is removed unless the limit list is
     * non-empty, at least totalSize long, and every entry counts. An entry counts when its support
     * flag is "true" or "1" and it either has no region limits or has one that fits the launch
     * region. listDatas must be non-empty: removing from an empty list throws, and the handler's
     * catch swallows it before the refresh.
     */
    private void UpdateListView() {
        int count = 0;
        if(field_op_limit_list!=null&&field_op_limit_list.size()>0){
            // With fewer limit entries than items, the last option is dropped and the method
            // returns.
            if(field_op_limit_list.size()<totalSize){
                listDatas.remove(listDatas.size() - 1);
                this.Adapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < field_op_limit_list.size(); i++) {
                if (field_op_limit_list.get(i).getField_op_support().equals("true")||field_op_limit_list.get(i).getField_op_support().equals("1")) {
                    List<CashDeliveryModel> cashModelList = field_op_limit_list.get(i).getDelModelList();
                    if (cashModelList == null || cashModelList.size() <= 0) {
                        count++;

                    } else {
                        // Each limit is checked at its most specific non-empty level: area first,
                        // then city, then province, with the text "null" treated as empty. The
                        // first match, a null limit, or a limit with no level set counts the entry
                        // and stops; a non-matching limit moves on to the next one.
                        for (int j = 0; j < cashModelList.size(); j++) {
                            CashDeliveryModel cashModel = cashModelList.get(j);
                            if (cashModel == null) {
                                count++;
                                break;
                            }
                            if (cashModel.getArea() != null && !cashModel.getArea().equals("null") && !cashModel.getArea().equals("")) {
                                if (cashModel.getArea().equals(area)) {
                                    count++;
                                    break;
                                }

                            } else if (cashModel.getCity() != null && !cashModel.getCity().equals("null") && !cashModel.getCity().equals("")) {

                                if (cashModel.getCity().equals(city)) {
                                    count++;
                                    break;
                                }

                            } else if (cashModel.getProvince() != null && !cashModel.getProvince().equals("null") && !cashModel.getProvince().equals("")) {
                                if (cashModel.getProvince().equals(province)) {
                                    count++;
                                    break;
                                }

                            } else {
                                count++;
                                break;
                            }
                        }
                    }
                }
            }
            for(int i=0; i<listDatas.size(); i++){
                System.out.println("支付方式："+listDatas.get(i).name);
            }
            // For example, 3 entries where 2 count gives 2 < 3, so the last option is removed; an
            // entry whose flag is neither "true" nor "1" never counts.
            if (count < field_op_limit_list.size()) {
                listDatas.remove(listDatas.size() - 1);
            }
        }else{
            listDatas.remove(listDatas.size() - 1);
        }
        this.Adapter.notifyDataSetChanged();
    }
    /**
     * Same filter as UpdateListView, but matched against the region picked in onActivityResult.
     */
    public void updateListView2() {

        int count = 0;
        if(field_op_limit_list!=null&&field_op_limit_list.size()>0){
            if(field_op_limit_list.size()<totalSize){
                listDatas.remove(listDatas.size() - 1);
                this.Adapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < field_op_limit_list.size(); i++) {
                if (field_op_limit_list.get(i).getField_op_support().equals("true")||field_op_limit_list.get(i).getField_op_support().equals("1")) {
                    List<CashDeliveryModel> cashModelList = field_op_limit_list.get(i).getDelModelList();
                    if (cashModelList == null || cashModelList.size() <= 0) {
                        count++;
                    } else {
                        for (int j = 0; j < cashModelList.size(); j++) {
                            CashDeliveryModel cashModel = cashModelList.get(j);
                            if (cashModel == null) {
                                count++;
                                break;
                            }
                            if (cashModel.getArea() != null && !cashModel.getArea().equals("null") && !cashModel.getArea().equals("")) {
                                if (cashModel.getArea().equals(newarea)) {
                                    count++;
                                    break;
                                }

                            } else if (cashModel.getCity() != null && !cashModel.getCity().equals("null") && !cashModel.getCity().equals("")) {

                                if (cashModel.getCity().equals(newcity)) {
                                    count++;
                                    break;
                                }

                            } else if (cashModel.getProvince() != null && !cashModel.getProvince().equals("null") && !cashModel.getProvince().equals("")) {
                                if (cashModel.getProvince().equals(newprovince)) {
                                    count++;
                                    break;
                                }
                            } else {
                                count++;
                                break;
                            }
                        }
                    }
                }
            }
            if (count < field_op_limit_list.size()) {
                listDatas.remove(listDatas.size() - 1);
            }
        }else{
            listDatas.remove(listDatas.size() - 1);
        }
        this.Adapter.notifyDataSetChanged();

    }

    private void OpenAddNewAddress() {
        Intent intent = new Intent(mContext, IC_Deliveryaddress.class);
        Bundle b = new Bundle();
        b.putInt("address", 1);
        intent.putExtras(b);
        startActivityForResult(intent, REQUSET);   
    }
    private void SelectAddress() {
        Intent intent = new Intent(mContext, IC_SelDeliveryaddress.class);
        startActivityForResult(intent, REQUSET);   
    }
    /**
     * Renders listDatas rows as a selection icon, bank logo and title. Tapping a row's icon makes
     * it the only selected row and stores its position in nPosition.
     */
    class ConfirmOrderAdapter extends BaseAdapter {
        Context context;
        HashMap<String, Drawable> imgCache;
        AsyncImageLoader loader;
        HashMap<Integer, TagInfo> tag_map;
        private ImageLoader mImageLoader;
        public ConfirmOrderAdapter(Context context) {
            this.context = context;
            imgCache = new HashMap<String, Drawable>();
            loader = new AsyncImageLoader();
            tag_map = new HashMap<Integer, TagInfo>();
            mImageLoader = new ImageLoader(context);
        }
        public int getCount() {
            return listDatas.size();
        }
        public RadioGroupProperties getItem(int position) {
            return listDatas.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int nIndex = position;
            // Rows are inflated once and reused through the ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ic_radiogrouptitle, null, false);
                holder = new ViewHolder();
                holder.img_SelectStatus = (ImageButton)convertView.findViewById(R.id.imageButton1_sel);               
                holder.img_Picture = (ImageView)convertView.findViewById(R.id.img_bankinfo);
                holder.txt_Title = (TextView)convertView.findViewById(R.id.bankinTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.txt_Title.setText(listDatas.get(position).name);
            if (listDatas.get(position).bSelectStatus == true) {
                holder.img_SelectStatus.setImageResource(R.drawable.okorder);
            } else {
                holder.img_SelectStatus.setImageResource(R.drawable.chebox_noche);      
            }
            // The stored url is a path relative to the site's files directory and is prefixed
            // here.
            String imgurl = listDatas.get(position).getUrl();
            imgurl = "http://shop.example/sites/default/files/"+imgurl;
            mImageLoader.DisplayImage(imgurl, holder.img_Picture, false);
            final ViewHolder finalHolder = holder;
            holder.img_SelectStatus.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // Every row's flags are cleared first, so afterwards exactly one row is
                    // selected; then this row is marked and the list redrawn.
                    for (int i = 0; i < listDatas.size(); i++) {
                        listDatas.get(i).SelectStatus_imageResourceID = R.drawable.chebox_noche;
                        listDatas.get(i).bSelectStatus = false;
                    }
                    finalHolder.img_SelectStatus.setImageResource(R.drawable.okorder);
                    listDatas.get(nIndex).SelectStatus_imageResourceID = R.drawable.okorder;
                    listDatas.get(nIndex).bSelectStatus = true;
                    nPosition = nIndex;
                    Adapter.notifyDataSetChanged();   
                    }
            });
            return convertView;
        }

    }
    /**
     * Views of one row, cached in the row's tag so getView skips findViewById when a row is
     * reused.
     */
    public class ViewHolder {
        String url;

        public ImageButton img_SelectStatus;
        public ImageView img_Picture;
        public TextView txt_Title;
        public boolean SH_bSelectStatus;

    }
    /**
     * One payment option row: its display name, logo path and selection state. bSelectStatus
     * decides which checkbox image getView draws.
     */
    public static class RadioGroupProperties {
        public int SelectStatus_imageResourceID;
        public int Image_branch;
        public boolean bSelectStatus;
        public String name;
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        String url;

    }
}
