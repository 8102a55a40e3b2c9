/*
 * Drives a four-tab product category pager. Whenever a page is selected, it slides the cursor
 * image from the previous tab's x position to the new tab's, highlights that tab's title, and may
 * ask the hosting IC_Product_CategoryActivity to load that tab's list. The activity's static
 * currIndex is read as the previous tab and then overwritten with the new one, so it must hold the
 * tab that was showing before each call. The tab positions are computed once in the constructor.
 * The load decision reads static flags and the activity's own list fields, and the request goes
 * back through the activity's searchInformatio or sendMessage.
 */
package cn.welbedor.android.app.listener;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.IC_Product_CategoryActivity;
import cn.welbedor.android.app.model.ProductCategoryModel;

import java.util.List;

public class ProductCategoryPageChangeListener implements ViewPager.OnPageChangeListener {
	
	/**
	 * Cursor x positions of tabs 2, 3 and 4 relative to tab 1, used as TranslateAnimation from and
	 * to values.
	 */
	private int one = 0;// 页卡1 -> 页卡2 偏移量
	private int two = 0;// 页卡1 -> 页卡3 偏移量
	private int three = 0;// 页卡1 -> 页卡4 偏移量
	/**
	 * Used as the starting x when the cursor leaves tab 1 for tabs 2 to 4; the constructor's
	 * offset argument feeds only into one, and this field keeps its initializer.
	 */
	private int offset=0;
	private ImageView cursor;//动画图片
	private ClassLoader loader = null;
	private Context context = null;//上下文
    private TextView dochome_title1;//测试title1
    private TextView dochome_title2;//测试title2
    private TextView dochome_title3;//测试title3
    private TextView dochome_title4;//测试title4
	/**
	 * Category key passed with each non-search load request through sendMessage.
	 */
	private String nIndex_tid="";//tid主键
    private List<ProductCategoryModel> newproductlist=null;//新品列表集合数据信息
    private List<ProductCategoryModel> popproductlist=null;//人气列表集合数据信息
    private List<ProductCategoryModel> pricelist=null;//价格列表集合数据信息
    private List<ProductCategoryModel> recommendlist=null;//推荐列表集合数据信息
    private String user_id="";//用户id
	//构造动画
	public ProductCategoryPageChangeListener(int offset,int bmpW, ImageView cursor, 
			Object activity, ClassLoader loader,  List<ProductCategoryModel> newproductlist,
			List<ProductCategoryModel> conrecordlist,List<ProductCategoryModel> articlelistinfo,
		    List<ProductCategoryModel> liwulistinfo, TextView dochome_title1, TextView dochome_title2,
		    TextView dochome_title3,TextView dochome_title4,String nIndex_tid) {
		// 获取初始化弹动画图片偏移量, 图片宽度
		this.one =  offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		// Each tab is one step of offset*2+bmpW further right, e.g. offset 10 and bmpW 60 give
		// one=80, two=160, three=240.
		this.two =  one * 2;// 页卡1 -> 页卡3 偏移量
		this.three =  one * 3;// 页卡1 -> 页卡4 偏移量
		this.cursor=cursor;
		this.loader=loader;
		// The activity is later cast to IC_Product_CategoryActivity to reach its lists and request
		// methods, so it must be that activity or a subclass.
		this.context = (Context) activity;
		this.newproductlist=newproductlist;
		this.popproductlist=conrecordlist;
		this.pricelist=articlelistinfo;
		this.recommendlist=liwulistinfo;
		this.dochome_title1=dochome_title1;
		this.dochome_title2=dochome_title2;
		this.dochome_title3=dochome_title3;
		this.dochome_title4=dochome_title4;
		this.nIndex_tid=nIndex_tid;
	}
	/** 页卡滑动事件 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	/** 页卡切换后 */
	@Override
	public void onPageSelected(int arg0) {
		// Any exception thrown below, including one from the activity's request methods, is caught
		// and printed rather than passed back into the ViewPager.
		try {
				Animation animation = null;
				// arg0 is the newly selected tab, 0 to 3; any other value matches no case and
				// leaves animation null.
				switch (arg0) {
				case 0:		
					// Slides from the previous tab's x back to x 0; when currIndex is already 0,
					// no branch matches and animation stays null.
					if (IC_Product_CategoryActivity.currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if ( IC_Product_CategoryActivity.currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0, 0);
					}
					// Stored so the next selection knows which x to animate from.
					IC_Product_CategoryActivity.currIndex = arg0;
				if(newproductlist!=null){
					//不是最后一页
					if(!IC_Product_CategoryActivity.isLastPage0 && ((IC_Product_CategoryActivity) context).newproduct_list.size()<20&&IC_Product_CategoryActivity.isLoad0){
					    // Cleared before the request so that reselecting this tab does not start
					    // another load until isLoad0 is true again. The request happens only while
					    // the tab is not on its last page and the activity's newproduct_list has
					    // fewer than 20 items.
					    IC_Product_CategoryActivity.isLoad0=false;//继续加载更多
						//判断是否为搜索加载
						if(IC_Product_CategoryActivity.searchinforKye!=null&&!IC_Product_CategoryActivity.searchinforKye.equals("")){
							IC_Product_CategoryActivity.isShowDialog=false;//搜索加载情况下不需要等待
							((IC_Product_CategoryActivity) context).searchInformatio(false, 0, 
									IC_Product_CategoryActivity.searchinforKye, 0);
						}else{
							((IC_Product_CategoryActivity) context).sendMessage(1, nIndex_tid,0);
						}
					 }
				   }
					// The selected tab's title turns #FF4444 and the other three turn #6D6D6D;
					// each case repeats this for its own tab.
					dochome_title1.setTextColor(Color.parseColor("#FF4444"));
					dochome_title2.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title3.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title4.setTextColor(Color.parseColor("#6D6D6D"));
					break;
				case 1:	
					if (IC_Product_CategoryActivity.currIndex == 0) {
						// Whether the previous tab is tab 1 or tab 2 itself, the slide starts at
						// the field offset and ends at one.
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 1) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					// Same flow as tab 1, with popproduct_list, isLastPage1, isLoad1 and request
					// type 2 for sendMessage.
					IC_Product_CategoryActivity.currIndex = arg0;
				if(popproductlist!=null){
					//不是最后一页
					if(!IC_Product_CategoryActivity.isLastPage1 && ((IC_Product_CategoryActivity) context).popproduct_list.size()<20&&IC_Product_CategoryActivity.isLoad1){
					    IC_Product_CategoryActivity.isLoad1=false;//继续加载更多
						//判断是否为搜索加载
						if(IC_Product_CategoryActivity.searchinforKye!=null&&!IC_Product_CategoryActivity.searchinforKye.equals("")){
							IC_Product_CategoryActivity.isShowDialog=false;//搜索加载情况下不需要等待
							((IC_Product_CategoryActivity) context).searchInformatio(false, 0, 
									IC_Product_CategoryActivity.searchinforKye, 0);
						}else{
							((IC_Product_CategoryActivity) context).sendMessage(2, nIndex_tid,0);
						}
					 }
				}
					dochome_title1.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title2.setTextColor(Color.parseColor("#FF4444"));
					dochome_title3.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title4.setTextColor(Color.parseColor("#6D6D6D"));
					break;
				case 2:	
					if (IC_Product_CategoryActivity.currIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					}
					// Tabs 3 and 4 follow the same pattern with priceproduct_list and
					// recommendproduct_list and request types 3 and 4.
					IC_Product_CategoryActivity.currIndex = arg0;
				if(pricelist!=null){
				     //不是最后一页
				    if(!IC_Product_CategoryActivity.isLastPage2 && ((IC_Product_CategoryActivity) context).priceproduct_list.size()<20&&IC_Product_CategoryActivity.isLoad2){
						IC_Product_CategoryActivity.isLoad2=false;//继续加载更多
					 	//判断是否为搜索加载
						if(IC_Product_CategoryActivity.searchinforKye!=null&&!IC_Product_CategoryActivity.searchinforKye.equals("")){
							IC_Product_CategoryActivity.isShowDialog=false;//搜索加载情况下不需要等待
							((IC_Product_CategoryActivity) context).searchInformatio(false, 0, 
									IC_Product_CategoryActivity.searchinforKye, 0);
						}else{
							((IC_Product_CategoryActivity) context).sendMessage(3, nIndex_tid,0);
						}
					  }
				   }
					dochome_title1.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title2.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title3.setTextColor(Color.parseColor("#FF4444"));
					dochome_title4.setTextColor(Color.parseColor("#6D6D6D"));
					break;
				case 3:
					if (IC_Product_CategoryActivity.currIndex == 0) {
						animation = new TranslateAnimation(offset, three, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 1) {
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (IC_Product_CategoryActivity.currIndex == 2) {
						animation = new TranslateAnimation(two, three, 0, 0);
					}
					IC_Product_CategoryActivity.currIndex = arg0;
					if(recommendlist!=null){
				      //不是最后一页
				      if(!IC_Product_CategoryActivity.isLastPage3 && ((IC_Product_CategoryActivity) context).recommendproduct_list.size()<20&&IC_Product_CategoryActivity.isLoad3){
						IC_Product_CategoryActivity.isLoad3=false;//继续加载更多
					 	//判断是否为搜索加载
						if(IC_Product_CategoryActivity.searchinforKye!=null&&!IC_Product_CategoryActivity.searchinforKye.equals("")){
							IC_Product_CategoryActivity.isShowDialog=false;//搜索加载情况下不需要等待
							((IC_Product_CategoryActivity) context).searchInformatio(false, 0, 
									IC_Product_CategoryActivity.searchinforKye, 0);
						}else{
							((IC_Product_CategoryActivity) context).sendMessage(4, nIndex_tid,0);
					      }
					 }
				   }
					dochome_title1.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title2.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title3.setTextColor(Color.parseColor("#6D6D6D"));
					dochome_title4.setTextColor(Color.parseColor("#FF4444"));
					break;
				}
				// When no branch above assigned animation, this call throws NullPointerException
				// into the catch and the cursor does not move.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);	
				// The slide's start comes from the computed from value, not from where the cursor
				// is drawn now, so currIndex must match the tab that was showing.
				cursor.startAnimation(animation);
				
		}catch(Exception e){
			e.printStackTrace();
			}
	    }
    }
