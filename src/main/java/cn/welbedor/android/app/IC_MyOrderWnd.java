/*
 * Order screen with a back button and three tabs, each hosting its own order-list activity through
 * a TabHost intent. Each tab's tag is also its label. The tab-change listener compares the tag
 * with fixed strings to decide which tab index to highlight: the selected tab gets orange text and
 * the selected background, and the others get the dim color and the unselected background.
 * onCreate applies the same styling with tab 0 selected, which matches the tab the host shows
 * first.
 */
package cn.welbedor.android.app;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class IC_MyOrderWnd extends TabActivity implements View.OnClickListener{
	public TabHost tabhost;
	private TextView txtDateTime;//下单时间
	private TextView txtNumber;//订单号
	private TextView txtPrice;//订单金额
	private ImageButton imgback;
	public String Order_Date;//下单时间
	public String Order_number;//订单号
	public String Order_payment;//订单付款金额
	public String PayMentStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_myorderwnd);
		
		//根据Id找到控件
		
		
		imgback=(ImageButton) findViewById(R.id.imageButton1);//返回图片按钮
		tabhost=(TabHost) findViewById(android.R.id.tabhost);
		// Prepares the tab host's widget and content areas before any tab is added.
		tabhost.setup();
		tabhost.setBackgroundColor(Color.WHITE);
		
		// Tag and indicator are the same string; the change listener matches on these exact tags,
		// so a label change must be made in both places.
		TabHost.TabSpec tabSpec1=tabhost.newTabSpec("待付款").setIndicator("待付款");
		tabSpec1.setContent(new Intent(this,IC_MyorderInfor_1.class));
		tabhost.addTab(tabSpec1);
		
		TabHost.TabSpec tabSpec2=tabhost.newTabSpec("待发货").setIndicator("待发货");
		tabSpec2.setContent(new Intent(this,IC_MyorderInfor_2.class));
		tabhost.addTab(tabSpec2);
	    
		TabHost.TabSpec tabSpec3=tabhost.newTabSpec("全部订单").setIndicator("全部订单");
		tabSpec3.setContent(new Intent(this,IC_MyorderInfor_3.class));
		tabhost.addTab(tabSpec3);
		
		TabWidget tabwidget=tabhost.getTabWidget();
		// Initial styling: index 0 looks selected and the rest unselected. Each title drops its
		// bottom-align rule (0 removes a rule) and is centered (-1 is RelativeLayout.TRUE); the
		// cast assumes the title sits in a RelativeLayout.
		for(int i=0;i<tabwidget.getChildCount();i++)
		{		
			if (i>0) {
				TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
				tv.setTextColor(this.getResources().getColorStateList(R.color.qianheishe));
				tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_no);
			
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT , -1);
			}
			else {
				TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
				tv.setTextColor(this.getResources().getColorStateList(R.color.orange));
				tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_sel);
				
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , 0);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT , -1);
			}
			// Every tab title gets text size 15, in scaled pixels, which is setTextSize's default
			// unit.
			TextView title=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
			title.setTextSize(15);
		}
		
		//设置/对返回按钮实现监听
		imgback.setOnClickListener(this);
		// Restyles every tab on each change, using the tag to pick the selected index (0, 1 or 2).
		// Example: switching to "待发货" makes index 1 orange with the selected background, and
		// indexes 0 and 2 dim. An unmatched tag leaves the styling unchanged.
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String arg0) {
				TabWidget tabwidget=tabhost.getTabWidget();
				if (arg0.equals("待付款")) {
					for (int i=0;i<tabwidget.getChildCount();i++) {
						// Here i>0 marks every tab except index 0 as unselected, which is the same
						// test the other branches make with i==1 and i==2.
						if (i>0) {
							tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_no);
							TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
							tv.setTextColor(IC_MyOrderWnd.this.getResources().getColorStateList(R.color.qianheishe));
						}else {
							TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
							tv.setTextColor(IC_MyOrderWnd.this.getResources().getColorStateList(R.color.orange));
							tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_sel);
						}
						
						}
					}else 
				if (arg0.equals("待发货")) {
					for (int i=0;i<tabwidget.getChildCount();i++) {
						if (i==1) {
							TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
							tv.setTextColor(IC_MyOrderWnd.this.getResources().getColorStateList(R.color.orange));
							tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_sel);
						}else {
							TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
							tv.setTextColor(IC_MyOrderWnd.this.getResources().getColorStateList(R.color.qianheishe));
							tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_no);
						}
						
						}
					
					}else 
				if (arg0.equals("全部订单")) {
					for (int i=0;i<tabwidget.getChildCount();i++) {
						if (i==2) {
							TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
							tv.setTextColor(IC_MyOrderWnd.this.getResources().getColorStateList(R.color.orange));
							tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_sel);
						}else {
							TextView tv=(TextView) tabwidget.getChildAt(i).findViewById(android.R.id.title);
							tv.setTextColor(IC_MyOrderWnd.this.getResources().getColorStateList(R.color.qianheishe));
							tabwidget.getChildAt(i).setBackgroundResource(R.drawable.myorder_no);
						}
						
						}
					
					}
			}
			
	
		});
	
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton1:
				finish();
				break;
			default:
				break;
			}
			
		}
	
}
