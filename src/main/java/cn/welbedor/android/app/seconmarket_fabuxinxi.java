/*
 * Lets the user compose and submit a second-hand market listing. The user picks a listing type, a
 * category and a community (both loaded from the server), fills in title, price, description and
 * contact fields, and attaches photos from the camera or gallery; the add button is hidden once
 * four are attached. Server replies arrive in onCallback, which stores the parsed data in fields
 * and posts a code to handler. handler then runs the next step: showing a picker, sending the next
 * request or finishing. Without photos, submit sends one create request (index 8). With photos,
 * each photo is uploaded, each returned fid is looked up (index 3), and only when every photo has
 * a file record is the create request carrying those records sent (index 4).
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.fragment.WuyeLetterFragment;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_UploadWuyeImageMessage;
import cn.welbedor.android.app.message.IC_WuyexinxiangMessage;
import cn.welbedor.android.app.message.Sec_message;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for its own buttons and thumbnails, long-click listener for thumbnails,
 * and J_MessageCallback so that server replies for every request it sends come back to onCallback.
 */
public class seconmarket_fabuxinxi extends FragmentActivity implements View.OnClickListener,J_MessageCallback,View.OnLongClickListener{

	WuyeLetterFragment mWuyeLetterFragment1;
	EditText seconmarket_Delivery_number3;
	EditText seconmarket_Delivery_number3_1;
	EditText seconmarket_Delivery_number4;
	EditText seconmarket_Delivery_number5;
	View seconmarket_Delivery_hometown6;
	View seconmarket_Delivery_time1;
	ImageButton second_market_write_back;
	Button secondmarketup_image_1;
	ImageButton ib_zhuanrang;
	ImageButton ib_qiugou;
	ImageButton ib_forfree;
	MyEditText secbiaoti;

	TextView overtv1;
	TextView overtv2;
	/**
	 * Price in hundredths as float text, set by setedittext1; for example an entry of "25" becomes
	 * "2500.0".
	 */
	private String SecPrice;
	/**
	 * scfid through timestamp hold the file record from the latest index-3 reply; onCallback
	 * copies them into a new photomap2 each time.
	 */
	private String scfid;// 第一次需要的返回值
	
	
	private String scp_uid;// p_uid
	private String scfilename;
	private String scuri;
	private String scfilemime;
	private String scfilesize;
	private String scstatus;
	private String timestamp;

	/**
	 * Tid of the chosen category, set when a row is tapped in Displayfenlei; it stays null if no
	 * category was picked.
	 */
	private String sctid1;// 选中分类的tid

	// 小区的nid
	private String[] scnid_xiaoqu;
	/**
	 * xiaoquitems and scnid_xiaoqu are parallel arrays filled in onCallback in reply order, so a
	 * picker position indexes both.
	 */
	private String[] xiaoquitems;
	/**
	 * tid1 and Fenleiitems are parallel in the same way as the community arrays, both indexed by
	 * the category picker position.
	 */
	String[] tid1;
	String[] Fenleiitems;
	
	
	/**
	 * 0x2710 is 10000, so the fail code is 10001 and the two image-upload codes are 10002 and
	 * 10003; none of these collide with the 1004 to 1009 step codes.
	 */
	public static final int HTTP_SUCCUSS_Code_in= 0x2710;
	public static final int HTTP_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 1;
	public static final int HTTP_SUCCUSS_Code_in2= 1004;
	public static final int HTTP_SUCCUSS_Code_in3= 1005;
	public static final int HTTP_SUCCUSS_Code_in4= 1006;
	public static final int HTTP_SUCCUSS_Code_in5= 1007;
	public static final int HTTP_SUCCUSS_Code_in6= 1008;
	public static final int HTTP_SUCCUSS_Code_in8= 1009;

	/**
	 * Request codes for startActivityForResult; doPhoto2 tells gallery and camera results apart by
	 * SELECT_PIC_BY_PICK_PHOTO and SELECT_PIC_BY_TACK_PHOTO.
	 */
	public static final int PHOTO_REQUEST_CUT = 3;// 媒体结果
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int PHOTO_REQUEST_CUT2 = 4;

	public static final int HTTP_UPIMAGE_SUCCUSS_Code_in = HTTP_SUCCUSS_Code_in + 2;// 上传本地图片
	public static final int HTTP_UPIMAGE_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 3;// 上传本地图片

	private Dialog mProgressDialog;
	/**
	 * Holds the JPEG bytes of the most recently added photo, rebuilt on each call to doPhoto2.
	 */
	private ByteArrayOutputStream baos;

	private String title_content;
	private String miaoshu;
	private String lianxiren;
	private String lianxidianh;
	private String _xiaoqu;
	private String _fenlei;

	private Uri takephotoUri;
	/**
	 * Saved paths of attached photos, in the same order as the thumbnails in mlin_horizontal and
	 * the maps in photolist; adding and deleting keep all three aligned by index.
	 */
	private ArrayList<String> list;
	MyEditText seconmarket_Delivery_Button05;
	// 图片的文件名
	public String photoName;
	private PopupWindow pop;
	
	private LinearLayout mlin_horizontal;

	// 上传的图片的路劲
	private String picPath;

	private byte[] tagInfo;

	// 选择图片的名称
	private String newName = "";

