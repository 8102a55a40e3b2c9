/*
 * Declares a FragmentActivity that, as shown, only inflates R.layout.ic_gouwuche_info in onCreate.
 * It is typed as a click listener and a J_MessageCallback, but onClick ignores every view and
 * onCallback returns false for every message without reading it. The many view and string fields
 * get no assignment in this class, so each keeps its default value of null, zero or false.
 */
package cn.welbedor.android.app;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.fragment.ProuductDetailedInfoFragment;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.util.List;

/**
 * 
 * 商品详情
 * 
 */
public class IC_gouwucheInfo extends FragmentActivity implements
		View.OnClickListener, J_MessageCallback {
	/**
	 * Left offset of the tab indicator, starting at 0.
	 */
	private int currentIndicatorLeft = 0;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;
	private TextView txtComment;// 评论

	private RelativeLayout rl_nav;
	private RadioGroup rg_nav_content;
	/** tab个数 */
	public static final int N = 3;
	/** 每个tab宽度 */
	private int indicatorWidth;
	/**
	 * Static, so the titles are shared by every instance of this screen; the array starts empty.
	 */
	public static String[] tabTitle = {};
	/** 存放控制器对象的集合 */
	private List<ImageView> mListViews;
	/** inflater */
	private LayoutInflater mInflater;
	private ActionBar mActionBar;
	/**
	 * Static and public, so any class can read or replace this value, and it outlives a single
	 * screen instance.
	 */
	public static String picList_name;
	/** 进度圈提示框 */
	protected Dialog mProgressDialog;
	/**
	 * Protected so subclasses can reach it; nothing in this class assigns it.
	 */
	protected Context mContext;

	public static final String ARGUMENTS_NAME = "arg";
	/**
	 * Public and mutable, so other code can flip it; it starts false.
	 */
	public boolean asResult = false;

	public static final int REQUSET = 1;
	/**
	 * Static but not final, so a change to it affects every instance.
	 */
	private static int RESULT_CODE = 1;
	private String All_proudctId;
	private String Nid;
	public RelativeLayout Open_CommentWnd;
	public RelativeLayout Open_DetailedInfor;
	private TextView PlaceName;
	private TextView Title;
	private String UID;
	private Button add;
	private Button addcarbtn;
	private ViewGroup anim_mask_layout;
	private ImageButton back;
	private ImageView buyImg;
	private String commentNumber;
	private EditText editNumber;
	private TextView fprice;
	private TextView fprice2;
	private ImageView imgbtn_01;
	private ImageView imgbtn_02;
	private ImageView imgbtn_03;
	private String line_item_id;
	private SyncHorizontalScrollView mHsv;
	private ProuductDetailedInfoFragment mNoticeAllFragment;
	private String order_id;
	private String pic_url;
	private RelativeLayout pinglun_content1;
	private String product_id;
	public RelativeLayout productinfor_properties;
	private String quantity;
	private Button reduce;
	public RelativeLayout shopCart;
	public RelativeLayout shopCart1;
	private TextView specification;
	private String szTitle;
	private String szfprice;
	private String szfprice2;
	private String szspecification;
	private TextView txtComDate;
	private TextView txtComName;
	private TextView txtComVal;
	public TextView txtNumber;
	private TextView txtProductProperties;
	private String vid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_gouwuche_info);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}
