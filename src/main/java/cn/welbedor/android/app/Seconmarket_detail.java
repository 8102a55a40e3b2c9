/*
 * Shows one second-hand listing whose fields all arrive as strings in the launching Intent's
 * extras, with a dial button and an image carousel. Image names come as one "&"-separated string;
 * addImage builds one ImageView per image (four when there are two, one placeholder when there is
 * none), starts a download into each, and hands them to a pager that reports Integer.MAX_VALUE
 * pages and maps positions modulo the view count so swiping wraps around. With more than one image
 * a Timer ticks every five seconds after a fifteen-second wait, and through a main-thread Handler
 * each tick advances the pager one page. The posi field carries the current page between the page
 * listener and these ticks, and the PreviewPager indicator follows position modulo the image
 * count.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.view.ChildPagerView;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.PreviewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Seconmarket_detail extends Activity implements View.OnClickListener,AbsListView.OnScrollListener {
	ImageButton sec_xiangqingback;
	TextView zhuanrangxiangqing, xiangqingneirong2, jutitimexiangqing;
	TextView secxiangqingjiage, sec_miaoshudetail, xiangqingdizhineir;// 地址
	TextView seclianxiren_xiangqing, seclianxidianhxiangqing;
	protected Dialog mNoticeDialog;
	ImageButton sec_xiangqing_phone;
	private String xiangqingdizhi, xiangqing_shijian, xiangqing_price,
			xiangqing_title, xiangqing_dianhuahaoma;// 电话号码
	private String xiangqing_miaoshu, xiangqing_lianxiren, xiangqing_gongxu,
			xiangqing_tupian,szPicture;
   private List<ImageView> mListViews;
	
	/**
	 * Null when no picture string was passed, otherwise one entry per "&"-separated part.
	 */
	String [] szArray;
	private String pic_url;
	
	
	
	
	private PreviewPager mPreviewPager;
	private ChildPagerView mViewPager;
	
	
	protected static final int SCROLLPIC = 1001;
	protected static final int SCROLL_TIME = 5000;
	// 延迟15秒，再启动定时任务 15000ms
	protected static final int LATER_START = 15000;
	private Timer timer1;
	private TimerTask time1;
	
	/**
	 * Current pager position, written by onPageSelected and advanced by scrollPic, so after a
	 * manual swipe auto-scroll continues from the swiped page.
	 */
	public int posi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sec__product_detailed_infor);
		// 获取传递参数
		Bundle bunde = this.getIntent().getExtras();
		// 获取传递过来名为 xiangqingdizhi 的数据
		xiangqingdizhi = bunde.getString("xiangqingdizhi");
		// A missing key gives null, which setText shows as empty text, but the address line would
		// read "地址：null".
		xiangqing_shijian = bunde.getString("xiangqing_shijian");
		xiangqing_price = bunde.getString("xiangqing_price");
		xiangqing_title = bunde.getString("xiangqing_title");
		xiangqing_dianhuahaoma = bunde.getString("xiangqing_dianhuahaoma");
		xiangqing_miaoshu = bunde.getString("xiangqing_miaoshu");
		xiangqing_lianxiren = bunde.getString("xiangqing_lianxiren");
		xiangqing_gongxu = bunde.getString("xiangqing_gongxu");
		xiangqing_tupian = bunde.getString("xiangqing_tupian");
		szPicture=bunde.getString("szPicture");
		zhuanrangxiangqing = (TextView) findViewById(R.id.zhuanrangxiangqing);
		zhuanrangxiangqing.setText(xiangqing_gongxu);
		xiangqingneirong2 = (TextView) findViewById(R.id.xiangqingneirong2);
		xiangqingneirong2.setText(xiangqing_title);
		jutitimexiangqing = (TextView) findViewById(R.id.jutitimexiangqing);
		jutitimexiangqing.setText(xiangqing_shijian);
		secxiangqingjiage = (TextView) findViewById(R.id.secxiangqingjiage);
		secxiangqingjiage.setText(xiangqing_price);
		sec_miaoshudetail = (TextView) findViewById(R.id.sec_miaoshudetail2);
		// 去除HTML标签
		if (xiangqing_miaoshu != null) {
			// Only these five exact tags are removed, so "<p>Good<br />bike</p>" becomes
			// "Goodbike" and any other tag stays in the text.
			xiangqing_miaoshu = xiangqing_miaoshu.replace("<br />", "");
			xiangqing_miaoshu = xiangqing_miaoshu.replace("</p>", "");
			xiangqing_miaoshu = xiangqing_miaoshu.replace("<p>", "");
			xiangqing_miaoshu = xiangqing_miaoshu.replace("<strong>", "");
			xiangqing_miaoshu = xiangqing_miaoshu.replace("</strong>", "");
		}
		sec_miaoshudetail.setText(xiangqing_miaoshu);
		xiangqingdizhineir = (TextView) findViewById(R.id.xiangqingdizhineir);
		xiangqingdizhineir.setText("地址：" + xiangqingdizhi);
		seclianxiren_xiangqing = (TextView) findViewById(R.id.seclianxiren_xiangqing);
		seclianxiren_xiangqing.setText(xiangqing_lianxiren);
		seclianxidianhxiangqing = (TextView) findViewById(R.id.seclianxidianhxiangqing);
		seclianxidianhxiangqing.setText(xiangqing_dianhuahaoma);
		sec_xiangqing_phone = (ImageButton) findViewById(R.id.sec_xiangqing_phone1);
		sec_xiangqing_phone.setOnClickListener(this);
		sec_xiangqingback = (ImageButton) findViewById(R.id.sec_xiangqingback);
		sec_xiangqingback.setOnClickListener(this);
		
		mPreviewPager = (PreviewPager) findViewById(R.id.previewPager_);
		mViewPager = (ChildPagerView) findViewById(R.id.secmain_item_pagen);
		addImage();
		
		startTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTask();
	}
	private void callPhone(String call) {
		Intent intent = new Intent();
		if (Intent.ACTION_DIAL != null) {
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			intent.setData(Uri.parse(call));
			intent.setAction(Intent.ACTION_DIAL);
			startActivity(intent);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sec_xiangqingback://详情顶部返回按钮
			finish();
			break;
		case R.id.sec_xiangqing_phone1://详情电话按钮
			// Without a number a notice dialog is shown instead of the dialer.
			if(xiangqing_dianhuahaoma!=null){
				 callPhone("tel:" + xiangqing_dianhuahaoma);
			}else{
				mNoticeDialog = CreateDialogFactory.createDialog(
						Seconmarket_detail.this, getString(R.string.zwkfdh), null,
						false, getString(R.string.dialog_toast));
				}
			break;
		default:
			break;
		}
	}
	protected void addImage(){
		if (szPicture != null) {
			szArray = szPicture.split("&");
		}
		if (mListViews == null) {
			mListViews = new ArrayList<ImageView>();
		} else {
			mListViews.clear();
		}
		
		int nCount = 0;
		if (szArray != null && szArray.length > 0) {
			nCount = szArray.length;
		}
		
		// The dot indicator is hidden for zero or one image and sized to the image count
		// otherwise.
		if (nCount <= 1) {
			mPreviewPager.setVisibility(View.GONE);
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(0);
			mPreviewPager.setVisibility(View.VISIBLE);
			mPreviewPager.setTotalItems(nCount);
			mPreviewPager.setCurrentItem(0);
		}
		
		
		if (szPicture == null) {
			ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_adpater2, null);
			mListViews.add(view);
		} else if (this != null) {
			
			// With exactly two images each one gets two views, so the pages on both sides of the
			// current page never share one view.
			int nViews = szArray.length == 2 ? 4 : szArray.length;
			for (int n = 0; n < nViews; n++) {
				
				ImageView view = (ImageView)LayoutInflater.from(this).inflate(R.layout.image_adpater2, null);
				// n % length reuses images: with two images, views 0 to 3 show images 0, 1, 0, 1.
				String message = szArray[n % szArray.length];
				if (message != null) {
					// List and search pass full URLs, the map path plain file names.
					pic_url = message.startsWith("http") ? message : "http://app.community.example/sites/default/files/" + message;
					DrawableDownloadTask1 mDrawableDownloadTask1 = new DrawableDownloadTask1();
					// The download runs asynchronously and fills the view later; the view joins
					// the list right away.
					mDrawableDownloadTask1.execute(pic_url, view);
				} 
				mListViews.add(view);
			}
		}
		// Set only after mListViews is filled, because getCount and instantiateItem read it.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	

	/**
	 * 开启线程
	 */
	protected void startTask() {
		
		// Auto-scroll starts only with more than one image, which also keeps scrollPic from
		// reading a null szArray.
		if(szArray != null  && szArray.length > 1
				&& mListViews != null && mListViews.size() > 0){
			if (timer1 == null)
				timer1 = new Timer();
			if (time1 == null) {
				time1 = new TimerTask() {
					// 执行定时任务
					@Override
					public void run() {
						handler.sendEmptyMessage(SCROLLPIC);
					}
				};
			}
			// First tick after 15,000 ms, then every 5,000 ms; the task only posts SCROLLPIC, so
			// the page change itself runs on the main thread.
			timer1.schedule(time1, LATER_START, SCROLL_TIME);
		}
		
		
	}

	/**
	 * 停止线程
	 * 
	 */
	private void stopTask() {

		// Both are nulled after cancelling because a cancelled Timer or TimerTask cannot be
		// scheduled again; startTask then builds fresh ones.
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		if (time1 != null) {
			time1.cancel();
			time1 = null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@SuppressWarnings("deprecation")
	protected class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			Log.i("destroyItem----" + mListViews.size(), "arg1------------"
					+ arg1);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		// 获取当前窗体界面数
		@Override
		public int getCount() {
			// Any size other than one is reported as Integer.MAX_VALUE so the pager never reaches
			// an end; a single view gives exactly one page.
			int size = mListViews.size();
			if (size != 1) {
				size = Integer.MAX_VALUE;
			}

			return size;
		}

		@Override
		public Object instantiateItem(View arg0, int position) {
			int size = mListViews.size();
			if (size <= 0) {
				return null;
			} else {
				// Maps the virtual position onto a real view: with four views, position 9 uses
				// view 1.
				position = position % size;
			}

			ImageView child = mListViews.get(position);
			// destroyItem only logs, so a view handed out again may still be attached; the
			// exception addView then throws is ignored and the same view is returned.
			try {
				((ViewPager) arg0).addView(child, 0);
			} catch (Exception e) {
			}
			return child;
		}

		// 判断是否由对象来生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// instantiateItem returns the view itself, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}
		

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}



	}


	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case SCROLLPIC:
				scrollPic();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private void scrollPic(){
		// Reached only through startTask's timer, which runs only when szArray holds more than one
		// entry.
		int currLength = szArray.length;
		posi++;
		if (currLength <= 1 ) {
			stopTask();
		}
		if (posi >= Integer.MAX_VALUE) {
			stopTask();
		}
		mViewPager.setCurrentItem(posi);
	}

	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (mListViews.size() > 0) {
				posi = position;
				// The indicator follows the image count, not the view count: with two images and
				// four views, position 7 marks image 1.
				mPreviewPager
						.setCurrentItem(position % (szArray != null ? szArray.length : mListViews.size()));
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int position) {	
			
		}

	}
}