	/**
	 * photolist has one map per attached photo with keys photoName and bt (Base64 JPEG).
	 * photolist2 collects the server file records during a submit and is appended in the order
	 * replies arrive.
	 */
	public List<Map<String, String>> photolist = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> photolist2 = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> fenleilist;
	public List<Map<String, String>> xiaoqulist;
	
	public	Map<String, String> photomap2;
	public	Map<String, String> photomap;
	private String nid_Xiaoqu;
	private Uri photoUri;
	private String photoName1;
	public String fenlei_id;

	
	/**
	 * Listing type sent with the create request; it is static, so it is shared by every instance
	 * of this screen, and onCreate resets it to "11701".
	 */
	private static String _tid;
	
	protected Dialog mNoticeDialog;
	
	 /**
	  * Built with the no-argument Handler constructor, so it runs on the thread that created the
	  * activity; every dialog, toast and follow-up request triggered from onCallback happens
	  * there. The default case only closes the progress dialog.
	  */
	 private Handler handler = new Handler(){  
		    @Override   
		    public void handleMessage(Message msg) {  
		        super.handleMessage(msg);  
		        switch (msg.what) {  
			        default:
			        	if (mProgressDialog != null) {
						mProgressDialog.dismiss();
			        	}
			          break;

					case HTTP_SUCCUSS_Code_in:
						// Reached for a Sec_message reply whose nIndex has no case of its own; a
						// success toast is shown only when no photos are attached.
						if (list.size() > 0) {
							IC_WuyexinxiangMessage obj = (IC_WuyexinxiangMessage) msg.obj;
		
						} else {
		
							Toast.makeText(seconmarket_fabuxinxi.this,
									R.string.tijiao_succ, 1).show();
						}
						break;
					case HTTP_FAIL_Code_in:
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
		
						 // The failure text is the server's return message; an empty or null text
						 // closes the dialog silently.
						 String str = (String) msg.obj;
		
						 if (str != null && str.length() > 0) {
							 Toast.makeText(seconmarket_fabuxinxi.this, str, 1).show(); }
						break;
					// The category picker opens only when mProgressDialog is non-null, which
					// sendMessage(1) sets.
					case HTTP_SUCCUSS_Code_in2:
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							Displayfenlei();
						}
						break;
					// Unlike the category case, the community picker opens even if no progress
					// dialog exists.
					case HTTP_SUCCUSS_Code_in3:
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
		
						}
						Displayxiaoqu();
						break;
					case HTTP_SUCCUSS_Code_in8:
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
		
						}
						Toast.makeText(seconmarket_fabuxinxi.this, "发布成功，请等待审核", Toast.LENGTH_LONG).show();
						finish();
						break;
					// Photo submit succeeded, so the photo strip and path list are reset and the
					// add button is shown before the screen closes.
					case HTTP_SUCCUSS_Code_in6:
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
		
						}
						Toast.makeText(seconmarket_fabuxinxi.this, "发布成功，请等待审核", Toast.LENGTH_LONG).show();
						if (list != null && list.size() > 0) {
							list.clear();
						}
						mlin_horizontal.removeAllViews();
						secondmarketup_image_1.setVisibility(View.VISIBLE);
						finish();
				       break;
		
				   // Posted once photolist2 holds as many file records as there are photos; handup
				   // then sends the create request with those records.
				   case HTTP_SUCCUSS_Code_in5:
					   handup();
						
						break;
					// msg.obj is the fid from an upload reply; its file record is requested next
					// (index 3).
					case HTTP_SUCCUSS_Code_in4:
						seconmarket_fabuxinxi.this.sendMessage(3, (String) msg.obj);
						break;
		
					case HTTP_UPIMAGE_SUCCUSS_Code_in:
						break;
					case HTTP_UPIMAGE_FAIL_Code_in:
						if (mProgressDialog != null)
							mProgressDialog.dismiss();

						 String str2 = (String) msg.obj;
						 if (str2 != null && str2.length() > 0) {
							 Toast.makeText(seconmarket_fabuxinxi.this, str2,
							 Toast.LENGTH_LONG).show(); }
		              
                       break;
               	
				}
		   }
	 };



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondmarket_writemessage);

		mWuyeLetterFragment1 = new WuyeLetterFragment();

		secondmarketup_image_1 = (Button) findViewById(R.id.secondmarketup_image_1);
		secondmarketup_image_1.setOnClickListener(this);

		ib_zhuanrang = (ImageButton) findViewById(R.id.ib_zhuanrang);
		ib_qiugou = (ImageButton) findViewById(R.id.ib_qiugou);
		ib_forfree = (ImageButton) findViewById(R.id.ib_forfree);


		second_market_write_back = (ImageButton) findViewById(R.id.second_market_write_back);
		second_market_write_back.setOnClickListener(this);

		ib_zhuanrang.setOnClickListener(this);
		ib_qiugou.setOnClickListener(this);
		ib_forfree.setOnClickListener(this);
		// Matches the transfer button's branch in onClick, so a listing submitted without tapping
		// a type button uses this type.
		_tid = "11701";
		seconmarket_Delivery_time1= findViewById(R.id.seconmarket_Delivery_time1);
		seconmarket_Delivery_time1.setOnClickListener(this);
        
		overtv1=(TextView)findViewById(R.id.overtv1);
		
		seconmarket_Delivery_number3 = (EditText) findViewById(R.id.seconmarket_Delivery_number3);

		// 价格只保留数字
		seconmarket_Delivery_number3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Only the last character is checked: if it is not an ASCII digit (codes 48 to 57)
				// it is deleted, so typing "12a" leaves "12" and a typed decimal point is removed
				// too. The deletion fires the watcher again, which then finds a digit and stops.
				// Empty text makes substring throw, and the empty catch ignores it.
				try {
					String temp = edt.toString();
					if (temp == null || temp == " ") {
						temp = "0";
					}

					String tem = temp.substring(temp.length() - 1, temp.length());
					int mid = tem.toCharArray()[0];
					if (mid >= 48 && mid <= 57) {

					} else {
						edt.delete(temp.length() - 1, temp.length());
					}
				} catch (Exception e) {
				}
			}
			});

		seconmarket_Delivery_number4 = (EditText) findViewById(R.id.seconmarket_Delivery_number4);

		// 中文名字最多6个字
		seconmarket_Delivery_number4.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20),new InputFilter() {

				@Override
				public CharSequence filter(CharSequence source, int dstart, int dend,
						Spanned dest, int dstart2, int dend2) {
					
						
						// isCN is true for text with any non-ASCII character. An insertion at
						// position 6 or later is dropped. Otherwise the inserted text is cut so
						// the total is 6: with "AB" already typed and five characters pasted, 6 -
						// 2 = 4 are kept.
						if (isCN(source.toString())) {
							if (dstart2 >= 6) {
								seconmarket_Delivery_number4.setSelection(dstart2);
								source = "";
								}else {
									if (source.length() + dest.length() > 6) {
										int temp = Math.max(0, 6 - dest.length());
										source = source.subSequence(dstart, temp + dstart);
									}
									
								}
							}
						return source; } } });
		
		seconmarket_Delivery_hometown6= findViewById(R.id.seconmarket_Delivery_hometown6);
		overtv2=(TextView)findViewById(R.id.overtv2);
		
        // Preselects the user's own community from IC_MyInfoMessage, so its title and nid are sent
        // even if the community picker is never opened.
        overtv2.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
        nid_Xiaoqu=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		
		seconmarket_Delivery_hometown6.setOnClickListener(this);

		_xiaoqu=overtv2.getText().toString();
		
		seconmarket_advice_button_sure = (Button) findViewById(R.id.seconmarket_advice_button_sure);
		seconmarket_advice_button_sure.setOnClickListener(this);
		mlin_horizontal=(LinearLayout)findViewById(R.id.secondmarketlin_horizontal);
		
		// Created only when null, so an existing list is never replaced here.
		if (list == null) {
			list = new ArrayList<String>();
		}

	}

	Button seconmarket_advice_button_sure;

	/**
	 * Validates in a fixed order: category, community, title, price, description, contact name,
	 * phone. The first failure shows a toast and returns false. On success the fields read by
	 * sendMessage(4) and sendMessage(8) are filled.
	 */
	private boolean setedittext1() {

		// 分类
				_fenlei= overtv1.getText().toString();

				if (_fenlei.length() < 1) {
					Toast.makeText(this, "请先选择商品的分类", 1).show();
					return false;

				}
				
				// 小区
				_xiaoqu= overtv2.getText().toString();

				if (_xiaoqu.length() < 1) {
					Toast.makeText(this, "请先选择小区", 1).show();
					return false;

				}


		// 标题
		secbiaoti = (MyEditText) findViewById(R.id.secfbxxbiaoti);
		title_content = secbiaoti.getText().toString();
		// Titles shorter than six characters are rejected, for example a five-character title
		// fails.
		if (title_content.length() < 6) {
			Toast.makeText(this, "标题不能少于6个字", 1).show();
			return false;
		}

		// 价格
		SecPrice = seconmarket_Delivery_number3.getText().toString();
		if (SecPrice.length() < 1) {
			Toast.makeText(this, "请输入商品的价格", 1).show();
			return false;
		
		
		} else {
			// Stores the price scaled by 100 as float text, for example "25" gives "2500.0";
			// onClick separately reads the raw field text for the price bucket.
			SecPrice = String.valueOf(Float.parseFloat(SecPrice) * 100);

		}
		// 相关描述
		seconmarket_Delivery_number3_1 = (EditText) findViewById(R.id.seconmarket_Delivery_number3_1);
		miaoshu = seconmarket_Delivery_number3_1.getText().toString();
		if (miaoshu.length() < 1) {
			Toast.makeText(this, "请输入商品的相关描述", 1).show();
			return false;
		}

		seconmarket_Delivery_number4 = (EditText) findViewById(R.id.seconmarket_Delivery_number4);

		lianxiren = seconmarket_Delivery_number4.getText().toString();
		if (lianxiren.length() < 1) {

			Toast.makeText(this, "请输入联系人名字", 1).show();
			return false;
		}
		
		seconmarket_Delivery_number5 = (EditText) findViewById(R.id.seconmarket_Delivery_number5);
		lianxidianh = seconmarket_Delivery_number5.getText().toString();
		// The phone number must pass StringUtils.isSinglePhoneNumber; the error toast reuses the
		// login-name error string.
		if (StringUtils.isSinglePhoneNumber(lianxidianh)==false) {
			Toast.makeText(this, R.string.loginName_error, Toast.LENGTH_LONG).show();

			return false;
		}
		
		return true;

	}
	
	/**
	 * Compares the UTF-8 byte count with the char count: "ab" gives 2 and 2, so false, while one
	 * CJK character gives 3 bytes for 1 char, so true. Any non-ASCII character, not only Chinese,
	 * makes it true.
	 */
	public boolean isCN(String str) {
		
		boolean result = false;
		try {
			byte[] bytes = str.getBytes("UTF-8");
			result = !(bytes.length == str.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Closes any open progress dialog before the activity is torn down, so it does not outlive the
	 * window.
	 */
	protected void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Sends one photo upload. The message carries the whole path list, photoName1 (which the
	 * submit loop sets just before calling) and the Base64 content bt. index1 = 1 makes onCallback
	 * store the returned fid in Phote_fid. A progress dialog is created only if none is showing,
	 * so a loop of uploads shares one dialog.
	 */
	private void sendUploadImageMessage(String photoName, String bt) {
		IC_UploadWuyeImageMessage mIC_UploadWuyeImageMessage = new IC_UploadWuyeImageMessage(
				this);
		mIC_UploadWuyeImageMessage.httpType = 1;
		mIC_UploadWuyeImageMessage.mUrl = "http://app.community.example/app/file.json";
		mIC_UploadWuyeImageMessage.mark = 2;
		mIC_UploadWuyeImageMessage.mList = list;
		mIC_UploadWuyeImageMessage.index1 = 1;
		mIC_UploadWuyeImageMessage.photoName= photoName1;
		mIC_UploadWuyeImageMessage.bt= bt;
		mIC_UploadWuyeImageMessage.deliver();

		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(
					seconmarket_fabuxinxi.this, "数据提交中…",
					mIC_UploadWuyeImageMessage);
		}
	}

	/**
	 * Linear search for a saved path; it returns 0 when the path is missing or the list is empty,
	 * so callers then act on the first thumbnail.
	 */
	private int getIndex(String pic) {

		int index = 0;
		for (int i = 0, n = list.size(); i < n; i++) {
			String str = list.get(i);
			if (pic.equals(str)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping a thumbnail leaves the delete mode that onLongClick set: full opacity again and
		// the delete mark hidden.
		case R.id.image:
			// 取消删除状态
			String pic = (String) v.getTag();
			int id = getIndex(pic);
			View view = mlin_horizontal.getChildAt(id);
			((ImageView) view.findViewById(R.id.image)).setAlpha(255);
			((ImageView) view.findViewById(R.id.delete_mark))
					.setVisibility(View.GONE);
			break;
		case R.id.delete_mark:
			String pic1 = (String) v.getTag();
			int id1 = getIndex(pic1);
			// Removes the same index from the thumbnail strip, list and photolist to keep them
			// aligned, and shows the add button again since fewer than four photos remain.
			if (id1 >= 0) {
				mlin_horizontal.removeViewAt(id1);
				list.remove(id1);
				photolist.remove(id1);
				secondmarketup_image_1.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.second_market_write_back:
			finish();
			break;

		case R.id.secondmarketup_image_1:
				// Both camera and gallery are offered only when PublicTools.isCameraCanUse passes;
				// otherwise a notice dialog is shown.
				if(PublicTools.isCameraCanUse()){
				createDialog();
				}else {
					//没有相机权限
					mNoticeDialog = CreateDialogFactory.createDialog(this,
							getString(R.string.tsopencamera), null, false, getString(R.string.dialog_toast));
				}
			
			break;

		case R.id.ib_zhuanrang:
			// The selected type button gets the yuanquan2 background and the other two get
			// yuanquan1; choosing transfer or wanted clears and re-enables the price field.
			ib_zhuanrang.setBackgroundResource(R.drawable.yuanquan2);
			ib_qiugou.setBackgroundResource(R.drawable.yuanquan1);
			ib_forfree.setBackgroundResource(R.drawable.yuanquan1);
			
			// 转让物品
			_tid = "11701";
			seconmarket_Delivery_number3.setFocusableInTouchMode(true);
			seconmarket_Delivery_number3.setFocusable(true);
			seconmarket_Delivery_number3.setText("");
			seconmarket_Delivery_number3.setEnabled(true); 
			break;
		case R.id.ib_forfree:
			ib_zhuanrang.setBackgroundResource(R.drawable.yuanquan1);
			ib_qiugou.setBackgroundResource(R.drawable.yuanquan1);
			ib_forfree.setBackgroundResource(R.drawable.yuanquan2);
		    
			// The free type forces the price to "0" and stops the field taking focus, so the
			// submit sends SecPrice "0.0" and the lowest price bucket.
			_tid = "11706";
			seconmarket_Delivery_number3.setText("0");
			seconmarket_Delivery_number3.setFocusable(false);

			break;

		case R.id.ib_qiugou:
			ib_zhuanrang.setBackgroundResource(R.drawable.yuanquan1);
			ib_qiugou.setBackgroundResource(R.drawable.yuanquan2);
			ib_forfree.setBackgroundResource(R.drawable.yuanquan1);
			
			// 求购物品
			_tid = "11702";
			seconmarket_Delivery_number3.setFocusableInTouchMode(true);
			seconmarket_Delivery_number3.setFocusable(true);
			seconmarket_Delivery_number3.setEnabled(true); 
			seconmarket_Delivery_number3.setText("");
			
			break;

		case R.id.seconmarket_Delivery_time1:
			Log.d("编辑框可以被按下", "888888888");
			// 物品分类
			 sendMessage(1, "fenlei");
			break;

		case R.id.seconmarket_Delivery_hometown6:
			Log.d("编辑框可以被按下", "888888888");
			// 发布小区
			 sendMessage(2, "xiaoqu");
			break;
			
			

		case R.id.seconmarket_advice_button_sure:

			boolean etctl = setedittext1();
			if (etctl) {
				String price = seconmarket_Delivery_number3.getText().toString();
				// Bucket upper bounds are inclusive, read from the raw price text: 0 gives
				// "12922", 500 gives "12923", 800 gives "12924" and 6000 gives "12928".
				Float pricef=Float.parseFloat(price);
				if(pricef<=0)
					price_range = "12922";
				else if(0<pricef&&pricef<=500)
					price_range = "12923";
				else if(500<pricef&&pricef<=1000)
					price_range = "12924";
				else if(1000<pricef&&pricef<=2000)
					price_range = "12925";
				else if(2000<pricef&&pricef<=3000)
					price_range = "12926";
				else if(3000<pricef&&pricef<=5000)
					price_range = "12927";
				else if(5000<pricef)
					price_range = "12928";

				if (photolist.size() > 0) {
					// photolist2 is cleared first so records from an earlier attempt do not count
					// when onCallback compares its size with photolist.
					photolist2.clear();
					for (int i = 0; i < photolist.size(); i++) {
						photoName1 = photolist.get(i).get("photoName");

					sendUploadImageMessage(photolist.get(i).get("photoName"), photolist.get(i).get("bt"));
					}
				} else {
					// With no photos the create request goes straight out as index 8, with no
					// upload or file-record steps.
					sendMessage(8, "tijiaomeitupian");

				}
			}

			break;
		}

	}

	private String price_range;	

	/**
	 * index picks the request: 1 category tree, 2 communities, 3 file record for the fid passed in
	 * string, 4 create with photo records, 8 create without photos. The reply returns to
	 * onCallback with the same nIndex. string is used only by index 3, and indexes 3 and 4 open no
	 * progress dialog of their own.
	 */
	private void sendMessage(int index, String string) {
		
		if (index == 1) {
			
			
		Sec_message sec_message = new Sec_message(this);
			sec_message.httpType = 1;
			sec_message.mUrl ="http://app.community.example/app/entity_taxonomy_vocabulary/getTree.json";
			sec_message.nIndex = 1;
			sec_message.mark = 3;
			sec_message.deliver();

			mProgressDialog = ProgressDialogExp.createProgressDialog(
					this, getString(R.string.loading), sec_message);
		} else if (index == 2) {
			
			Sec_message sec_message2 = new Sec_message(this);
			sec_message2.httpType = 0;
			sec_message2.mUrl = "http://app.community.example/app/views/mycommunity.json";
			sec_message2.nIndex = 2;
			sec_message2.mark = 1;
			sec_message2.deliver();

			mProgressDialog = ProgressDialogExp.createProgressDialog(
					this, getString(R.string.loading), sec_message2);

		} 
				else if (index == 3) {
			Sec_message sec_message3 = new Sec_message(this);
			sec_message3.httpType = 0;
			sec_message3.mUrl ="http://app.community.example/app/entity_file/" + string
					+ ".json";
			Log.d("", "sec_message.mUrl ==" + sec_message3.mUrl);

			sec_message3.nIndex = 3;
			sec_message3.mark = 1;
			sec_message3.deliver();

		} else if (index == 4) {
			Sec_message sec_message4 = new Sec_message(this);
			sec_message4.httpType = 1;
			sec_message4.mUrl = "http://app.community.example/app/entity_node.json";
			sec_message4.nIndex = 4;
			sec_message4.mark = 3;
			sec_message4._tid = _tid;
			sec_message4._fenlei = _fenlei;
			sec_message4.title_content = title_content;
			sec_message4.SecPrice = SecPrice;
			sec_message4.miaoshu = miaoshu;
			sec_message4.lianxiren = lianxiren;
			sec_message4.lianxidianh = lianxidianh;
			sec_message4._xiaoqu = _xiaoqu;
			sec_message4.nid_xiaoqu = nid_Xiaoqu;
			sec_message4.tid1 = sctid1;
			sec_message4.price_range = price_range;
			
			
			// Arrays are sized by photolist but filled from photolist2 by position; the
			// HTTP_SUCCUSS_Code_in5 trigger only fires when the two sizes match.
			sec_message4.fid1 = new String[photolist.size()];
			sec_message4.p_uid1 = new String[photolist.size()];
			sec_message4.filename1 = new String[photolist.size()];
			sec_message4.uri1 = new String[photolist.size()];
			sec_message4.filemime1 = new String[photolist.size()];
			sec_message4.filesize1 = new String[photolist.size()];
			sec_message4.status1 = new String[photolist.size()];
			sec_message4.timestamp1 = new String[photolist.size()];
			for (int i = 0; i < photolist.size(); i++) {
				sec_message4.fid1[i] = photolist2.get(i).get("scfid");
				Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>",
						"sec_message.fid1[i]" + sec_message4.fid1[i]);
				sec_message4.p_uid1[i] = photolist2.get(i).get("scp_uid");
				sec_message4.filename1[i] = photolist2.get(i).get("scfilename");
				sec_message4.uri1[i] = photolist2.get(i).get("scuri");
				sec_message4.filemime1[i] = photolist2.get(i).get("scfilemime");
				sec_message4.filesize1[i] = photolist2.get(i).get("scfilesize");
				sec_message4.status1[i] = photolist2.get(i).get("scstatus");
				sec_message4.timestamp1[i] = photolist2.get(i).get("timestamp");
			}
			sec_message4.deliver();
		} else if (index == 8) {
			Sec_message sec_message8 = new Sec_message(this);
			sec_message8.httpType = 1;
			sec_message8.mUrl = "http://app.community.example/app/entity_node.json";
			sec_message8.nIndex = 8;
			sec_message8.mark = 3;
			sec_message8._tid = _tid;
			sec_message8._fenlei = _fenlei;
			sec_message8.title_content = title_content;
			sec_message8.SecPrice = SecPrice;
			sec_message8.miaoshu = miaoshu;
			sec_message8.lianxiren = lianxiren;
			sec_message8.lianxidianh = lianxidianh;
			sec_message8._xiaoqu = _xiaoqu;
			sec_message8.nid_xiaoqu = nid_Xiaoqu;
			sec_message8.tid1 = sctid1;
			sec_message8.price_range = price_range;
			sec_message8.deliver();

			mProgressDialog = ProgressDialogExp.createProgressDialog(
					this, "数据提交中…", sec_message8);

		}
	}

	/**
	 * Opens a dialog listing the "name" value of each map in fenleilist. A tapped position indexes
	 * Fenleiitems and tid1, which onCallback built in the same order, to set the label and sctid1.
	 */
	private void Displayfenlei() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addBlackNumberView = inflater.inflate(R.layout.dialogtitle, null);

		final Dialog dialog = new Dialog(seconmarket_fabuxinxi.this,
				R.style.dialog);
		dialog.setContentView(addBlackNumberView);
		dialog.show();

		SimpleAdapter adapter = new SimpleAdapter(seconmarket_fabuxinxi.this,
				fenleilist, R.layout.dialogadapter, new String[] { "name" },
				new int[] { R.id.dialogtextView1 });
		ListView lv1 = (ListView) addBlackNumberView
				.findViewById(R.id.dialoglistView1);
		lv1.setAdapter(adapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				overtv1.setText(Fenleiitems[position]);
				sctid1 = tid1[position];
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same pattern as Displayfenlei for communities: it shows "node_title" from xiaoqulist, and a
	 * tap sets the label and nid_Xiaoqu from the parallel arrays.
	 */
	private void Displayxiaoqu() {
		LayoutInflater inflater2 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addBlackNumberView2 = inflater2.inflate(R.layout.dailogtitle2, null);

		final Dialog dialog2 = new Dialog(seconmarket_fabuxinxi.this,R.style.dialog);
		dialog2.setContentView(addBlackNumberView2);
		dialog2.show();

		SimpleAdapter adapter2 = new SimpleAdapter(seconmarket_fabuxinxi.this,xiaoqulist, 
				R.layout.dialogadapter2, new String[] { "node_title" }, new int[] { R.id.dialogtextView2 });
		ListView lv2 = (ListView) addBlackNumberView2
				.findViewById(R.id.dialoglistView2);
		lv2.setAdapter(adapter2);
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				overtv2.setText(xiaoquitems[position]);
				nid_Xiaoqu = scnid_xiaoqu[position];
				dialog2.dismiss();
			}
		});
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();

		String errorCode = msg.getErrorcode();

		// For this code only a failure is reported; a success posts nothing.
		if ("2014073109".equals(code)) {
			IC_WuyexinxiangMessage mIC_WuyexinxiangMessage = (IC_WuyexinxiangMessage) msg;
			if (!"0000000000".equals(errorCode)) {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_WuyexinxiangMessage.getReturnMessage())
						.sendToTarget();
			}
		} else if ("2014073110".equals(code)) {

			IC_UploadWuyeImageMessage mIC_UploadWuyeImageMessage = (IC_UploadWuyeImageMessage) msg;
			if ("0000000000".equals(errorCode)) {
				// sendUploadImageMessage always sets index1 to 1, so each successful upload
				// overwrites Phote_fid with its fid.
				if (mIC_UploadWuyeImageMessage.index1 == 1) {

					Phote_fid = mIC_UploadWuyeImageMessage.fid;

				}
				handler.obtainMessage(HTTP_SUCCUSS_Code_in4, mIC_UploadWuyeImageMessage.fid).sendToTarget();

				handler.sendEmptyMessage(HTTP_UPIMAGE_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_UPIMAGE_FAIL_Code_in,
						mIC_UploadWuyeImageMessage.getReturnMessage())
						.sendToTarget();
			}

		} else if ("2014081419".equals(code)) {

			Sec_message sec_message = (Sec_message) msg;
			if ("0000000000".equals(errorCode)) {
				if (sec_message.nIndex == 1) {
					// The category list and both arrays are rebuilt from scratch on each reply, in
					// reply order, so picker positions line up with the arrays.
					fenleilist = new ArrayList<Map<String, String>>();
					Fenleiitems = new String[sec_message.list_fenlei.size()];
					tid1 = new String[sec_message.list_fenlei.size()];

					for (int j = 0; j < sec_message.list_fenlei.size(); j++) {
						Fenleiitems[j] = sec_message.list_fenlei.get(j).get(
								"name");
						tid1[j] = sec_message.list_fenlei.get(j).get("tid1")
								.toString();

						fenleilist.add(sec_message.list_fenlei.get(j));

					}

					Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "Fenleiitems"
							+ Fenleiitems);
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in2);
				} else if (sec_message.nIndex == 2) {

					xiaoqulist = new ArrayList<Map<String, String>>();

					xiaoquitems = new String[sec_message.list_xiaoqu.size()];
					scnid_xiaoqu = new String[sec_message.list_xiaoqu.size()];
					for (int j = 0; j < sec_message.list_xiaoqu.size(); j++) {
						xiaoquitems[j] = sec_message.list_xiaoqu.get(j).get(
								"node_title");
						scnid_xiaoqu[j] = sec_message.list_xiaoqu.get(j).get(
								"nid_xiaoqu");

						xiaoqulist.add(sec_message.list_xiaoqu.get(j));

					}
					Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "Fenleiitems"
							+ Fenleiitems);
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in3);
				} else if (sec_message.nIndex == 8) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in8);
				}
				else if (sec_message.nIndex == 3) {
					// Each index-3 reply adds one record to photolist2. The records are in arrival
					// order, which can differ from the order of photolist.
					scfid = sec_message.fid;
					scp_uid = sec_message.p_uid;
					scfilename = sec_message.filename;
					scuri = sec_message.uri;
					scfilemime = sec_message.filemime;
					scfilesize = sec_message.filesize;
					scstatus = sec_message.status;
					timestamp = sec_message.timestamp;

					photomap2 = new HashMap<String, String>();

					photomap2.put("scfid", scfid);
					photomap2.put("scp_uid", scp_uid);
					photomap2.put("scfilename", scfilename);
					photomap2.put("scuri", scuri);
					photomap2.put("scfilemime", scfilemime);
					photomap2.put("scfilesize", scfilesize);

					photomap2.put("scstatus", scstatus);
					photomap2.put("timestamp", timestamp);

					photolist2.add(photomap2);

					// 所有图片信息都取到后再提交
					if (photolist2.size() == photolist.size()) {
								handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in5);
					}
				} else if (sec_message.nIndex == 4) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in6);
				} else {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				}

			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						sec_message.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled or failed camera and gallery results are ignored.
		if (resultCode == -1) {
			doPhoto2(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a bottom popup with take-photo, gallery and cancel rows. Every way of closing it sets
	 * pop to null, and doPhoto2 also closes it if it is still showing.
	 */
	public void createDialog() {

		final View view = LayoutInflater.from(this).inflate(
				R.layout.ic_takephone_dialog2, null);
		pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView tv= (TextView) view.findViewById(R.id.sectitle_xiugaitouxiang);
		tv.setText(R.string.sctp);
		
		RelativeLayout mtakephoto = (RelativeLayout) view
				.findViewById(R.id.sectakephoto);
		RelativeLayout takephoto_xc=(RelativeLayout) view
				.findViewById(R.id.sectakephoto_xc);
		RelativeLayout cancel=(RelativeLayout) view
				.findViewById(R.id.seccancel);
		
		mtakephoto.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				takePhoto();
			}
		});
		takephoto_xc.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				pickPhoto();
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}

			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of seclin_dd2, that is on the dimmed area over the rows,
				// closes the popup; returning true consumes every touch on the popup view.
				int height = view.findViewById(R.id.seclin_dd2)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					if (pop != null) {
						pop.dismiss();
						pop = null;
					}
				}
				return true;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (pop != null) {
						pop.dismiss();
						pop = null;
					}
				}
				return false;
			}
		});
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop
				.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(view,Gravity.BOTTOM, 0, 0);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.update();
	}

	// 从相册中选择图片
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 激活相机操作 请确保拥有 "android.permission.CAMERA" 权限
	 */
	private void takePhoto() {
		// Needs mounted external storage. An empty MediaStore row is inserted to get a URI for the
		// camera to write into, and that URI is kept in takephotoUri for doPhoto2 to query.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			takephotoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takephotoUri);
			intent.putExtra("android.intent.extra.videoQuality", 1);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(this, R.string.bl_toast_1, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Turns a camera or gallery result into an attached photo. It resolves the file path, checks
	 * type and size for gallery picks, scales and saves a copy, rejects duplicates, adds a
	 * thumbnail, then Base64-encodes the saved image into photolist. Any exception is printed and
	 * swallowed, leaving list and photolist as they were at that point.
	 */
	private void doPhoto2(int requestCode, Intent data) {

		try {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO)
			// 从相册启动
			{
				if (data == null) {
					Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG)
							.show();
					return;
				}

				photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG)
							.show();
					return;
				}

				String[] pojo = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);

				String path;
				// When the query yields no cursor, the URI's own path is used; otherwise
				// PublicTools.getPath resolves it.
				if (cursor == null) {
					path = photoUri.getPath();
					File file = new File(path);
					newName = file.getName();
				} else {
					path = PublicTools.getPath(this,photoUri);
					File file = new File(path);
					newName = file.getName();
				}
				
				boolean isimage = PublicTools.isImageType(newName);
				// A failed type check or a failed PublicTools.isUpSize check returns before
				// picPath, list or photolist change.
				if (!isimage) {
								Toast.makeText(this, "选择的文件类型不正确!", 1).show();  
								return; 
							}

							boolean isupsize = PublicTools.isUpSize(path);
							if (!isupsize) {
								Toast.makeText(this, "选择的图片不能超过5M!", 1).show();  
								return; }
							picPath = path;
							
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO)
			// 自己拍照
			{
				String[] pojo = { MediaStore.Images.Media.DATA };
				// 从系统表中查询指定Uri对应的照片
				Cursor cursor = managedQuery(takephotoUri, pojo, null, null,
						null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					picPath = cursor.getString(columnIndex);

					try {
						// On API levels below 14 the managed cursor is closed here; on later
						// levels it is left to the activity that manages it.
						if (Integer.parseInt(Build.VERSION.SDK) < 14) {
							cursor.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				pop = null;
			}
			Log.i("picPath-----" + picPath + "list---------" + list, picPath);
			if (picPath != null && picPath.length() > 0) {
				int degree = FileManager.readPictureDegree(picPath);
				Bitmap bm = FileManager.getBitmap(picPath);
				// The image is scaled with a 640 by 640 bound and the rotation read from the file,
				// then saved under FileManager.IMAGE_PATH; later steps use the saved copy's path.
				ByteArrayInputStream isBm = FileManager.scaleImg(bm, 640, 640, degree);
				if (isBm != null) {
					picPath = FileManager.saveInputStreamToSdCard(isBm,
							FileManager.IMAGE_PATH,
							FileManager.getHeadBitmapName(picPath));
					// The duplicate check runs on the saved path, so a photo whose saved name
					// matches an existing one is rejected before it reaches list or photolist.
					if (list.contains(picPath)) {
						Toast.makeText(this, R.string.bnscxt, 1).show();
						picPath = null;
						return;
					}
					list.add(picPath);
					// Reaching four photos hides the add button; deleting one shows it again.
					if (list.size() == 4) {
						secondmarketup_image_1.setVisibility(View.GONE);
					}
					View view = LayoutInflater.from(this).inflate(
							R.layout.upimage_child, null);
					ImageView image = (ImageView) view.findViewById(R.id.image);
					image.setTag(picPath);
					Bitmap thumb = FileManager.decodeSampledBitmapFromResource(
							picPath, 150, 150);

					image.setImageBitmap(thumb);
					image.setOnLongClickListener(this);
					image.setOnClickListener(this);
					ImageView delete_mark = (ImageView) view
							.findViewById(R.id.delete_mark);
					delete_mark.setTag(picPath);
					delete_mark.setOnClickListener(this);

					mlin_horizontal.addView(view);
					
					try {
						isBm.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				}
			}

			Log.d("获取的图片路径为：", "picPath-----" + picPath);

			// Keeps only the part after the last '/', for example "dir/abc.jpg" gives "abc.jpg"; a
			// null picPath throws here, the general catch takes it, and nothing is added to
			// photolist.
			photoName = picPath; // 原始照片地址
			int nlen = photoName.lastIndexOf("/");
			photoName = picPath.substring(nlen + 1);
			Log.d("", "图片名称？？" + "==" + photoName);

			Log.d("", "isBm" + photoName);
			Bitmap bitmap = BitmapFactory.decodeFile(picPath);
			baos = new ByteArrayOutputStream();
			// The saved image is re-encoded as JPEG at quality 100, and NO_WRAP gives a
			// single-line Base64 string for the upload.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			new ByteArrayInputStream(baos.toByteArray());
			tagInfo = baos.toByteArray();
			String bt = Base64.encodeToString(baos.toByteArray(),
					Base64.NO_WRAP);

			photomap = new HashMap<String, String>();

			photomap.put("photoName", photoName);// 存储图片名字
			photomap.put("bt", bt);// 图片的Base64内容
			// Appended after list.add, so photolist index i always matches list index i and the
			// i-th thumbnail.
			photolist.add(photomap);

			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException ee) {
			ee.printStackTrace();
		} catch (Exception eee) {
			eee.printStackTrace();
		}
	}



	@Override
	public boolean onLongClick(View arg0) {
		String pic = (String) arg0.getTag();
		int id = getIndex(pic);
		View view = mlin_horizontal.getChildAt(id);
		ImageView image = ((ImageView) view.findViewById(R.id.image));
		image.setBackgroundColor(Color.parseColor("#000000"));
		image.setAlpha(100);
		((ImageView) view.findViewById(R.id.delete_mark))
				.setVisibility(View.VISIBLE);
		return true;
	}

	// 上传图片后返回的fid
	private String Phote_fid;


	/**
	 * Requests the file record for Phote_fid through sendMessage index 3.
	 */
	public void UpdateDate() {

		sendMessage(3, Phote_fid);

	}

	/**
	 * Sends the create request with photo records (index 4); handler calls it once photolist2 is
	 * complete.
	 */
	public void handup() {

		sendMessage(4, "");

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
			try {
				// Any exception from the framework's state restore is swallowed, so the screen
				// continues with the state set in onCreate.
				super.onRestoreInstanceState(savedInstanceState);
			} catch (Exception e) {
                  
			}
		
	}
}
