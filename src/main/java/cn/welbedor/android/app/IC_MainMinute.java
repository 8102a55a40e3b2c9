/*
 * Shows one community's detail page: title, body, phone and address arrive as Intent extras. An
 * "image" list of file names is laid out three per page in a ViewPager, with one indicator dot per
 * page. Each image is fetched by its own DrawableDownloadTask from the site's files folder, its
 * name path-encoded by replaceImgUrl. The phone icon opens the dialer, the share button opens a
 * grid dialog of share targets, and Back can ask before leaving mid-download. mNoticeDialog holds
 * the open dialog so click handlers can dismiss it before acting.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.IC_ShareAdapter;
import cn.welbedor.android.app.adapter.ViewPagerAdapter;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.listener.GuidePageChangeListener;
import cn.welbedor.android.app.model.WelbedorGameModel;
import cn.welbedor.android.app.utils.DownloadAppTask;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.view.CreateDialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IC_MainMinute extends IC_BaseActivity implements
		View.OnClickListener,
		AdapterView.OnItemSelectedListener,
		J_MessageCallback,
		AdapterView.OnItemClickListener{

	/**
	 * Result codes; nothing in this class reads them.
	 */
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_SUCCUSS_Code_in = 10000;

	private TextView title,body,tel,adress;

	   String titles;
	   String bodys;
	   String tels;
	   String adresss;
	   private ImageView  callphone;
		ViewPager viewpager;
		private LinearLayout dot_linear;
		ImageView imageview,imageview2,imageview3;
		private List<View> dots;
		/**
		 * Static, so the last selected page index is shared by all instances and kept across
		 * screens.
		 */
		public static int currentItem = 0;
		private List<HashMap<String,Object>> list;
		private ArrayList<String> mListView ; 
		private ImageButton mBack,mShare,mDownload_delete,mDownload_pause;
		/**
		 * Icons of the share grid; icon i matches label i in strArray, and each array holds six
		 * entries.
		 */
		private int[] drawable = {R.drawable.share_sina,R.drawable.share_tentent_weibo,R.drawable.share_weixin,R.drawable.share_friends,R.drawable.share_qq,R.drawable.share_zone};
		private String[] strArray = {"新浪微博","腾讯微博","微信","朋友圈","QQ","QQ空间"};
		private WelbedorGameModel mWelbedorGameModel;
		public ArrayList<WelbedorGameModel> mListData;
	 View view = null;
	 public static final int N = 5 ;
	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ic_minute);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			  // Extras read: "titles", "bodys", "tels" and "adresss" as strings, and "image" as a
			  // list of file names.
			  Bundle  bunde= getIntent().getExtras();
			     titles = bunde.getString("titles");
			     bodys= bunde.getString("bodys");
			     tels=bunde.getString("tels");
			     adresss= bunde.getString("adresss");
			     mListView=  bunde.getStringArrayList("image");
				 title = (TextView)findViewById(R.id.ic_title_00);
                 title.setText(titles);
  				 body = (TextView)findViewById(R.id.ic_body_00);
  				 body.setText(bodys);
  				 tel = (TextView)findViewById(R.id.ic_tel_00);
  				 tel.setText(tels);
				 adress = (TextView)findViewById(R.id.ic_adress_00);
				 adress.setText(adresss);
				 mBack = (ImageButton)findViewById(R.id.back_00);
				 callphone = (ImageView)findViewById(R.id.callphone);
					callphone.setOnClickListener(this);
    				mBack.setOnClickListener(this);
    				
    				viewpager = (ViewPager)findViewById(R.id.viewpager);
    				LayoutInflater inflater = LayoutInflater.from(this);
    				List<View> lists = new ArrayList<View>();
    				
    				 dot_linear = (LinearLayout)findViewById(R.id.dot_linear);
    				 dots= new ArrayList<View>();
    				
    				 // The screen width sizes each image slot to screenW/3-20 pixels square, so
    				 // 1080 px gives 340 px slots and three fit on a page with margin.
    				 DisplayMetrics dm = new DisplayMetrics();   
    			        getWindowManager().         
    			                getDefaultDisplay().getMetrics(dm); 
    			        
    			        int screenW = dm.widthPixels; 
    				
    				// Three paths: a null list gives one empty page, a count divisible by 3 gives
    				// count/3 full pages, and any other count gives count/3+1 pages with the last
    				// partly filled.
    				if(mListView!=null){
    					
    					// Example: 6 names give 2 pages, with j taking 0 then 3; an empty list
    					// also lands here and yields no pages and no dots.
    					if((mListView.size()) % 3 ==0){
    					
    					 int j = 0;
    					for(int i = 0;i<(mListView.size()) /3 ;i++){
    						
    						 view = inflater.inflate(R.layout.bmdetailimage_adpater, null);
    						
    						 imageview = (ImageView)view.findViewById(R.id.item_image1);
    						 imageview2 = (ImageView)view.findViewById(R.id.item_image2);
    						 imageview3 = (ImageView)view.findViewById(R.id.item_image3);
    						 
    						    imageview.getLayoutParams().width = screenW/3-20;
    						    imageview.getLayoutParams().height = imageview.getLayoutParams().width;
    						    imageview2.getLayoutParams().width = screenW/3-20;
    						    imageview2.getLayoutParams().height = imageview2.getLayoutParams().width;
    						    imageview3.getLayoutParams().width = screenW/3-20;
    						    imageview3.getLayoutParams().height = imageview3.getLayoutParams().width;
    						 
    						 // One task per slot, since each task fetches one URL into one view.
    						 DrawableDownloadTask  mDrawableDownloadTask = new  DrawableDownloadTask();
    							DrawableDownloadTask  mDrawableDownloadTask2 = new  DrawableDownloadTask();
    							DrawableDownloadTask  mDrawableDownloadTask3 = new  DrawableDownloadTask();
    						    if(j<mListView.size()){
    						    	
    						    	 mDrawableDownloadTask.execute("http://app.community.example/sites/default/files/"
    											+replaceImgUrl(mListView.get(j)), imageview,0);
    						    	 mDrawableDownloadTask2.execute("http://app.community.example/sites/default/files/"
    											+replaceImgUrl(mListView.get(j+1)), imageview2,0);
    						    	 mDrawableDownloadTask3.execute("http://app.community.example/sites/default/files/"
    											+replaceImgUrl(mListView.get(j+2)), imageview3,0);
    						    	 // j moves on by three per page, so page i shows names 3i,
    						    	 // 3i+1 and 3i+2.
    						    	 j = j+3;
    						    	
    						    
    						    }
    						 
    						   // One dot per page: the first starts as main_small_s and the others
    						   // as main_small_n.
    						   View dotview = new View(this);
    						   dotview.setLayoutParams(new ViewGroup.LayoutParams(20,20));
    						   if(i==0){
    							   dotview.setBackgroundResource(R.drawable.main_small_s);
    						   }else{
    							   dotview.setBackgroundResource(R.drawable.main_small_n);
    						   }
    						   
    						   dot_linear.addView(dotview);
    						   dots.add(dotview);
    						 lists.add(view);
    					}
    				  
    					
    					}else{
    						  int j = 0;
    						try{
    						// Example: 7 names give 7/3+1 = 3 pages; on the third page j is 6, so
    						// only the first slot loads and slots two and three keep their layout
    						// defaults.
    						for(int i = 0;i<(mListView.size()) /3 + 1 ;i++){
      						
   						 view = inflater.inflate(R.layout.bmdetailimage_adpater, null);
   						 if(j<mListView.size()){
   						
   						 imageview = (ImageView)view.findViewById(R.id.item_image1);
						 imageview2 = (ImageView)view.findViewById(R.id.item_image2);
						 imageview3 = (ImageView)view.findViewById(R.id.item_image3);
						 
						 imageview.getLayoutParams().width = screenW/3-20;
						    imageview.getLayoutParams().height = imageview.getLayoutParams().width;
						    imageview2.getLayoutParams().width = screenW/3-20;
						    imageview2.getLayoutParams().height = imageview2.getLayoutParams().width;
						    imageview3.getLayoutParams().width = screenW/3-20;
						    imageview3.getLayoutParams().height = imageview3.getLayoutParams().width;
						
						  DrawableDownloadTask  mDrawableDownloadTask = new  DrawableDownloadTask();
						
						    	 mDrawableDownloadTask.execute("http://app.community.example/sites/default/files/"
											+replaceImgUrl(mListView.get(j)), imageview,0);
						    	 // The second and third slots load only when those indexes exist
						    	 // in the list.
						    	 if((j+1)<mListView.size()){
						    	 DrawableDownloadTask  mDrawableDownloadTask2 = new  DrawableDownloadTask();
						    	 mDrawableDownloadTask2.execute("http://app.community.example/sites/default/files/"
						    			 +replaceImgUrl(mListView.get(j+1)), imageview2,0);
						    	 }
						    	if((j+2)<mListView.size()){
						    	 DrawableDownloadTask  mDrawableDownloadTask3 = new  DrawableDownloadTask();
						    	 mDrawableDownloadTask3.execute("http://app.community.example/sites/default/files/"
						    			 +replaceImgUrl(mListView.get(j+2)), imageview3,0);
						    	}
						    	 j = j+3;
						    
   						 }
   						 
						   View dotview = new View(this);
						   dotview.setLayoutParams(new ViewGroup.LayoutParams(20,20));
						   if(i==0){
							   dotview.setBackgroundResource(R.drawable.main_small_s);
						   }else{
							   dotview.setBackgroundResource(R.drawable.main_small_n);
						   }
						   
						   dot_linear.addView(dotview);
						   dots.add(dotview);
 						 lists.add(view);
   					}
   					
    					
    					
    				}catch(IndexOutOfBoundsException IndexOutOfBoundsException){
    					IndexOutOfBoundsException.printStackTrace();
    				}
    				
   				 
    				}
    			  }else{
    				    // With no image list, one blank page and one selected dot keep the pager
    				    // from being empty.
    				    view = inflater.inflate(R.layout.bmdetailimage_adpater, null);
   						 
   						   View dotview = new View(this);
   						   dotview.setLayoutParams(new ViewGroup.LayoutParams(20,20));
   							   dotview.setBackgroundResource(R.drawable.main_small_s);
   						   
   						   dot_linear.addView(dotview);
   						   dots.add(dotview);
   						 lists.add(view);
    				  
    			  }
			
			  // Pages show in the order they were built; the dots list goes to
			  // GuidePageChangeListener.
			  viewpager.setAdapter(new ViewPagerAdapter(lists));
			  viewpager.setOnPageChangeListener(new GuidePageChangeListener(dots));
	 }
	 /**
	  * Encodes the name in UTF-8 as a path, so "a b.jpg" becomes "a%20b.jpg" and "/"
	  * stays the folder separator. On failure the name is returned unchanged.
	  */
	 private static String replaceImgUrl(String url) {
			
		
			try {
				// URLEncoder writes a space as "+" and a real plus as "%2B", so the later "+" swap
				// touches only spaces; "a+b c.jpg" becomes "a%2Bb%20c.jpg".
				url = URLEncoder.encode(url,"UTF-8").replace("+", "%20").replace("%2F", "/");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return url;
		}
	 
	 /**
	  * Builds and shows an untitled share dialog whose grid lists the six targets; a tap goes to
	  * onItemClick. Back closes it, but a touch outside does not.
	  */
	 public Dialog createDialog() {
			Dialog dialog = new Dialog(mContext, R.style.TANCStyle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.ic_share_dialog, null);

			
			GridView mGridView = (GridView)view.findViewById(R.id.home_gridView);
			
			IC_ShareAdapter mIC_ShareAdapter = new IC_ShareAdapter(mContext,drawable,strArray,list);
			mGridView.setAdapter(mIC_ShareAdapter);
			mGridView.setOnItemClickListener(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			// The width is 90% of the display, so a 1080 px screen gives 972 px; the height wraps
			// the grid.
			dialog.setContentView(view, new ViewGroup.LayoutParams((int) (getWindowManager()
					.getDefaultDisplay().getWidth() * 0.9F), ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			return dialog;
		}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private Intent localIntent;
	
	private String packageName;

	/**
	 * 查看是否安装了程序
	 */
	public boolean checkService() {
		// Compares each installed package name with packageName, ignoring case, and returns true
		// at the first match; with no match it returns false.
		List<PackageInfo> infoPackage = mContext.getPackageManager()
				.getInstalledPackages(0);
		boolean bool = false;
		for(PackageInfo info:infoPackage){
			if(info.packageName.equalsIgnoreCase(packageName)){
				Log.i("info.versionCode", "info.versionCode----"+info.versionCode);
				bool = true;
				break;
			}
		}
		return bool;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onClick(View v) {
          switch (v.getId()) {
         
          case R.id.back_00:
        	  finish();
        	break; 
          // The share dialog is built only once mWelbedorGameModel is set, since sharing reads its
          // title and download URL.
          case R.id.share:
        	  if(mWelbedorGameModel != null){
        	  // The returned dialog is kept so onItemClick can dismiss it before launching the
        	  // share target.
        	  mNoticeDialog = createDialog();
        		
        	  }
        	  break;
        	  case R.id.callphone:
        		 // DIAL only opens the dialer with the number filled in; the user still places the
        		 // call.
        		 callPhone("tel:"+tels);
        		break;
          default:
              break;
          }
    }
		
	
	
	private void showDialog(String str) {
		// A confirmation dialog titled "提示" with a "呼叫" button; confirming runs sureonclick, which
		// calls at once.
		mNoticeDialog = CreateDialogFactory.createDialog(this, str, sureonclick,true,"提示","呼叫");
	}
	
	  /**拨打电话, call 为 "tel:" 开头的电话号码 */
    private void callPhone(String call) {
      Intent intent = new Intent();
      intent.setData(Uri.parse(call));
      intent.setAction("android.intent.action.DIAL");
      startActivity(intent);
    }

	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// While isDowning is set, Back shows a confirm dialog instead of leaving and returns true
		// so the key is consumed; all other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDowning) {
			mNoticeDialog =  CreateDialogFactory.createDialog(this, getString(R.string.sfqdsc1), new ExitClick(),true,"");
		} else {
			flag = super.onKeyDown(keyCode, event);

		}
		return flag;
	}

	/**
	 * Confirm handler for leaving while a download runs.
	 */
	class ExitClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismisses and clears the dialog first, so no field still points at it after finish.
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			// When the application reports isPause(), the download task is started again before
			// the cancel flag is set and the activity finishes.
			boolean isPause = IntelligentCommunityApplication.getInstance().isPause();
			if(isPause){
			mDownloadTask.start();
			}
			IntelligentCommunityApplication.getInstance().setCancel(true);
			finish();
		}
	}
	
		
	private boolean isDowning;
	  
	

	
	
	/**
	 * Records the selected page in the static currentItem.
	 */
	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageSelected(int positon) {
			currentItem = positon;
			oldPosition = positon;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes list directly, so a missing list or an out-of-range position
		// does nothing.
		if ((null != list) && (list.size() > position)) {
			if (null != mNoticeDialog) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			// Each list entry names its target by an "app" package and a "name" class, set
			// explicitly on localIntent.
			localIntent.setClassName(list.get(position).get("app").toString(),
					list.get(position).get("name").toString());
			// The shared text is the game title, a promotion string and the download URL, joined
			// with no separators.
			String sendcontent = mWelbedorGameModel.title+getString(R.string.game_tuiguang)+mWelbedorGameModel.field_download_url_value;
			localIntent.putExtra(
			android.content.Intent.EXTRA_TEXT,
			sendcontent);
			startActivity(localIntent);
		}
	}
	View.OnClickListener sureonclick = new View.OnClickListener() {
	      public void onClick(View v)
	      {
	    	  if (null != mNoticeDialog) {
					mNoticeDialog.dismiss();
					mNoticeDialog = null;
				}
	      // ACTION_CALL places the call at once and needs the CALL_PHONE permission, unlike the
	      // DIAL intent in callPhone.
	      Intent intent = new Intent("android.intent.action.CALL", 
	        Uri.parse("tel:"+tels));
	      startActivity(intent);
	      }};
	      
	      /**
	       * Pager adapter over mListViews in which each page is the ImageView itself.
	       */
	      protected class MyPagerAdapter extends PagerAdapter {

	    		@Override
	    		public void destroyItem(View arg0, int arg1, Object obj) {
	    			// Removes by position, so mListViews must keep the order in which pages were
	    			// added.
	    			Log.i("destroyItem----"+mListViews.size(), "arg1------------"+arg1);
	    			((ViewPager) arg0).removeView(mListViews.get(arg1));

	    		}

	    		@Override
	    		public void finishUpdate(View arg0) {

	    		}

	    		@Override
	    		public int getCount() {
	    			return mListViews.size();
	    		}

	    		@Override
	    		public Object instantiateItem(View arg0, int arg1) {
	    			// Page arg1 is the view at that index; it is added at child index 0 and
	    			// returned as its own key.
	    			ImageView imageView = mListViews.get(arg1);

	    			imageView.setOnClickListener(new View.OnClickListener() {

	    				@Override
	    				public void onClick(View v) {

	    				}
	    			});
	    			((ViewPager) arg0).addView(imageView, 0);
	    			return imageView;
	    		}

	    		@Override
	    		public boolean isViewFromObject(View arg0, Object arg1) {
	    			// Identity works here because instantiateItem returns the view itself as the
	    			// key.
	    			return arg0 == arg1;
	    		}

	    		@Override
	    		public void restoreState(Parcelable arg0, ClassLoader arg1) {

	    		}

	    		@Override
	    		public Parcelable saveState() {
	    			// No state is saved, so the pager starts fresh on restore.
	    			return null;
	    		}

	    		@Override
	    		public void startUpdate(View arg0) {

	    		}
	    	}
	      private DownloadAppTask mDownloadTask;
	      private List<ImageView> mListViews;
	      /**
	       * Download progress status codes, 12000 to 12003.
	       */
	      public static final int UPDATE_PROGRESS_DOWNLOADING = 12001;
	      public static final int UPDATE_PROGRESS_FAIL = 12003;
	  	public static final int UPDATE_PROGRESS_INIT = 12000;
	  	public static final int UPDATE_PROGRESS_DOWNLOADED = 12002;
}
