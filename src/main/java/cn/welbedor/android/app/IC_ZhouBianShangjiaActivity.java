/*
 * Shows nearby merchants as an accordion of top-level categories, each opening to a grid of
 * subcategories, below a strip of up to three advertisement images. onCreate fills the ad list and
 * the category data from cached files when they can be used, and otherwise delivers network
 * messages. Replies come back through onCallback, which stores the results and posts codes to the
 * handler; the handler then draws the accordion or loads the ad images. The click handlers and
 * addView share lastIndex, mList and mMap, and tapping a subcategory opens the merchant list
 * screen for it.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ZhoubianAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ZhoubianShangjiaListMessage;
import cn.welbedor.android.app.message.IC_ZhoubianShangjiaMessage;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.ZhoubianShangjiaModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.Utils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class IC_ZhouBianShangjiaActivity extends IC_BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageButton mBack;
	/**
	 * Values of Message.what that the handler switches on; onCreate and onCallback post them to
	 * pick between drawing the accordion, showing an error toast and loading ad images.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_LIST_SUCCUSS_Code_in = 10002;
	public static final int HTTP_LIST_FAIL_Code_in = 10003;
	public static final int HTTP_ZBSJSUCCUSS_Code_in = 10010;
	private LinearLayout mFahter_Lin;
	/**
	 * Position in mList of the category that is currently open, or -1 when all are closed; onClick
	 * compares it with the tapped header to decide between opening and closing.
	 */
	private int lastIndex = -1;
	/**
	 * Subcategory lists keyed by the tid of a top-level category; addView and onItemClick look
	 * them up with mList.get(i).tid.
	 */
	public HashMap<String,ArrayList<ZhoubianShangjiaModel>> mMap;
	/**
	 * Top-level categories in display order; a category's index here is also the view id of its
	 * header and grid.
	 */
	private ArrayList<ZhoubianShangjiaModel> mList;
	private ImageView mguanggao1;
	private ImageView mguanggao2;
	private ImageView mguanggao3;
	/**
	 * Up to three ads, drawn into mguanggao1..3 by list position; it starts from the application's
	 * list and is replaced by cached or fetched data.
	 */
	private ArrayList<GuanggaoModel> mZhoubianGuanggaoList;
	/**
	 * Closes the notice dialog, clearing the reference so a new one can be made later, then asks
	 * PublicTools to open the GPS settings.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mNoticeDialog!=null){
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			PublicTools.openGPS(mContext);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zb_shangjia);
		mguanggao1 = (ImageView)findViewById(R.id.main_image);
		mguanggao2 = (ImageView)findViewById(R.id.main_image1);
		mguanggao3 = (ImageView)findViewById(R.id.main_image2);
		mguanggao1.setOnClickListener(this);
		mguanggao2.setOnClickListener(this);
		mguanggao3.setOnClickListener(this);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mFahter_Lin = (LinearLayout)findViewById(R.id.father_lin);
		/**
		 * 获取周边商家广告位
		 */
		mZhoubianGuanggaoList = IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mZhoubianGuanggaoList;
		log.i("mZhoubianGuanggaoList----" + mZhoubianGuanggaoList.size());
		// The flag forces one network refresh of the ads and is cleared at once, so later openings
		// fall back to the cached file.
		if(J_Consts.isUpdateZBSJAdvertising){
			J_Consts.isUpdateZBSJAdvertising = false;
			/**
			 * 更新周边商家页面上的广告位
			 */
			sendZBSJGuanggaoMessage("second");
		}else{
			IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
			// The cache path is the business-code folder plus "zbsjguanggao", the same name
			// sendZBSJGuanggaoMessage sets as chacheFileName, so a network reply fills this file.
			String rtnStr= FileManager.readFileByByte(FileManager.FILEPATH+"/"+mIC_GuangGaoMessage.getBusinessCode()+"/"+"zbsjguanggao");
			if (rtnStr!= null && rtnStr.length()>0){
				boolean parsed =mIC_GuangGaoMessage.parseRecvString(rtnStr);
				if(parsed){
					mZhoubianGuanggaoList = mIC_GuangGaoMessage.mList;
					// A cache hit still goes through the handler, so the images are loaded the
					// same way as after a network reply.
					handler.sendEmptyMessage(HTTP_ZBSJSUCCUSS_Code_in);
				}else{
					sendZBSJGuanggaoMessage("second");
				}
			}else{
				sendZBSJGuanggaoMessage("second");
			}
		
		}
		IC_ZhoubianShangjiaMessage mIC_ZhoubianShangjiaMessage = new IC_ZhoubianShangjiaMessage();
		String rtnStr= FileManager.readFileByLines(FileManager.FILEPATH+"/"+mIC_ZhoubianShangjiaMessage.getBusinessCode()+"/"+"zb_shangjia");
		// The cached category file is used only when the mark saved after the last fetch equals
		// the application's current shangjia time; any change in that time forces sendMessage.
		String changed = J_SharePrefrenceManager.getZbUpdateMark();
		if(changed.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime())){
			if (rtnStr!= null && rtnStr.length()>0){
				boolean parsed =mIC_ZhoubianShangjiaMessage.parseRecvString(rtnStr);
				if(parsed){
					mList = mIC_ZhoubianShangjiaMessage.mList;
					mMap = mIC_ZhoubianShangjiaMessage.mMap;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				}else{
					sendMessage();
				}
			}else{
				sendMessage();
			}
		}else{
			sendMessage();
		}
	}

    /**
     * Rebuilds the whole accordion: for each category it inflates a header and a child grid and
     * adds them in pairs. Only the row at mark is opened, and only when open is true; all other
     * rows are closed. With mark -1 no row matches, so every row is drawn closed.
     */
    private void addView(int mark,boolean open){
    	if(mList!=null&&mList.size()>0){
    		
    		int n = mList.size();
    		log.i("n------------"+n);
    		LayoutInflater inflter = LayoutInflater.from(mContext);
    		// Old rows are removed first because every toggle calls this method again, and
    		// appending would duplicate them.
    		mFahter_Lin.removeAllViews();
    		for(int i = 0;i<n;i++){
    			ZhoubianShangjiaModel mZhoubianShangjiaModel = mList.get(i);
    			View headView = inflter.inflate(R.layout.group_header, null);
    			View childView = inflter.inflate(R.layout.child, null);
    			RelativeLayout read = (RelativeLayout) headView.findViewById(R.id.group_id);
    			// The header's id is replaced by its index i, so onClick's default branch receives
    			// i and passes it back as mark.
    			read.setId(i);
    			read.setOnClickListener(this);
    			ImageView  imageView = (ImageView)headView.findViewById(R.id.groupIcon);
    			String url = mZhoubianShangjiaModel.filename;
    			if(url!=null){
    				DrawableDownloadTask  mDrawableDownloadTask = new DrawableDownloadTask();
    				// filename is relative and gets the files base URL; zb_default is passed along
    				// with the view and URL.
    				mDrawableDownloadTask.execute("http://app.community.example/sites/default/files/"+url, imageView,R.drawable.zb_default);
    			}
    			TextView groupto = (TextView)headView.findViewById(R.id.groupto);
    			ImageView groupmark = (ImageView)headView.findViewById(R.id.groupmark);
    			groupto.setText(mZhoubianShangjiaModel.name);
    			LinearLayout child_lin = (LinearLayout)childView.findViewById(R.id.child_lin);
    			MultiGridView gridView = (MultiGridView) childView.findViewById(R.id.gridView);
    			// The grid also takes the index i as its id, so onItemClick can find its parent
    			// category with adapterView.getId().
    			gridView.setId(i);
    			gridView.setOnItemClickListener(this);
    			// A category with no entry in mMap, or an empty one, gets a grid with no adapter.
    			ArrayList<ZhoubianShangjiaModel> list = mMap.get(mZhoubianShangjiaModel.tid);
    			if(list!=null&&list.size()>0){
    				IC_ZhoubianAdapter mIC_ZhoubianAdapter = new IC_ZhoubianAdapter(mContext, list);
    				gridView.setAdapter(mIC_ZhoubianAdapter);
    			}
    			if(i == mark){
    				if(open){
    					// 0 is View.VISIBLE and 8 is View.GONE; the open row shows its grid with
    					// icon8, and closed rows hide it with icon7.
    					child_lin.setVisibility(0);
    					groupmark.setImageResource(R.drawable.icon8);
    					child_lin.requestFocus();
    				}else{
    					headView.requestFocus();
    					child_lin.setVisibility(8);
    					groupmark.setImageResource(R.drawable.icon7);
    				}
    				
    			}else{
    				child_lin.setVisibility(8);
    				groupmark.setImageResource(R.drawable.icon7);
    			}
    			mFahter_Lin.addView(headView);
    			mFahter_Lin.addView(childView);

    		}
    	}
    }
    
	/**
	 * Requests the category tree for vid "51" and caches it as "zb_shangjia", the file onCreate
	 * reads. The progress dialog is made after deliver, and the handler dismisses it when any
	 * message arrives.
	 */
	private void sendMessage(){
		IC_ZhoubianShangjiaMessage mIC_ZhoubianShangjiaMessage = new IC_ZhoubianShangjiaMessage(this);
		mIC_ZhoubianShangjiaMessage.httpType = 1;
		mIC_ZhoubianShangjiaMessage.mUrl ="http://app.community.example/app/entity_taxonomy_vocabulary/getTree.json";
		mIC_ZhoubianShangjiaMessage.mark = 2;
		mIC_ZhoubianShangjiaMessage.vid = "51";
		mIC_ZhoubianShangjiaMessage.chacheFileName = "zb_shangjia";
		mIC_ZhoubianShangjiaMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading),mIC_ZhoubianShangjiaMessage);
	}
    /**
     * Builds a merchant list request for this community: category tid "0", first page, 20 items
     * per page.
     */
    private void sendListMessage(){
    	IC_ZhoubianShangjiaListMessage mIC_ZhoubianShangjiaListMessage = new IC_ZhoubianShangjiaListMessage(this);
    	mIC_ZhoubianShangjiaListMessage.httpType = 0;
    	mIC_ZhoubianShangjiaListMessage.mUrl ="http://app.community.example/app/views/node_by_community.json?type=seller_around";
    	mIC_ZhoubianShangjiaListMessage.field_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
    	mIC_ZhoubianShangjiaListMessage.field_category_tid = "0";
    	mIC_ZhoubianShangjiaListMessage.limit = "20";
    	mIC_ZhoubianShangjiaListMessage.page = "0";
    	mIC_ZhoubianShangjiaListMessage.deliver();
    }
    /**
     * Requests the ads of category "171" for the user's community and caches them as
     * "zbsjguanggao"; the reply is handled in onCallback under code "2014080101".
     */
    private void sendZBSJGuanggaoMessage(String mark){
    	IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
    	mIC_GuangGaoMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term/advertisingNode.json";
    	mIC_GuangGaoMessage.httpType = 1;
    	mIC_GuangGaoMessage.mark = 2;
    	mIC_GuangGaoMessage.nIndex = 1;
    	mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
    	mIC_GuangGaoMessage.advcategory = "171";
    	mIC_GuangGaoMessage.chacheFileName = "zbsjguanggao";
    	mIC_GuangGaoMessage.deliver();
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
		super.onDestroy();
	}

	/**
	 * Each of the three ad images opens the ad page for the model at its own position (0, 1 or 2),
	 * and only when that model has a URL. Any other id is a category header index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.main_image:
			// The size check skips the tap when the list has fewer ads than this position needs;
			// for example, with two ads main_image2 does nothing.
			if(mZhoubianGuanggaoList!=null&&mZhoubianGuanggaoList.size()<1){
				break;
			}
			final GuanggaoModel mGuanggaoModel = mZhoubianGuanggaoList.get(0);
			String  url = mGuanggaoModel.field_ad_url_value;
			if(url!=null){
				Intent intent = new Intent(mContext,IC_GuanggaoWap_PageActivity.class);
				intent.putExtra("mGuanggaoModel", mGuanggaoModel);
				startActivity(intent);
			}
			break;
		case R.id.main_image1:
			if(mZhoubianGuanggaoList!=null&&mZhoubianGuanggaoList.size()<2){
				break;
			}
			final GuanggaoModel mGuanggaoModel1 = mZhoubianGuanggaoList.get(1);
			String url1 = mGuanggaoModel1.field_ad_url_value;
			if(url1!=null){
				Intent intent1 = new Intent(mContext,IC_GuanggaoWap_PageActivity.class);
				intent1.putExtra("mGuanggaoModel", mGuanggaoModel1);
				startActivity(intent1);
			}
			break;
		case R.id.main_image2:
			if(mZhoubianGuanggaoList!=null&&mZhoubianGuanggaoList.size()<3){
				break;
			}
			final GuanggaoModel mGuanggaoModel2 = mZhoubianGuanggaoList.get(2);
			String url2 = mGuanggaoModel2.field_ad_url_value;
			if(url2!=null){
				Intent intent2 = new Intent(mContext,IC_GuanggaoWap_PageActivity.class);
				intent2.putExtra("mGuanggaoModel", mGuanggaoModel2);
				startActivity(intent2);
			}
			break;
		default:
			int index = v.getId();
			log.i("index---"+index+"----lastindex---"+lastIndex);
			// Toggle rule: tapping header 2 calls addView(2,true) and sets lastIndex to 2; tapping
			// it again calls addView(2,false) and resets lastIndex to -1; tapping header 3 instead
			// just opens 3, which closes 2.
			if(lastIndex == index){
				lastIndex = -1;
				addView(index,false);
			}else{
				addView(index,true);
				lastIndex = index;
			}
			break;
		}
		
	}
	/**
	 * Opens the merchant list for the tapped subcategory. The grid's id gives the parent category,
	 * and position gives the child inside that category's mMap list.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		log.i("adapterView----------"+adapterView.getId()+"-------position---"+position);
		if (!Utils.isConnect(this)) {
			// Without a connection, a network-error dialog is shown only if none is already
			// showing, so repeated taps do not stack dialogs.
			if(mNoticeDialog==null){

				mNoticeDialog = CreateDialogFactory.createDialog((Activity)mContext, getString(R.string.net_error),new IC_BaseActivity.NetWorkClick(),new IC_BaseActivity.CancelClick(),getString(R.string.ts));  
			}
		}else{
			int index = adapterView.getId();
				ZhoubianShangjiaModel mZhoubianShangjiaModel = mList.get(index);
				if(mZhoubianShangjiaModel!=null){
					ArrayList<ZhoubianShangjiaModel> list = mMap.get(mZhoubianShangjiaModel.tid);
					// The position must lie inside the child list before get is called; an empty
					// or missing list opens nothing.
					if(list!=null&&list.size()>position){
						ZhoubianShangjiaModel mZhoubianShangjiaModel1 = list.get(position);
						Intent intent = new Intent(mContext,IC_ZhouBianShangjiaListActivity.class);
						intent.putExtra("mZhoubianShangjiaModel", mZhoubianShangjiaModel1);
						startActivity(intent);
					}
					
				}
				
			}
		}
	/**
	 * Continues only for messages the base class reports as handled. The business code tells the
	 * category reply ("2014081414") from the ad reply ("2014080101"), and errorCode "0000000000"
	 * marks success. Results go to the handler instead of touching views here. The return value is
	 * always false.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean handled =super.onCallback(msg);
		if(handled){
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----"+code+"---errorCode---"+errorCode);
			if("2014081414".equals(code)){
				IC_ZhoubianShangjiaMessage mIC_ZhoubianShangjiaMessage = (IC_ZhoubianShangjiaMessage)msg;
				if("0000000000".equals(errorCode)){
					mList = mIC_ZhoubianShangjiaMessage.mList;
					mMap = mIC_ZhoubianShangjiaMessage.mMap;
					// Saving the application's shangjia time as the update mark makes the next
					// onCreate trust the freshly written "zb_shangjia" cache.
					String time = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(time!=null){
						J_SharePrefrenceManager.setZbUpdateMark(time);
					}
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				}else{
					// The server's return message travels in msg.obj, and the handler shows it
					// only if it is not empty.
					handler.obtainMessage(HTTP_FAIL_Code_in,mIC_ZhoubianShangjiaMessage.getReturnMessage()).sendToTarget();
				}
			}else if("2014080101".equals(code)){
				// A failed ad reply posts nothing, so the images already shown stay unchanged.
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage)msg;
				if("0000000000".equals(errorCode)){
					mZhoubianGuanggaoList = mIC_GuangGaoMessage.mList;
					handler.sendEmptyMessage(HTTP_ZBSJSUCCUSS_Code_in);
				}
			}
		}
		return false;
	}
	/**
	 * Runs on the thread that built the activity, so view changes requested from onCallback happen
	 * there. Every message first dismisses the progress dialog if one exists.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// Draws the rows with mark -1, so the list first appears with every category
				// closed.
				addView(-1,true);
				break;
			case HTTP_FAIL_Code_in:
				String mess = (String) msg.obj;
				if(mess!=null&&mess.length()>0){
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(mContext, mess, 1).show();
				}
				break;
			case HTTP_LIST_SUCCUSS_Code_in:
				
				break;
			case HTTP_LIST_FAIL_Code_in:
				String mess1 = (String) msg.obj;
				if(mess1!=null&&mess1.length()>0){
					Toast.makeText(mContext, mess1, 1).show();
				
				}
				break;
			case HTTP_ZBSJSUCCUSS_Code_in:
				if(mZhoubianGuanggaoList!=null){
					int size = mZhoubianGuanggaoList.size();
					// Images are loaded only when the list holds one, two or three ads, filling
					// the slots in order; an empty list, or one with more than three ads, loads
					// none.
					if(size == 1){
						
						String  url = mZhoubianGuanggaoList.get(0).field_ad_image_uri;
						if(url!=null){
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							String pic_url = url.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(pic_url, mguanggao1,0);
						}
					}else if(size ==2){
						String  url = mZhoubianGuanggaoList.get(0).field_ad_image_uri;
						if(url!=null){
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							String pic_url = url.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(pic_url, mguanggao1,0);
						}
						String  url1 = mZhoubianGuanggaoList.get(1).field_ad_image_uri;
						if(url1!=null){
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							String pic_url = url1.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(pic_url, mguanggao2,0);
						}
					}else if(size ==3){
						String  url = mZhoubianGuanggaoList.get(0).field_ad_image_uri;
						if(url!=null){
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							String pic_url = url.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(pic_url, mguanggao1,0);
						}
						String  url1 = mZhoubianGuanggaoList.get(1).field_ad_image_uri;
						if(url1!=null){
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							String pic_url = url1.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(pic_url, mguanggao2,0);
						}
						String  url2 = mZhoubianGuanggaoList.get(2).field_ad_image_uri;
						if(url2!=null){
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							String pic_url = url2.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(pic_url, mguanggao3,0);
						}
					}
					
				}
				break;
			}
			super.handleMessage(msg);
		};

	};
}
