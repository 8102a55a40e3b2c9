/*
 * Shows the flea-market listings of one community chosen on a map, with more pages loaded on
 * demand. onCreate reads a serialized FleaMarketModel from the intent, reformats each listing's
 * price and category, and posts a code to the handler. The handler hides the loading view and
 * either builds the adapter or appends to it. onLoadMore raises currentpage and sends a network
 * request, and onCallback filters the reply, pulls out image URLs and posts the same handler
 * codes. Tapping a row opens the detail screen with the listing's fields packed into a Bundle.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.IC_FleaMarketMapAdapter;
import cn.welbedor.android.app.message.IC_FleaMarketMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.FleaMarketModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;

import java.util.List;

public class IC_FleaMarketMapFilterActivity extends  IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CustomListView.OnLoadMoreListener {
    /**
     * Message codes understood only by the handler below: a page arrived, a later page came back
     * empty, or nothing could be shown.
     */
    public static final int HTTP_SUCCUSS_Code_in = 10000;
    public static final int HTTP_NODATANULL_Code_in = 10001;
    public static final int HTTP_FAIL_Code_in = 10002;

    private ImageButton ic_back01;
    private RelativeLayout loadRlt,nocontentRlt,contentrlt;
    private TextView xqnametv,name1;
    private CustomListView list_tzscmapfilter;
    private String field_gcc_audience_entity_id;//社区id
    private List<FleaMarketModel> fleaMarketList;//信息列表
    private IC_FleaMarketMapAdapter adapter;
    /**
     * Zero means the next success message creates a new adapter; any higher value makes it append
     * to the existing one.
     */
    private int currentpage = 0; //当前页数
    private static final int PAGESIZE = 20; //一页显示多少条数据
    private FleaMarketModel mapModel;
    /**
     * Created without a looper on the activity's thread, so every branch changes views on the main
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HTTP_SUCCUSS_Code_in:
                    loadRlt.setVisibility(View.GONE);
                    nocontentRlt.setVisibility(View.GONE);
                    contentrlt.setVisibility(View.VISIBLE);
                    // Later pages add into adapter.conrecordlist, so they need the adapter that an
                    // earlier page 0 created.
                    if (currentpage == 0) {
                        adapter = new IC_FleaMarketMapAdapter(IC_FleaMarketMapFilterActivity.this, fleaMarketList);
                        list_tzscmapfilter.setAdapter(adapter);
                    } else {
                        adapter.conrecordlist.addAll(fleaMarketList);
                        adapter.notifyDataSetChanged();
                        list_tzscmapfilter.onLoadMoreComplete();
                    }
                    // Paging is switched off first and turned back on below only for a full page;
                    // a short page therefore ends loading for good.
                    list_tzscmapfilter.setCanLoadMore(false);
                    // Paging stays on only when this page holds at least PAGESIZE items.
                    if (fleaMarketList.size() >= PAGESIZE) {
                        list_tzscmapfilter.setCanLoadMore(true);
                        list_tzscmapfilter.setOnLoadListener(IC_FleaMarketMapFilterActivity.this);
                    }else {
                        list_tzscmapfilter.setCanLoadMore(false);
                    }
                    break;
                // Sent only for an empty page after the first one: it stops the load-more footer
                // and disables further paging.
                case HTTP_NODATANULL_Code_in:
                    list_tzscmapfilter.onLoadMoreComplete();
                    list_tzscmapfilter.setCanLoadMore(false);
                    break;
                // Failure still reveals the content area rather than nocontentRlt, leaving the
                // list without an adapter.
                case HTTP_FAIL_Code_in:
                    loadRlt.setVisibility(View.GONE);
                    nocontentRlt.setVisibility(View.GONE);
                    contentrlt.setVisibility(View.VISIBLE);
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sunshinerentalmapfilter);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; the model sits under the key "mapModel".
        mapModel = (FleaMarketModel) this.getIntent().getExtras().getSerializable("mapModel");
        ic_back01 = (ImageButton) findViewById(R.id.ic_back01);
        ic_back01.setOnClickListener(this);
        loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
        nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
        contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);
        xqnametv = (TextView) findViewById(R.id.xqnametv);
        name1 = (TextView) findViewById(R.id.name1);
        name1.setText("跳蚤市场");
        if (mapModel != null) {
            xqnametv.setText(mapModel.getTitle());
            // The community id is used only by later page requests; without a model it stays null.
            field_gcc_audience_entity_id = mapModel.getCommunity_id();
        }
        list_tzscmapfilter = (CustomListView)findViewById(R.id.list_sunmapfilter);
        list_tzscmapfilter.setCanRefresh(false);
        list_tzscmapfilter.setCanLoadMore(false);
        list_tzscmapfilter.setOnItemClickListener(this);
        // With no model or no list, the screen goes straight to the failure state and no request
        // is made.
        if (mapModel != null && mapModel.getFleaMarketList() != null) {
            fleaMarketList = mapModel.getFleaMarketList();
            //将价格/100并且保留两位小数点
            for (int i =0; i<fleaMarketList.size();i++) {
                FleaMarketModel tempmodel = fleaMarketList.get(i);
                // The price string must parse as an integer of cents, so "12345" becomes "￥123.45"
                // and "50" "￥0.50"; only a price of 0 or less shows as "￥0.00".
                if (Integer.parseInt(tempmodel.getField_listprice()) / 100.0 > 0) {
                    tempmodel.setField_listprice("￥" + PublicTools.formatMoney(String.valueOf(Integer.parseInt(tempmodel.getField_listprice()) / 100.0), 2).replace(",", ""));
                } else {
                    tempmodel.setField_listprice("￥0.00");
                }
                // The category code is replaced by the display value that
                // IC_FleaMarketActivity.mMap holds for it.
                tempmodel.setClassified_category(IC_FleaMarketActivity.mMap.get(tempmodel.getClassified_category()));
                fleaMarketList.remove(i);
                fleaMarketList.add(i, tempmodel);
            }
            // The message is queued, so the handler runs after onCreate returns and the views
            // above are already bound.
            handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
        }else {
            handler.sendEmptyMessage(HTTP_FAIL_Code_in);
        }
    }

    /**
     * 获取地图跳蚤市场信息列表
     */
    private void getMapFleaMarketDataList() {
        // Builds one page request; spage is the current page number and slimit "20" matches
        // PAGESIZE. deliver() sends it, and the reply comes back through onCallback.
        IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(IC_FleaMarketMapFilterActivity.this);
        fleamarketmessage.httpType = 0;
        fleamarketmessage.mUrl = "http://app.fleamarket.example/app/views/v_secondary_market_geo_node_list.json?";
        fleamarketmessage.field_gcc_audience_entity_id = field_gcc_audience_entity_id;
        fleamarketmessage.spage = currentpage+"";
        fleamarketmessage.slimit = "20";
        fleamarketmessage.nIndex = 5;
        fleamarketmessage.mark = 2;
        fleamarketmessage.deliver();
    }
    @Override
    public boolean onCallback(IC_Message msg) {
        if (super.onCallback(msg)) {
            String mark = msg.getBusinessCode();
            String retCode = msg.getErrorcode();
            // Only replies with this business code are handled here. Within them, any return code
            // other than "0000000000" is ignored, so the load-more footer is not reset.
            if ("2015013010".equals(mark)) {
                IC_FleaMarketMessage fleamarketmessage = (IC_FleaMarketMessage)msg;
                if ("0000000000".equals(retCode)) {
                    fleaMarketList = fleamarketmessage.fleaMarketList;
                    if (fleaMarketList==null||(fleaMarketList!=null&&fleaMarketList.size()<=0)) {
                        // An empty first page counts as failure, while an empty later page only
                        // ends paging.
                        if (currentpage>0) {
                            handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
                        }else {
                            handler.sendEmptyMessage(HTTP_FAIL_Code_in);
                        }
                    }else {
                        for (int i=0; i<fleaMarketList.size();i++) {
                            // For each listing with images, the first URL becomes the thumbnail
                            // source, and the whole list is kept both as its toString() text and
                            // as a copied list.
                            List<String> imagelist =PublicTools.getImageSrc(fleaMarketList.get(i).getField_images());
                            if (imagelist!=null&&imagelist.size()>0) {
                                fleaMarketList.get(i).setField_images_src(imagelist.get(0));
                                fleaMarketList.get(i).setField_images(imagelist.toString());
                                fleaMarketList.get(i).setImagesList(new java.util.ArrayList<String>(imagelist));
                            }
                        }
                        handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
                    }
                }
            }
            return super.onCallback(msg);
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        // The page number rises before the request, so the first load-more asks for page 1 and the
        // handler takes the append path.
        currentpage++;
        getMapFleaMarketDataList();
    }

    @Override//点击进入跳蚤市场详情
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FleaMarketModel fleaMarketModel = (FleaMarketModel) list_tzscmapfilter.getItemAtPosition(position);
        if(fleaMarketModel != null){
            Intent intent = new Intent(this, Seconmarket_detail.class);
            Bundle b = new Bundle();
            b.putSerializable("fleaMarketModel", fleaMarketModel);
            b.putString("xiangqing_price",fleaMarketModel.getField_listprice());
            b.putString("xiangqingdizhi",fleaMarketModel.getAddress());
            // A value that already contains "-" is passed on as it is; any other value is
            // converted by PublicTools.getStrTime.
            b.putString("xiangqing_shijian",fleaMarketModel.getChanged().contains("-") ? fleaMarketModel.getChanged() : PublicTools.getStrTime(fleaMarketModel.getChanged()));
            b.putString("xiangqing_title",fleaMarketModel.getClassified_title());
            b.putString("xiangqing_dianhuahaoma",fleaMarketModel.getField_phone());
            b.putString("xiangqing_miaoshu",fleaMarketModel.getBody());
            b.putString("xiangqing_lianxiren",fleaMarketModel.getField_contacts());
            b.putString("xiangqing_gongxu",fleaMarketModel.getClassified_category());
            if (fleaMarketModel.getImagesList()!=null) {
                int digitsue = fleaMarketModel.getImagesList().size();
                // Joins the image URLs with "&" after cutting each one at its last "?". For
                // example, "a.jpg?w=1" and "b.jpg" become "a.jpg&b.jpg". Brackets and spaces are
                // then removed from the joined text.
                String szPicture="";
                for (int i=0; i<digitsue;i++) {
                    String szPic = fleaMarketModel.getImagesList().get(i).toString();
                    int nlen1 = szPic.lastIndexOf("?");
                    if(nlen1 >= 0)
                        szPic = szPic.substring(0, nlen1);
                    if (i>0) {
                        szPicture = szPicture+"&";
                        szPicture = szPicture + szPic;
                    }else {
                        szPicture = szPic;
                    }
                }
                szPicture = szPicture.replace("]", "").replace("[","").replace(" ","");
                b.putString("szPicture",szPicture);
            }
            intent.putExtras(b);
            startActivity(intent);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes only this screen and returns to whatever launched it.
            case R.id.ic_back01:
                this.finish();
                break;
            default:
                break;
        }
    }
}
