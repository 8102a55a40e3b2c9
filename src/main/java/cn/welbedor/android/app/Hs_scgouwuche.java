/*
 * Runs a shopping cart screen: it loads the signed-in user's cart lines, lets the user select rows
 * and change quantities, and sends the selected lines on to the order confirmation screen. Each
 * network request is a message object with an nIndex or flag. onCallback reads the reply into
 * fields such as listDatas, order_id and commerce_stock, then posts a result code to handler,
 * which does the view work. Quantity changes go through a stock query first and then a line-item
 * update, and isChangeTotalNum keeps a second tap out while one is in flight. Checkout first
 * fetches the shipping profile, then deletes the unselected lines, then changes the order status,
 * and only then opens confirm_order6.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_SixinAdapter;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_Product_CategoryMessage;
import cn.welbedor.android.app.message.hs_FreshgoodDetailedInfoMessage;
import cn.welbedor.android.app.model.CashDeliveryModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class Hs_scgouwuche extends IC_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, IC_SixinAdapter.OnDeleteListener,J_MessageCallback{
    /**
     * Built in onCreate but attached to the ListView only by the HTTP_SUCCUSS case; its getView
     * also rewrites the total label and the checkout button on every row bind.
     */
    public OnelistAdapter adapter;
    /**
     * Result codes that onCallback posts to handler, all offset from 10000; handleMessage switches
     * on these exact values.
     */
    public static final int HTTP_SUCCUSS_Code_in = 10000;
    public static final int HTTP_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 1;
    public static final int HTTP_ADDRESS_Code_in = HTTP_SUCCUSS_Code_in + 2;
    public static final int HTTP_NOT_ADDRESS_Code_in = HTTP_SUCCUSS_Code_in + 3;
    public static final int HTTP_DELETE_ITEM_Code_in = HTTP_SUCCUSS_Code_in + 4;
    public static final int HTTP_SEL_DELETEITEM_Code_in = HTTP_SUCCUSS_Code_in + 5;
    public static final int HTTP_CHECKOUT_CHECKOUT_in = HTTP_SUCCUSS_Code_in + 6;
    /**
     * Equal to HTTP_CHECKOUT_CHECKOUT_in (10006), so the order-status reply that onCallback posts
     * under this name is handled by the checkout case, which opens the confirmation screen.
     */
    public static final int HTTP_CHANGESTATUS_Code_in = HTTP_SUCCUSS_Code_in + 6;
    private static final int HTTP_CHANGECARTSTATUS_Code_in = HTTP_SUCCUSS_Code_in + 7;
    private static final int HTTP_GETSTOCK_Code_in = HTTP_SUCCUSS_Code_in + 8;
    private static final int HTTP_GETSTOCK2_CODE_IN = HTTP_SUCCUSS_Code_in + 9;
    private static final int HTTP_GETSTOCK3_CODE_IN = HTTP_SUCCUSS_Code_in + 109;
    /**
     * Posted for the reply to updateNumber; success reopens the quantity gate and recomputes
     * totals, failure reopens it and shows a toast.
     */
    private static final int HTTP_UPDATENUM_CODE_IN = HTTP_SUCCUSS_Code_in + 10;
    private static final int HTTP_UPDATENUM_FILE_CODE_IN = HTTP_SUCCUSS_Code_in + 11;
    /**
     * One entry per cart line in server order; the adapter, the totals methods and the checkout id
     * strings all index into it by row position, and a reload replaces the whole list rather than
     * clearing it.
     */
    public ArrayList<BuycarProperties> listDatas = new ArrayList<BuycarProperties>();
    /**
     * Records the nIndex of the last cart request sent from sendMessage or ChangeOrderStatus.
     */
    public int nIndexStatus;
    private ListView sh_baycar_list;
    private ImageButton imgbtn;
    public static String FINISH_ACTIVITY = "finish";
    private BroadcastControl receiver;
    private ImageView img_sel_Status;
    /**
     * totalPrice and freight are copied from the cart reply and passed unchanged to the
     * confirmation screen; productPrice is also rewritten by NewTotalNumber.
     */
    private String totalPrice;
    private String productPrice;
    private String freight;
    /**
     * Select-all toggle state: while false, the next tap on the header box clears every row; while
     * true, the next tap selects every row.
     */
    private boolean nFirst = false;
    private String order_id;
    private String profile_id;
    /**
     * Set from the shipping-profile reply and passed on only when the address screen variant is
     * opened.
     */
    private String songhuoshijian = "";
    private TextView txtTotalPrice;
    private Button sh_buycar_account;
    /**
     * Number of unselected rows counted by the address cases; deleteCarItem resets it to 0 before
     * sending the delete, so its second call falls through to ChangeOrderStatus.
     */
    private int nTotalDel = 0;
    // 待删除条目的ID
    String orderItemID = "";
    /**
     * Name and street from the shipping profile; szDelivery_address gets the region prefix in
     * onCallback, and whether it is empty decides which confirmation method runs.
     */
    String szname_info, szDelivery_address;
    /**
     * Display total as a string, written to txtTotalPrice on every getView; it is set by the cart
     * reply, by select-all, and by both totals methods.
     */
    private String szTotalPrice;
    private String province,city,area;
    /**
     * Taken from the cart reply and handed to the confirmation screen as a Serializable extra.
     */
    private ArrayList<CashDeliveryModel> field_op_limit_list;

    private String commerce_customer_shipping;
    /**
     * Number of units behind the checkout button label; the cart reply sets it to every loaded
     * unit, and select-all, NewTotalNumber and the quantity handlers adjust it.
     */
    private int nTotalCount;
    /**
     * Set when deleteCarItem finds nothing to delete and changes the order status; onRestart
     * reloads the cart once when it is set and then clears it.
     */
    private boolean isFlag;
    /**
     * Passed to setResult when leaving with the back button, together with the shared item count.
     */
    private static int RESULT_CODE = 1;
    /**
     * m_szNumber and m_hsProductID hold a pending quantity and line id while
     * ChangeOrderStatusToCart runs; ChangeCartStatus sends them once that reply comes back.
     */
    public String m_szNumber;
    private String m_hsProductID;
    public String nMixPrice;
    public String filename_detail_img;
    public String nMaxPrice;
    public String field_spec_entities;
    /**
     * Row position chosen by a long press, read when that dialog's confirm button reaches onClick.
     */
    private int nIndex_delete_productid;
    /**
     * Row whose stock query is in flight; the stock cases of handler use it both for the visible
     * child view and for the listDatas entry.
     */
    private int myIndex;
    protected Dialog mNoticeDialog;
    private Context context;
    /**
     * Comma-joined ids of unselected lines, built in the address cases and placed in the delete
     * URL when nIndex is 8.
     */
    private String MultiOrderID;
    /**
     * Keeps the checkout button from starting a second flow: set on the first tap, cleared by a
     * failure reply, by sureonclick, or when the confirmation screen is opened.
     */
    private boolean bConfirm_Result;
    private int temp;

    /**
     * Closes the nothing-selected dialog and clears bConfirm_Result so the checkout button works
     * again.
     */
    View.OnClickListener sureonclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mNoticeDialog != null) {
                mNoticeDialog.cancel();
            }
            bConfirm_Result = false;
        }
    };
    /**
     * Holds only the most recently started image download; DestroyAsyncTask cancels that one task
     * if it is still running.
     */
    public DrawableDownloadForNoticeTask mDownloadTask=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_scgouwuche);
        sh_baycar_list = (ListView) findViewById(R.id.gouwuche_list);
        imgbtn = (ImageButton) findViewById(R.id.back);
        nIndexStatus = 0;
        nIndex_delete_productid = 0;
        MultiOrderID = "";
        bConfirm_Result = false;
        isFlag =false;
        // Resets a flag on the shared Gouwuche state to false each time this screen is created.
        ds_ListFragmentActivity.Gouwuche.bResult_suport_huodaofukuan =false;
        // A user who is not signed in gets no request, so the list stays empty and no adapter is
        // attached.
        if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {
            sendMessage("cart",false,"first");
        }

        imgbtn.setOnClickListener(this);
        adapter = new OnelistAdapter(context);
        // 适配器在购物车载入后(HTTP_SUCCUSS)才装上，见 sendMessage

        txtTotalPrice = (TextView) findViewById(R.id.textView2);
        sh_buycar_account = (Button) findViewById(R.id.JiesuanBtn2);
        sh_buycar_account.setOnClickListener(this);

        img_sel_Status = (ImageView) findViewById(R.id.imageView1);
        // Either branch sets the label to the shared count, e.g. 3 gives 结算(3); a reload or a
        // total recalculation replaces it later.
        if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0) {
            String szText = "结算("+String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue)+")";
            sh_buycar_account.setText(szText);
        }
        else
        {
            String szText = "结算(" + String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue) + ")";
            sh_buycar_account.setText(szText);
        }
        // 条目全选全不选
        img_sel_Status.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unused")
            @Override
            public void onClick(View v) {
                // Updates only row state, szTotalPrice and nTotalCount; the visible labels change
                // because notifyDataSetChanged rebinds rows and getView writes both values.
                // Clearing sets 0.00 and 0; selecting adds price times quantity per row, e.g.
                // 2.5×3 plus 1.2×1 gives 8.7 and a count of 4.
                int nSize = listDatas.size();
                if (!nFirst) {
                    for (int i = 0; i < nSize; i++) {
                        listDatas.get(i).bSelectStatus = false;
                        nFirst = true;
                        img_sel_Status.setImageResource(R.drawable.chebox_noche);
                        listDatas.get(i).SelectStatus_imageResourceID = R.drawable.chebox_noche;
                        szTotalPrice = "0.00";
                        nTotalCount = 0;
                    }
                } else {
                    Float nSum = 0.0f;
                    int nTotalNumber = 0;
                    for (int i = 0; i < nSize; i++) {
                        listDatas.get(i).bSelectStatus = true;
                        listDatas.get(i).SelectStatus_imageResourceID = R.drawable.selectstatus;
                        nFirst = false;
                        img_sel_Status.setImageResource(R.drawable.selectstatus);
                        String szFloat = listDatas.get(i).hs_txtPrice;
                        String szNumber = String.valueOf(listDatas.get(i).Number);
                        float fprice = Float.parseFloat(szFloat);
                        float fNumber = Float.parseFloat(szNumber);

                        // Each float goes through Float.toString into BigDecimal so the product
                        // and the running sum use the decimal digits shown, e.g. 2.5×3 gives
                        // exactly 7.5, before being turned back into a float.
                        BigDecimal b1 = new BigDecimal(Float.toString(fprice));
                        BigDecimal b2 = new BigDecimal(Float.toString(fNumber));
                        Float fpriceA = b1.multiply(b2).floatValue();
                        nTotalNumber += Integer.valueOf(szNumber);

                        BigDecimal b11 = new BigDecimal(Float.toString(fpriceA));
                        BigDecimal b22 = new BigDecimal(Float.toString(nSum));
                        nSum = b22.add(b11).floatValue();
                    }
                    nTotalCount = nTotalNumber;
                    szTotalPrice = String.valueOf(nSum);
                }
                // Forces a relayout and rebind so every row redraws its checkbox and the total
                // labels are rewritten.
                sh_baycar_list.requestLayout();
                adapter.notifyDataSetChanged();
            }
        });

        sh_baycar_list.setOnItemClickListener(this);
        sh_baycar_list.setOnItemLongClickListener(this);
        // The receiver is registered for FINISH_ACTIVITY here and unregistered in onDestroy.
        receiver = new BroadcastControl(this, this);
        receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and cancels the last image task so neither outlives the screen.
        super.onDestroy();
        receiver.unregistBroad();
        adapter.DestroyAsyncTask();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 条目属性
    public class BuycarProperties {
        // 商品名称
        public String name;
        // 商品数量
        public int Number;
        // 商品ID
        public String hs_ProductID;
        // 商品价格
        public String hs_txtPrice;
        
        public String product_id;
        // 条目选择状态
        public boolean bSelectStatus;
        // 条目选择状态资源ID
        public int SelectStatus_imageResourceID;
        // 商品图片Url
        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String commerce_product;
    };

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back:
                    // Back recounts every row whatever its selection state, stores the count in
                    // the shared Gouwuche value and returns it as the result extra.
                    TotalAllNumber();
                    Intent intent = new Intent();
                    intent.putExtra("result", ds_ListFragmentActivity.Gouwuche.nTotalValue);
                    setResult(RESULT_CODE, intent);
                    finish();
                    break;
                case R.id.JiesuanBtn2:
                    // bResult ends true only when every row is unselected, e.g. [unselected,
                    // selected] sets true, then false and breaks; an empty list leaves it false,
                    // so the request is still sent.
                    if (!bConfirm_Result) {
                        bConfirm_Result = true;
                        boolean bResult = false;
                        int nSize = listDatas.size();
                        for (int i = 0; i < nSize; i++) {
                            if (listDatas.get(i).bSelectStatus) {
                                bResult = false;
                                break;
                            } else {
                                bResult = true;
                            }
                        }
                        if (bResult) {
                            mNoticeDialog = CreateDialogFactory.createDialog(this, getString(R.string.orderIdsfscgsxSel),
                                    sureonclick, false, getString(R.string.dialog_toast));
                        } else {

                            // The status text is ignored; bResult true asks for the shipping
                            // profile, and "first" shows the progress dialog.
                            sendMessage("是否已经添加地址",true,"first");
                        }
                    }
                    break;
                // The long-press dialog is created with this activity as its listener, so its
                // confirm button lands here and deletes one line with nIndex 9; that reply reloads
                // the cart.
                case R.id.suredialog:
                    if (mNoticeDialog != null) {
                        mNoticeDialog.dismiss();
                        mNoticeDialog = null;
                    }
                    String nItem = listDatas.get(nIndex_delete_productid).hs_ProductID;
                    // 删除条目
                    sendMessage(nItem, 9);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

    }

    public void getProductDetailedInfo(String ProductID){
        String httpurl_goodlist3 = "http://app.shop.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]="+ProductID+".json";
        String returnresult_freshgoods3 = get.httpget(httpurl_goodlist3);
        if (returnresult_freshgoods3 != null) {
            JSONObject item_3 = null;
            try {
                JSONObject jsonobject3 = new JSONObject(returnresult_freshgoods3);
                item_3 = jsonobject3.getJSONObject(ProductID);
                JSONArray field_images_detail = item_3.getJSONArray("field_images");
                // 只取第一张图片
                int c = 0;
                if (c < field_images_detail.length()){
                    String filename = field_images_detail.getJSONObject(c).getString("uri");
                    int nlen = filename.length();
                    filename_detail_img = filename.substring(9,nlen);
                }
                nMixPrice = item_3.getString("commerce_price_formatted");
                nMaxPrice = item_3.getString("field_listprice_formatted");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void SendMessage(int nIndex,String ProductID)
    {
        if(nIndex == 1){
            getProductDetailedInfo(ProductID);
            String nMixPrice1 = nMixPrice;
        }
    }
    /**
     * Sends the new quantity for one line item (callers append ".0", e.g. "4.0") with httpType 4.
     * The reply arrives in onCallback under the IC_Product_CategoryMessage branch and is turned
     * into one of the two update codes.
     */
    private void updateNumber(String line_item_id,String quantity) {

        IC_Product_CategoryMessage freshgoodmessage = new IC_Product_CategoryMessage(this);
        freshgoodmessage.httpType = 4;
        freshgoodmessage.mUrl = "http://app.shop.example/app/line-item/"+line_item_id+".json";
        freshgoodmessage._index = 3;
        freshgoodmessage.order_id = order_id;
        freshgoodmessage.szNumber = quantity;
        freshgoodmessage.mark = 3;
        freshgoodmessage.deliver();
    }
    /**
     * status is not read. bResult false requests the cart with nIndex 1 and bResult true requests
     * this uid's shipping profiles with nIndex 2, newest first. Only flag "second" skips the
     * progress dialog; onRestart passes "" and still gets one.
     */
    private void sendMessage(String status,boolean bResult,String flag) {
        IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(Hs_scgouwuche.this);

        String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
        if(!bResult) {
            // 条目在后台线程(onCallback)填充：先摘下适配器，否则 ListView 布局时抛 IllegalStateException
            sh_baycar_list.setAdapter(null);
            nIndexStatus = 1;
            mIc_BuyCarMessage.nIndex = 1;
            mIc_BuyCarMessage.httpType = 0;
            mIc_BuyCarMessage.mark = 1;
            try {
                // URLEncoder turns "<>" into %3C%3E for the filter; if encoding throws, the
                // exception is swallowed and mUrl keeps whatever value the message set.
                mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/cart.json?filter[status]=checkout_review&filter_op[status]=" + URLEncoder.encode("<>", "utf-8");
            } catch (Exception e) {
            }
        }
        else{
            nIndexStatus = 2;
            mIc_BuyCarMessage.nIndex = 2;
            mIc_BuyCarMessage.httpType = 0;
            mIc_BuyCarMessage.mark = 1;
            mIc_BuyCarMessage.commerce_customer_shipping = commerce_customer_shipping;
            mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/entity_commerce_customer_profile.json?fields=profile_id,commerce_customer_address,field_sjhm,field_arrived_time&parameters[uid]=" + Uid + "&parameters[status]=1&parameters[type]=shipping&page=0&pagesize=20&sort=changed&direction=DESC";

        }
        mIc_BuyCarMessage.deliver();
        // The request is delivered before the progress dialog is built; the dialog is given the
        // message object.
        if(!flag.equals("second")) {
            mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading),
                    mIc_BuyCarMessage);
        }
    }
    /**
     * Runs the view work for codes posted by onCallback. An exception inside any case is printed
     * and the rest of that case is skipped, and the early returns also skip super.handleMessage.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HTTP_SUCCUSS_Code_in:
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // listDatas is now filled, so the adapter can be attached; an empty cart
                        // switches to IC_GouwucheNull and closes this screen.
                        sh_baycar_list.setAdapter(adapter);
                        int nSize = listDatas.size();
                        if (nSize == 0) {
                            Intent intent = new Intent(Hs_scgouwuche.this, IC_GouwucheNull.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case HTTP_FAIL_Code_in:
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // A failure reopens both the checkout button and the quantity gate; a
                        // toast appears only for a non-empty message, and the catch in onCallback
                        // posts null.
                        bConfirm_Result = false;
                        isChangeTotalNum = true;

                        String error = (String) msg.obj;
                        if (error != null && error.length() > 0) {
                            Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                        }
                        break;
                    // 是否存在地址
                    case HTTP_ADDRESS_Code_in:
                        // Collects the unselected rows, e.g. ids 11 and 14 give orderItemID
                        // "11&14", MultiOrderID "11,14" and nTotalDel 2. Any unselected rows are
                        // deleted first; with none, the order status changes straight away.
                        orderItemID = "";
                        MultiOrderID = "";
                        for (int i = 0; i < listDatas.size(); i++) {
                            if (!listDatas.get(i).bSelectStatus) {
                                if (orderItemID.isEmpty()) {
                                    orderItemID += listDatas.get(i).hs_ProductID;
                                    MultiOrderID += listDatas.get(i).hs_ProductID;
                                } else {
                                    orderItemID += "&";
                                    orderItemID += listDatas.get(i).hs_ProductID;
                                    MultiOrderID += ",";
                                    MultiOrderID += listDatas.get(i).hs_ProductID;
                                }
                                nTotalDel++;
                            }
                        }
                        if (nTotalDel > 0) {
                            deleteCarItem();
                        }
                        else
                        {
                            ChangeOrderStatus();
                        }
                        break;
                    // 是否存在地址
                    case HTTP_NOT_ADDRESS_Code_in:
                        orderItemID = "";
                        MultiOrderID = "";
                        for (int i = 0; i < listDatas.size(); i++) {
                            if (!listDatas.get(i).bSelectStatus) {
                                if (orderItemID.isEmpty()) {
                                    orderItemID += listDatas.get(i).hs_ProductID;
                                    MultiOrderID += listDatas.get(i).hs_ProductID;
                                } else {
                                    orderItemID += "&";
                                    MultiOrderID += ",";
                                    orderItemID += listDatas.get(i).hs_ProductID;
                                    MultiOrderID += listDatas.get(i).hs_ProductID;
                                }
                                nTotalDel++;
                            }
                        }
                        if (nTotalDel > 0) {
                            deleteCarItem();
                        }
                        else
                        {
                            ChangeOrderStatus();
                        }
                        break;
                    // The order was set back by ChangeOrderStatusToCart (nIndex 1002), so the
                    // saved quantity can now be sent.
                    case HTTP_CHANGECARTSTATUS_Code_in: {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        ChangeCartStatus();
                        break;
                    }
                    // Reply to the bulk delete; nTotalDel is already 0, so deleteCarItem moves on
                    // to ChangeOrderStatus and sets isFlag.
                    case HTTP_DELETE_ITEM_Code_in:
                        deleteCarItem();
                        break;
                    // 修改购物车集合
                    case HTTP_SEL_DELETEITEM_Code_in:
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        UpdateDatelistView();
                        break;
                    // Also reached by the order-status reply through the shared value 10006; an
                    // empty address opens the screen without address fields.
                    case HTTP_CHECKOUT_CHECKOUT_in:
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        if (szDelivery_address.isEmpty()) {
                            Openconfirm_order6();
                        } else {
                            Open_address_confirm_order6();
                        }
                        break;
                    // Plus flow after the stock reply. The row view is found by myIndex minus the
                    // first visible position. The shown number plus one is compared with the stock
                    // as a double, e.g. shown 4 and stock "4" gives 5 > 4, so a toast appears and
                    // the gate reopens.
                    case HTTP_GETSTOCK_Code_in:{
                        View view = sh_baycar_list.getChildAt(myIndex
                                - sh_baycar_list.getFirstVisiblePosition());
                        Button btn_Reduce = (Button) view
                                .findViewById(R.id.btn_Reduce);
                        Button btn_Add1 = (Button) view
                                .findViewById(R.id.btn_Add);
                        TextView NumberCount = (TextView) view
                                .findViewById(R.id.product_number);
                        String szNumber = NumberCount.getText().toString();
                        int nNumber = new Integer(szNumber);
                        nNumber+=1;
                        szNumber = String.valueOf(nNumber);
                        if(nNumber>Double.parseDouble(commerce_stock)){
                            isChangeTotalNum = true;
                            btn_Add1.setBackgroundResource(R.drawable.add1_unpress);
                            Toast.makeText(Hs_scgouwuche.this, "该商品库存不足！",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        nTotalCount+=1;
                        btn_Reduce.setBackgroundResource(R.drawable.reduce1);
                        // A selected row keeps the gate closed until the update reply; an
                        // unselected row changes only locally and reopens the gate at once.
                        if (listDatas.get(myIndex).bSelectStatus) {
                            String httpUrl = "http://app.shop.example/app/line-item/";
                            httpUrl += listDatas.get(myIndex).hs_ProductID;
                            httpUrl += ".json";
                            m_hsProductID = listDatas.get(myIndex).hs_ProductID;
                            m_szNumber =  szNumber;
                            // When the shared CartStatus is checkout_checkout, the order is first
                            // set back, and the quantity saved in m_szNumber is sent by
                            // ChangeCartStatus after that reply.
                            if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
                                ChangeOrderStatusToCart();
                            }
                            else{
                                updateNumber(listDatas.get(myIndex).hs_ProductID,szNumber + ".0");
                            }
                        } else isChangeTotalNum = true;

                        // Screen and data take the new number before the server confirms it.
                        NumberCount.setText(szNumber);
                        listDatas.get(myIndex).Number = nNumber;

                        break;
                    }
                    // Edit flow after the stock reply: the entered text must be non-empty, not "0"
                    // and within stock, and non-numeric text throws into the catch.
                    case HTTP_GETSTOCK2_CODE_IN:{
                        View editview = sh_baycar_list.getChildAt(myIndex
                                - sh_baycar_list.getFirstVisiblePosition());
                        Button btn_Reduce = (Button) editview
                                .findViewById(R.id.btn_Reduce);

                        Button btn_Add = (Button) editview
                                .findViewById(R.id.btn_Add);

                        TextView editNumberCount = (TextView) editview
                                .findViewById(R.id.product_number);
                        String oldnum = editNumberCount.getText().toString();

                        String product_num = CreateDialogFactory.mTextView.getText().toString();
                        String szeditNumber = product_num;

                        if (product_num == null || "".equals(product_num)) {
                            Toast.makeText(Hs_scgouwuche.this,
                                    "请输入购买商品数量！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (product_num.equals("0")) {
                            Toast.makeText(Hs_scgouwuche.this,
                                    "购买商品数量必须大于0！",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int editnNumber = new Integer(szeditNumber);
                        if(editnNumber>Double.parseDouble(commerce_stock)){
                            isChangeTotalNum = true;
                            Toast.makeText(Hs_scgouwuche.this, "该商品库存不足！",
                                    Toast.LENGTH_SHORT).show();
                            return;

                        }
                        // nTotalCount moves by the difference, e.g. old 3 and new 7 adds 4; an
                        // equal value returns without sending anything.
                        if(Integer.parseInt(product_num)>Integer.parseInt(oldnum)){
                            nTotalCount+=(Integer.parseInt(product_num)-Integer.parseInt(oldnum));
                        }
                        else if(Integer.parseInt(product_num)<Integer.parseInt(oldnum)){
                            nTotalCount-=(Integer.parseInt(oldnum)-Integer.parseInt(product_num));
                        }
                        else{
                            return;
                        }
                        btn_Add.setBackgroundResource(R.drawable.add1);
                        btn_Reduce.setBackgroundResource(R.drawable.reduce1);
                        if (listDatas.get(myIndex).bSelectStatus) {
                            String httpUrl = "http://app.shop.example/app/line-item/";
                            httpUrl += listDatas.get(myIndex).hs_ProductID;
                            httpUrl += ".json";
                            m_hsProductID = listDatas.get(myIndex).hs_ProductID;
                            m_szNumber =  szeditNumber;
                            if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
                                ChangeOrderStatusToCart();
                            }
                            else{
                                updateNumber(listDatas.get(myIndex).hs_ProductID,szeditNumber + ".0");
                            }
                        } else isChangeTotalNum = true;

                        editNumberCount.setText(szeditNumber);
                        listDatas.get(myIndex).Number = editnNumber;

                        break;

                    }
                    case HTTP_UPDATENUM_CODE_IN:{
                        // Reopens the gate before NewTotalNumber so that the shared Gouwuche count
                        // is also updated.
                        isChangeTotalNum = true;
                        NewTotalNumber();
                        break;
                    }
                    case HTTP_UPDATENUM_FILE_CODE_IN:{
                        isChangeTotalNum = true;
                        Toast.makeText(Hs_scgouwuche.this, "修改数量失败！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Branches on the business code and casts msg to the matching message class. Fields are filled
     * here and every screen change is posted to handler. Any exception posts HTTP_FAIL with a null
     * message, so no toast appears, and the method returns false in every case.
     */
    @Override
    public boolean onCallback(IC_Message msg) {

        try {
            String code = msg.getBusinessCode();
            String errorCode = msg.getErrorcode();
            if ("2014082215".equals(code)) {
                IC_BuyCarMessage mIC_LoginMessage = (IC_BuyCarMessage) msg;
                if ("0000000000".equals(errorCode)) {
                    // Reset before the cart loop adds up every loaded unit; other nIndex replies
                    // also reset it, and the next total recalculation restores it.
                    nTotalCount = 0;

                    if(mIC_LoginMessage.nIndex == 1) {
                        field_op_limit_list = mIC_LoginMessage.field_op_limit_list;
                        order_id = mIC_LoginMessage.order_id;
                        commerce_customer_shipping = mIC_LoginMessage.commerce_customer_shipping;
                        szTotalPrice = mIC_LoginMessage.productPrice;
                        int nSize = mIC_LoginMessage.name_list.size();
                        // The cart price arrives in cents, e.g. "1250" gives 12.5, which goes
                        // through formatMoney, and "50" gives 0.5, which is kept as "0.5".
                        if(szTotalPrice != null) {
                            float num = Float.parseFloat(szTotalPrice)/100;
                            if(num >= 1){
                                szTotalPrice = PublicTools.formatMoney(num+"",2);
                            }
                            else{
                                szTotalPrice = num+"";
                            }
                        }
                        if (nSize > 0) {
                            // Lines with no name_list entry are skipped. For each entry the key
                            // becomes the name and the value the product id, and the image path is
                            // fetched for that id; if a map held several entries, the last one
                            // would win.
                            for (int i = 0; i < mIC_LoginMessage.listProductItemID.size(); i++) {
                                BuycarProperties buycarProperties = new BuycarProperties();
                                buycarProperties.hs_ProductID = mIC_LoginMessage.listProductItemID.get(i);
                                Map<String, String> map = mIC_LoginMessage.name_list.get(buycarProperties.hs_ProductID);
                                if (map == null) continue;
                                for (String key : map.keySet()) {
                                    buycarProperties.name = key;
                                    buycarProperties.product_id = map.get(key);
                                    String ProhttpURL = "http://app.shop.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_spec_entities,field_op_support&filter[status]=1&filter[product_id]=";
                                    ProhttpURL += map.get(key);
                                    buycarProperties.hs_ProductID = mIC_LoginMessage.listProductItemID.get(i);
                                    String returnresult = get.getHttp2(ProhttpURL, map.get(key));
                                    String picHttpURL = "http://app.shop.example/sites/default/files/";
                                    picHttpURL += returnresult;
                                    buycarProperties.setUrl(picHttpURL);
                                }

                                // The key is the quantity and the value the price, e.g. key "2.00"
                                // and value "¥5.80" give Number 2 and price "5.80". A key without
                                // "." or a missing map throws, which ends in HTTP_FAIL.
                                map = mIC_LoginMessage.category_list.get(buycarProperties.hs_ProductID);
                                // 商品Price
                                for (String key : map.keySet()) {
                                    String fPrice = map.get(key);
                                    fPrice = fPrice.replace("¥", "");
                                    buycarProperties.hs_txtPrice = fPrice;
                                    int nIndex = key.indexOf(".");
                                    key = key.substring(0, nIndex);
                                    buycarProperties.Number = Integer.valueOf(key);
                                    nTotalCount += Integer
                                            .valueOf(key);
                                }
                                // Every loaded row starts selected, matching the header box's
                                // default checked image.
                                buycarProperties.SelectStatus_imageResourceID = R.drawable.selectstatus;
                                buycarProperties.bSelectStatus = true;
                                listDatas.add(buycarProperties);

                            }
                        }
                        productPrice = mIC_LoginMessage.productPrice;
                        totalPrice = mIC_LoginMessage.totalPrice;
                        freight = mIC_LoginMessage.freight;
                        // The shared count is set to every unit in the cart, selected or not.
                        ds_ListFragmentActivity.Gouwuche.nTotalValue = nTotalCount;
                        handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);

                    }
                    else if(mIC_LoginMessage.nIndex == 2)
                    {
                        szname_info = mIC_LoginMessage.szname_info;
                        szDelivery_address = mIC_LoginMessage.szDelivery_address;
                        province = mIC_LoginMessage.province;
                        city = mIC_LoginMessage.city;
                        area = mIC_LoginMessage.area;
                        // The region is prefixed to the street, with the city left out when it
                        // equals the province, e.g. P, P, A, S gives "PAS" and P, C, A, S gives
                        // "PCAS"; a null province or city keeps the bare street.
                        if(province!=null&&city!=null){
                            if(province.equals(city)){
                                szDelivery_address = province+area+szDelivery_address;
                            }
                            else{
                                szDelivery_address = province+city+area+szDelivery_address;
                            }
                        }
                        profile_id = mIC_LoginMessage.profile_id;
                        songhuoshijian = mIC_LoginMessage.songhuoshijian;
                        // A non-empty profile_id and a non-null name count as an address; a null
                        // profile_id throws and ends in HTTP_FAIL.
                        if (profile_id.length() > 0 && szname_info != null) {
                            handler.sendEmptyMessage(HTTP_ADDRESS_Code_in);
                        } else {
                            handler.sendEmptyMessage(HTTP_NOT_ADDRESS_Code_in);
                        }
                    }
                    else if(mIC_LoginMessage.nIndex == 8)
                    {
                        handler.sendEmptyMessage(HTTP_DELETE_ITEM_Code_in);
                    }
                    else if(mIC_LoginMessage.nIndex == 9)
                    {
                        handler.sendEmptyMessage(HTTP_SEL_DELETEITEM_Code_in);
                    }
                    else if(mIC_LoginMessage.nIndex == 1001)
                    {
                        handler.sendEmptyMessage(HTTP_CHANGESTATUS_Code_in);
                    }
                    else if(mIC_LoginMessage.nIndex == 1002)
                    {
                        handler.sendEmptyMessage(HTTP_CHANGECARTSTATUS_Code_in);
                    }
                } else {
                    handler.obtainMessage(HTTP_FAIL_Code_in, mIC_LoginMessage.getReturnMessage()).sendToTarget();
                }
            }
            // 获取到库存；
            else if ("2014091613".equals(code)) {
                hs_FreshgoodDetailedInfoMessage mIC_DetailedInfoMessage = (hs_FreshgoodDetailedInfoMessage) msg;
                if ("0000000000".equals(errorCode)) {
                    // The stock is kept as a string; flag, set by the tapped control, decides
                    // which handler path compares it with the new quantity.
                    commerce_stock = mIC_DetailedInfoMessage.commerce_stock;
                    if(flag == 0) {
                        handler.sendEmptyMessage(HTTP_GETSTOCK_Code_in);
                    }
                    else if(flag == 1) {
                        handler.sendEmptyMessage(HTTP_GETSTOCK2_CODE_IN);
                    }
                    else if(flag == 2)
                    {
                        handler.sendEmptyMessage(HTTP_GETSTOCK3_CODE_IN);
                    }
                } else {
                    // A failed stock query only reopens the gate, so the number on screen does not
                    // change.
                    isChangeTotalNum = true;
                }
            }
            else if ("2014121316".equals(code)) { //修改数量结果
                IC_Product_CategoryMessage message = (IC_Product_CategoryMessage) msg;
                if ("0000000000".equals(errorCode)) {
                    handler.sendEmptyMessage(HTTP_UPDATENUM_CODE_IN);
                }
                else {
                    handler.sendEmptyMessage(HTTP_UPDATENUM_FILE_CODE_IN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(HTTP_FAIL_Code_in, null).sendToTarget();
        }

        return false;
    }

    // 有地址进入结算页面
    private void Open_address_confirm_order6() {
        // Totals are recomputed from the selected rows first, so the price extra read from
        // txtTotalPrice matches the current selection.
        isChangeTotalNum = true;
        NewTotalNumber();
        Bundle bundleData = new Bundle();
        bundleData.putString("price", txtTotalPrice.getText().toString());
        bundleData.putString("szname_info", szname_info);
        bundleData.putString("szDelivery_address", szDelivery_address);
        bundleData.putString("province", province);
        bundleData.putSerializable("field_op_limit_list", field_op_limit_list);
        bundleData.putString("city", city);
        bundleData.putString("area", area);
        bundleData.putString("order_id", order_id);
        bundleData.putString("profile_id", profile_id);
        bundleData.putString("songhuoshijian", songhuoshijian);
        bundleData.putString("orderItemID", orderItemID);
        bundleData.putString("productPrice", productPrice);
        bundleData.putString("totalPrice", totalPrice);
        bundleData.putString("freight", freight);

        Intent intent = new Intent(this, confirm_order6.class);
        intent.putExtras(bundleData);
        bConfirm_Result = false;

        startActivity(intent);
    }

    // 无地址进入结算页面
    private void Openconfirm_order6() {
        // Unlike the address variant, totals are not recomputed, and the street and delivery-time
        // extras are left out; the price comes from the label text as it stands.
        Bundle bundleData2 = new Bundle();
        bundleData2.putString("price", txtTotalPrice.getText().toString());
        bundleData2.putString("profile_id", profile_id);
        bundleData2.putString("order_id", order_id);
        bundleData2.putString("szname_info", szname_info);
        bundleData2.putSerializable("field_op_limit_list", field_op_limit_list);
        bundleData2.putString("province", province);
        bundleData2.putString("city", city);
        bundleData2.putString("area", area);
        bundleData2.putString("orderItemID", orderItemID);
        bundleData2.putString("productPrice", productPrice);
        bundleData2.putString("totalPrice", totalPrice);
        bundleData2.putString("freight", freight);
        Intent intent2 = new Intent(Hs_scgouwuche.this, confirm_order6.class);
        intent2.putExtras(bundleData2);
        bConfirm_Result = false;
        startActivity(intent2);
    }

    // 刷新界面数据
    private void UpdateDatelistView() {
        // A fresh list replaces the old one; the adapter reads the listDatas field on each call,
        // so it sees the new rows after the reload attaches it.
        listDatas = new ArrayList<BuycarProperties>();
        sendMessage("cart",false, "first");
    }
    /**
     * Quantity gate: a plus or minus tap closes it, and the update reply, a failure, a failed
     * stock query or a local-only change reopens it; while it is closed, those taps are ignored
     * and NewTotalNumber leaves the shared count alone.
     */
    private boolean isChangeTotalNum = true;
    /**
     * Adds price times quantity over selected rows only, e.g. two selected rows at 2.50×2 and
     * 1.00×0 give "5.00" and a count of 2. productPrice becomes that sum times 100 as a string,
     * here "500.0"; totals of 1 or more go through formatMoney for display.
     */
    private void NewTotalNumber() {
        Float nSum = 0.0f;
        int nTotalNumber = 0;
        int nSize = listDatas.size();
        for (int i = 0; i < nSize; i++) {
            if (listDatas.get(i).bSelectStatus) {

                String szFloat = listDatas.get(i).hs_txtPrice;
                String szNumber = String.valueOf(listDatas.get(i).Number);
                float fprice = Float.parseFloat(szFloat);
                float fNumber = Float.parseFloat(szNumber);

                BigDecimal b1 = new BigDecimal(Float.toString(fprice));
                BigDecimal b2 = new BigDecimal(Float.toString(fNumber));
                Float fpriceA = b1.multiply(b2).floatValue();

                BigDecimal b11 = new BigDecimal(Float.toString(fpriceA));
                BigDecimal b22 = new BigDecimal(Float.toString(nSum));
                nSum = b22.add(b11).floatValue();
                nTotalNumber += Integer.valueOf(szNumber);
            }
        }
        nTotalCount = nTotalNumber;
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
        szTotalPrice = df.format(nSum);// 返回的是String类型的
        String szJIesuan = "结算(" + String.valueOf(nTotalCount) + ")";
        sh_buycar_account.setText(szJIesuan);
        productPrice = String.valueOf(Double.parseDouble(szTotalPrice)*100);
        if (nSum >= 1) {
            txtTotalPrice.setText(PublicTools.formatMoney(szTotalPrice, 2));
        } else {
            txtTotalPrice.setText(szTotalPrice);
        }
        if(isChangeTotalNum){
            ds_ListFragmentActivity.Gouwuche.nTotalValue = nTotalCount;
        }
    }

    // 离开购物车总的商品数量和价格
    private void TotalAllNumber() {
        int nSize = listDatas.size();
        int nSum = 0;
        Float fSum = 0.0f;
        for (int i = 0; i < nSize; i++) {
            String szFloat = listDatas.get(i).hs_txtPrice;
            String szNumber = String.valueOf(listDatas.get(i).Number);
            int nCount = listDatas.get(i).Number;
            nSum += nCount;
            float fprice = Float.parseFloat(szFloat);
            float fNumber = Float.parseFloat(szNumber);

            BigDecimal b1 = new BigDecimal(Float.toString(fprice));
            BigDecimal b2 = new BigDecimal(Float.toString(fNumber));
            Float fpriceA = b1.multiply(b2).floatValue();
            fSum += fpriceA;

        }
        ds_ListFragmentActivity.Gouwuche.nTotalValue = nSum;
        nTotalCount = nSum;

        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
        szTotalPrice = df.format(fSum);// 返回的是String类型的
        String szJIesuan = "结算(" + String.valueOf(nSum) + ")";
        sh_buycar_account.setText(szJIesuan);
        if (fSum >= 1) {
            txtTotalPrice.setText(PublicTools.formatMoney(szTotalPrice, 2));
        } else {
            txtTotalPrice.setText(szTotalPrice);
        }
    }

    /**
     * With unselected rows pending, it resets the counter and sends one delete with nIndex 8.
     * sendMessage then puts MultiOrderID in the URL, so all ids go in one request, e.g. order 5
     * with "11,14" gives 5-11,14. With nothing pending it changes the order status and sets
     * isFlag.
     */
    private void deleteCarItem() {
        String[] OrderItemarry = orderItemID.split("&");
        if (nTotalDel > 0) {
            nTotalDel = 0;
            String orderItemID = OrderItemarry[nTotalDel];
            sendMessage(orderItemID, 8);
        } else {
            ChangeOrderStatus();
            isFlag = true;
        }
    }
    /**
     * Updates the order with httpType 4 and nIndex 1001; onCallback maps the reply to
     * HTTP_CHANGESTATUS_Code_in, which opens the confirmation screen.
     */
    private void ChangeOrderStatus() {
        IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(Hs_scgouwuche.this);
        String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
        nIndexStatus = 1001;
        mIc_BuyCarMessage.httpType = 4;
        mIc_BuyCarMessage.nIndex = 1001;
        mIc_BuyCarMessage.mark = 3;
        mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/order/" + order_id
                + ".json";
        mIc_BuyCarMessage.deliver();
    }
    // 删除条目
    private void sendMessage(String line_item_id, int nIndex) {

        IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(Hs_scgouwuche.this);
        nIndexStatus = nIndex;
        mIc_BuyCarMessage.nIndex = nIndex;
        mIc_BuyCarMessage.httpType = 5;
        mIc_BuyCarMessage.mark = 3;
        if(nIndex == 8){
            line_item_id = MultiOrderID;
        }
        mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/line-item/" + order_id + "-" + line_item_id + ".json";
        mIc_BuyCarMessage.deliver();

    }

    /**
     * Same order request as ChangeOrderStatus but with nIndex 1002, whose reply leads to
     * ChangeCartStatus; nIndexStatus is left unchanged here.
     */
    private void ChangeOrderStatusToCart() {
        IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(Hs_scgouwuche.this);
        String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
        mIc_BuyCarMessage.httpType = 4;
        mIc_BuyCarMessage.nIndex = 1002;
        mIc_BuyCarMessage.mark = 3;
        mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/order/" + order_id
                + ".json";
        mIc_BuyCarMessage.deliver();

    }

    private void ChangeCartStatus() {
        // Sends the quantity saved by the handler or minus button after the order status reply,
        // with ".0" appended as in the direct path.
        updateNumber(m_hsProductID,m_szNumber+".0");
    }

    private String product_id = "";
    /**
     * Last stock value from onCallback; the handler parses it with Double.parseDouble, so it holds
     * a number only after a successful stock reply.
     */
    private String commerce_stock = "";
    /**
     * Asks only for commerce_stock of one product id; the reply comes back with the stock business
     * code in onCallback, which sends it on according to flag.
     */
    public void getStock(String productId) {
        hs_FreshgoodDetailedInfoMessage freshgoodmessage = new hs_FreshgoodDetailedInfoMessage(this);
        freshgoodmessage.httpType = 0;
        freshgoodmessage.mUrl = "http://app.shop.example/app/product.json?fields=commerce_stock&filter[status]=1&filter[product_id]=" + productId;
        freshgoodmessage.nIndex = 101;
        freshgoodmessage.product_id = productId;
        freshgoodmessage.deliver();
    }
    public void TotalPrice(float fPrice){
        String qq = "3.1415926535";
        Float aa = Float.valueOf(qq);
        System.out.println("********"+aa);
    }
    /**
     * The open quantity edit dialog, dismissed and cleared once a non-empty value is confirmed.
     */
    protected Dialog editdialog;
    // 库存查询结果的用途：0 加一，1 编辑数量，2 未使用
    private int flag = 0;

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                   final int position, long arg3) {
        // The position is stored before the dialog opens because onClick reads it when confirm is
        // pressed; returning true consumes the long press.
        nIndex_delete_productid = position;
        mNoticeDialog = CreateDialogFactory.createDialog(Hs_scgouwuche.this, getString(R.string.orderIdsfscgsx),
                this, true, getString(R.string.dialog_toast));
        return true;
    }

    @Override
    public void onDelete(int position) {

    }
    /**
     * Cached child views of one row, stored as the row's tag; the click listeners read selection
     * from listDatas, not from SH_bSelectStatus.
     */
    public class BuycarViewHolder {
        public TextView txt_Title;

        public ImageView img_SelectStatus;

        public boolean SH_bSelectStatus;

        public ImageView img_Picture;

        public TextView txtPrice;

        public TextView NumberCount;

        public Button btnReduce;

        public Button btnAdd;

        String url;
    }
    /**
     * Binds listDatas rows directly by position and attaches the row's click handlers. These
     * handlers share myIndex, flag, isChangeTotalNum and the total fields with the activity.
     */
    private class OnelistAdapter extends BaseAdapter {

        private BuycarViewHolder holder;

        private ImageLoader mImageLoader;

        private int nAccount = 0;

        Context context;

        HashMap<String, Drawable> imgCache;

        AsyncImageLoader loader;

        HashMap<Integer, TagInfo> tag_map;

        private Set<Integer> category_set = null;

        private Iterator<Integer> category_it = null;

        public OnelistAdapter(Context context) {
            this.context = context;
            imgCache = new HashMap<String, Drawable>();
            loader = new AsyncImageLoader();
            tag_map = new HashMap<Integer, TagInfo>();
        }
        public void DestroyAsyncTask() {
            // Only the last task stored in mDownloadTask can be cancelled; earlier row downloads
            // keep running.
            if (mDownloadTask!=null&&mDownloadTask.getStatus() ==AsyncTask.Status.RUNNING) {
                // 需要cancel的逻辑,防止对一个已经被回收的对象操作
                mDownloadTask.cancel(true); // 中断正在下载图片的AsyncTask
            }

        }

        @Override
        public int getCount() {
            return listDatas.size();
        }

        @Override
        public BuycarProperties getItem(int position) {
            return listDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;

        }
        public float mul(float v1, float v2) {
            BigDecimal b1 = new BigDecimal(Float.toString(v1));
            BigDecimal b2 = new BigDecimal(Float.toString(v2));
            return b1.multiply(b2).floatValue();
        }
        // 修改结算按钮上的数量
        private void UpdateCarNumber(int nSum) {
            ds_ListFragmentActivity.Gouwuche.nTotalValue = nSum;
            String szJIesuan = "结算(" + String.valueOf(nSum) + ")";
            sh_buycar_account.setText(szJIesuan);
        }
        /**
         * Reuses convertView through its holder tag, and sets every listener again on each bind so
         * it acts on the row's current position held in nIndex.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final int nIndex = position;
            BuycarViewHolder holder;
            if (convertView == null) {
                convertView = (ViewGroup) LayoutInflater
                        .from(getApplicationContext()).inflate(
                                R.layout.hs_scgouwuchelistview, null);
                holder = new BuycarViewHolder();
                holder.txt_Title = (TextView) convertView.findViewById(R.id.good_title);
                holder.img_SelectStatus = (ImageView) convertView.findViewById(R.id.cb_buycar);
                holder.img_Picture = (ImageView) convertView.findViewById(R.id.good_picture);
                holder.txtPrice = (TextView) convertView.findViewById(R.id.product_fprice);
                holder.btnReduce = (Button) convertView.findViewById(R.id.btn_Reduce);
                holder.NumberCount = (TextView) convertView.findViewById(R.id.product_number);
                holder.btnAdd = (Button) convertView.findViewById(R.id.btn_Add);

                convertView.setTag(holder);
            } else {
                holder = (BuycarViewHolder) convertView.getTag();
            }

            holder.txt_Title.setText(getItem(position).name);
            holder.NumberCount.setText(String.valueOf(getItem(position).Number));
            holder.img_SelectStatus
                    .setImageResource(getItem(position).SelectStatus_imageResourceID);
            holder.SH_bSelectStatus = getItem(position).bSelectStatus;

            holder.txtPrice.setText(getItem(position).hs_txtPrice);

            final String imgurl  = listDatas.get(position).getUrl();
            String image_url=imgurl;
            // Looks up the URL in the application's memory cache; on a miss the placeholder is
            // shown and a download task is started for this ImageView.
            if (image_url != null && image_url.length() > 0) {
                Bitmap bitmap = IntelligentCommunityApplication.getInstance().getBitmapFromMemCache(image_url);
                if(bitmap ==null) {
                    holder.img_Picture.setImageResource(R.drawable.myorder_picture);

                    mDownloadTask = new DrawableDownloadForNoticeTask();
                    mDownloadTask.execute(image_url, holder.img_Picture,R.drawable.myorder_picture);
                }else{
                    holder.img_Picture.setImageBitmap(bitmap);
                }
            } else {
                holder.img_Picture
                        .setImageResource(R.drawable.myorder_picture);

            }
            // A local copy of holder for the listeners below, so each one works on this row's
            // views.
            BuycarViewHolder holder1 = holder;
            // Tapping the number opens an edit dialog. Confirming empty text toasts and keeps the
            // dialog open, and the same value closes it without a request. A different value sets
            // flag 1 and queries stock, which leads to HTTP_GETSTOCK2_CODE_IN.
            holder.NumberCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myIndex = nIndex;
                    editdialog = CreateDialogFactory.createEditDialog(
                            Hs_scgouwuche.this, holder1.NumberCount.getText().toString(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(CreateDialogFactory.mTextView.getText().toString().equals("")){
                                        Toast.makeText(Hs_scgouwuche.this, "请输入购买商品数量！",
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        if (editdialog != null) {
                                            editdialog.dismiss();
                                            editdialog = null;
                                        }
                                        flag = 1;
                                        String oldnum = holder1.NumberCount.getText().toString();
                                        String product_num = CreateDialogFactory.mTextView.getText().toString();
                                        if(oldnum.equals(product_num)){
                                            return;
                                        }
                                        else{
                                            getStock(listDatas.get(myIndex).product_id);
                                        }
                                    }
                                }
                            }, true, "修改数量");

                }
            });

            // Every bind writes the shared total and count, which is how select-all and reload
            // results reach the screen.
            txtTotalPrice.setText(szTotalPrice);
            String szJIesuan = "结算("+String.valueOf(nTotalCount)+")";
            sh_buycar_account.setText(szJIesuan);
            holder.img_Picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commerce_product = listDatas.get(nIndex).commerce_product;
                }
            });
            // Toggles this row and sets the header box from the counts: all selected shows
            // selectstatus, none shows chebox_noche, a mix shows chebox_unnoche; e.g. 3 rows with
            // 1 unselected gives the mixed image. NewTotalNumber then recomputes totals from the
            // selected rows.
            holder.img_SelectStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Float fTotalPrice = 0.0f;
                    String szNumber = holder1.NumberCount.getText().toString();// 商品数量
                    String szFloat = holder1.txtPrice.getText().toString();

                    float fprice = Float.parseFloat(szFloat);
                    float fNumber = Float.parseFloat(szNumber);

                    BigDecimal b1 = new BigDecimal(Float.toString(fprice));
                    BigDecimal b2 = new BigDecimal(Float.toString(fNumber));
                    fTotalPrice = b1.multiply(b2).floatValue();
                    if (!listDatas.get(nIndex).bSelectStatus) {
                        holder1.img_SelectStatus.setImageResource(R.drawable.selectstatus);

                        listDatas.get(nIndex).SelectStatus_imageResourceID = R.drawable.selectstatus;
                        listDatas.get(nIndex).bSelectStatus = true;
                    } else {
                        holder1.img_SelectStatus
                                .setImageResource(R.drawable.chebox_noche);

                        listDatas.get(nIndex).SelectStatus_imageResourceID = R.drawable.chebox_noche;
                        listDatas.get(nIndex).bSelectStatus = false;
                    }

                    int temp = 0;
                    int temp2 = 0;
                    for (int i = 0; i < listDatas.size(); i++) {
                        if (!listDatas.get(i).bSelectStatus) {
                            temp++;
                        } else
                            temp2++;
                    }
                    if (temp < listDatas.size()) {
                        img_sel_Status
                                .setImageResource(R.drawable.chebox_unnoche);
                    } else if (temp == listDatas.size()) {
                        img_sel_Status
                                .setImageResource(R.drawable.chebox_noche);
                    } else if (temp == 0) {
                        img_sel_Status.setImageResource(R.drawable.selectstatus);
                    }
                    if (temp2 == listDatas.size()) {
                        img_sel_Status.setImageResource(R.drawable.selectstatus);
                    }

                    NewTotalNumber();

                    String name  =listDatas.get(nIndex).name;
                }
            });

            // The minus button looks disabled at 1 or less; the click handler also refuses to go
            // below 1.
            if(Integer.parseInt(holder.NumberCount.getText().toString())<=1){
                holder.btnReduce.setBackgroundResource(R.drawable.reduce1_unpress);
            }
            else{
                holder.btnReduce.setBackgroundResource(R.drawable.reduce1);
            }
            // Runs only while the gate is open. Above 1, it lowers count and quantity, e.g. 3
            // becomes 2, and a selected row sends the update (first changing the order status when
            // the cart is in checkout_checkout). At 1, it reopens the gate and shows a toast.
            holder.btnReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isChangeTotalNum) {
                        isChangeTotalNum=false;
                        String szNumber = holder1.NumberCount.getText().toString();
                        String szFloat = holder1.txtPrice.getText().toString();
                        Integer intObj = new Integer(szNumber);
                        int nNumber = intObj.intValue();
                        if (nNumber > 1) {
                            nTotalCount-=1;
                            nNumber -= 1;
                            szNumber = String.valueOf(nNumber);

                            float fprice = Float.parseFloat(szFloat);
                            int nSize = Integer.valueOf(listDatas.get(nIndex).Number);

                            if (listDatas.get(nIndex).bSelectStatus) {

                                float f = fprice * (nSize - nNumber);
                                String httpUrl = "http://app.shop.example/app/line-item/";
                                httpUrl += listDatas.get(nIndex).hs_ProductID;
                                httpUrl += ".json";
                                m_hsProductID = listDatas.get(nIndex).hs_ProductID;
                                m_szNumber =  szNumber;

                                if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
                                    ChangeOrderStatusToCart();
                                }
                                else{
                                    updateNumber(listDatas.get(nIndex).hs_ProductID,szNumber + ".0");
                                }
                            } else isChangeTotalNum = true;

                            if(nNumber<=1){
                                holder1.btnReduce.setBackgroundResource(R.drawable.reduce1_unpress);
                            }
                            holder1.btnAdd
                                    .setBackgroundResource(R.drawable.add1);
                            holder1.NumberCount.setText(szNumber);
                            listDatas.get(nIndex).Number = nNumber;
                        }
                        else
                        {
                            isChangeTotalNum = true;
                            holder1.btnReduce
                                    .setBackgroundResource(R.drawable.reduce1_unpress);
                            Toast.makeText(Hs_scgouwuche.this, "商品数量最小为1，不能再减",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Runs only while the gate is open; exactly 999 is refused with a toast. Otherwise
            // flag 0 and myIndex send the stock reply to the plus path, and the gate stays closed
            // until that path or a failure reopens it.
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isChangeTotalNum) {
                        isChangeTotalNum=false;
                        String szNumber = holder1.NumberCount.getText().toString();
                        int bNumebr = Integer.parseInt(szNumber);
                        if (bNumebr == 999) {
                            isChangeTotalNum = true;
                            holder1.btnAdd.setBackgroundResource(R.drawable.add1_unpress);
                            Toast.makeText(Hs_scgouwuche.this, "已经超过商品最大购买量！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            holder1.btnAdd.setBackgroundResource(R.drawable.add1);
                            flag = 0;
                            myIndex = nIndex;
                            getStock(listDatas.get(myIndex).product_id);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only after deleteCarItem's status change set isFlag; the fresh list and the ""
        // flag give a full reload with a progress dialog.
        if(isFlag) {
            isFlag = false;
            listDatas = new ArrayList<BuycarProperties>();
            sendMessage("cart",false, "");
        }
    }

}
