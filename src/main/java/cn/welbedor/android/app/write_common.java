/*
 * Lets the user write a comment on an item, with at most one photo, and posts it through a chain
 * of asynchronous requests. A photo comes from the camera or the gallery through a bottom popup.
 * It is scaled, saved, shown as a thumbnail in a horizontal strip and kept as JPEG bytes in baos.
 * On confirm, a photo is uploaded first. Each reply reaches onCallback, which posts a code to
 * handler, and handler starts the next step: upload, then fetch the file's details by fid, then
 * post the comment carrying them. Without a photo the comment is posted at once, and a reply
 * carrying a comment id ends in a confirmation dialog.
 */
package cn.welbedor.android.app;

import android.annotation.TargetApi;
import android.content.ContentValues;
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
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_WritecommonMessage;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click and network-callback listener, so the thumbnails, the buttons
 * and every request reply all route back into this one instance.
 */
public class write_common extends IC_BaseActivity implements J_MessageCallback, View.OnClickListener, View.OnLongClickListener{	

	ListView lv1;
	ImageButton back;
	private EditText input_common;
	ImageButton back3_writecommon;
	private LinearLayout mlin_horizontal;
	/**
	 * Request code for startActivityForResult; doPhoto tells gallery picks from camera shots by
	 * comparing against these two values.
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;// 从图库获取图片
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;// 拍照获取图片
	private String picPath; // 选择图片路径
	private String photoName;
	private String photoName1;
	/**
	 * Static, so the comment text is shared by every instance of this screen; it is refreshed from
	 * the input box just before each review request.
	 */
	private static String value;
	private String height;
	private String width;
	private String filemime;
	private String filesize;
	private String uri;
	private String timestamp;
	private String status;
	private String fid;
	private String uid;
	private String cid;	
	private String filename1;
	/**
	 * Paths of the saved, scaled images; doPhoto clears it before adding, so it holds at most one
	 * entry, and that path is also the tag on the thumbnail and its delete mark.
	 */
	private ArrayList<String> list;	
	private PopupWindow pop;
	private Uri photoUri;// 选择相册的图片URI
	private Uri takephotoUri;// 拍照的URI
	private byte[] tagInfo;
	/**
	 * Holds the last chosen image re-encoded as JPEG; onClick Base64-encodes its bytes when the
	 * upload is sent.
	 */
	private ByteArrayOutputStream baos;
	/**
	 * 上传图片
	 */
	private Button mUploadImage;
	private Button confirm_addpicture;
	private String newName = "";
	/**
	 * Codes that onCallback posts to handler; each one selects the next step of the
	 * upload-then-comment chain.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_GUANZHU_SUCCUSS_Code_in = 10002;
	public static final int HTTP_PICTURE_INFO_Code_in = 10003;
	public static final int HTTP_REVIEWSUCCUSS_Code_in = 10004;
	/**
	 * Static values sent with the comment; onCreate sets them from the launching intent, and they
	 * outlive this instance.
	 */
	private static String NAME;
	private static String NID;
	private static String UID;
	/**
	 * At most one map, keyed "photoName"; a non-empty list means a photo is waiting to be
	 * uploaded, and it decides between review index 101 and 102.
	 */
	public List<Map<String, String>> photolist = new ArrayList<Map<String, String>>();
	public Map<String, String> photomap = new HashMap<String, String>();
	private static Object returnresult_writecommon;
    private static final String DEBUG_TAG = "write_common";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_common2);
		Bundle bunde = getIntent().getExtras();
		NAME = bunde.getString("name");
		NID = bunde.getString("nid");		
		UID = bunde.getString("uid");			
		// Replaces the uid taken from the intent with the uid saved for the logged-in name, so the
		// intent's value is never used.
		UID=J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		input_common = (EditText) findViewById(R.id.input_common);
		back3_writecommon = (ImageButton) findViewById(R.id.back);	
		mlin_horizontal=(LinearLayout)findViewById(R.id.lin_horizontal_01);
		mUploadImage=(Button)findViewById(R.id.add_picture_write);
		confirm_addpicture=(Button)findViewById(R.id.confirm_addpicture_01);
		
		
		// A new instance starts with list null; it must exist before doPhoto or getIndex reads it.
		if(list==null){
			list=new ArrayList<String>();
		}
		back3_writecommon.setOnClickListener(this);
		confirm_addpicture.setOnClickListener(this);
		mUploadImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
           finish();
			break;
		// Reached from the notice dialog built in CancelWnd, which is given this activity as its
		// listener; closing it also closes the screen.
		case R.id.suredialog:
			if (null != mNoticeDialog) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
				} 
			finish();
				break;
		// A plain tap undoes what onLongClick did: full opacity again and the delete mark hidden.
		case R.id.image:
			String pic=(String)v.getTag();
			int id=getIndex(pic);
			log.i("id-------"+id);
			View view=mlin_horizontal.getChildAt(id);
			log.i("view-------"+view);
			ImageView image=(ImageView)view.findViewById(R.id.image);
			log.i("view-------"+image);
			image.setAlpha(255);
			ImageView delete_mark=(ImageView)view.findViewById(R.id.delete_mark);
			delete_mark.setVisibility(View.GONE);
			break;
		// Removes the strip view and the list entry at the same index so they stay aligned.
		// Clearing photolist means a later confirm posts text only, and the add button comes back.
		case R.id.delete_mark:
			String pic1=(String)v.getTag();
			int id1=getIndex(pic1);
			log.i("onClick----------"+id1);
			if(id1>=0){	
				mlin_horizontal.removeViewAt(id1);
				list.remove(id1);
				photolist.clear();
				mUploadImage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.add_picture_write:
			// 如果软件盘显示隐藏软件盘
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			// getCurrentFocus() supplies the window token, so some view must hold focus when the
			// add button is pressed.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);			
			if(PublicTools.isCameraCanUse()){
				createDialog();
			}else{
			   mNoticeDialog = CreateDialogFactory.createDialog(this, 
				getString(R.string.tsopencamera), null,false, 
				getString(R.string.dialog_toast));	
			}
			break;	
		case R.id.confirm_addpicture_01:
			String szFrm = input_common.getText().toString();									
			// Comments shorter than five characters are refused; for example "abcd" has length 4
			// and only shows the toast.
			if (szFrm.length() < 5) {
				    Toast.makeText(this, "请提交5个字符以上的内容", 0).show();											
				} else {					
					// For each queued photo, sends the name and the Base64 of baos; the reply
					// starts the chain that ends in sendReview(102).
					for(int i=0;i<photolist.size();i++){
						photoName1 = photolist.get(i).get("photoName");
						sendUploadImageMessage(photolist.get(i).get("photoName"),
						 Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
						}
					// With no photo queued there is nothing to upload, so the text is read and
					// posted straight away as review index 101.
					int listsize=photolist.size();
					if(listsize<=0){
						value=input_common.getText().toString();
						sendReview(101);						
					}																							
				}
			break;
	    default:
	    	break;	    	
		}
	}
	/**
	 * Finds a path's position in list, which matches the child's position in the strip. When
	 * nothing matches it returns 0, so a miss maps to the first child.
	 */
	private int  getIndex(String pathi){
		int n=list.size();
		for(int i=0;i<n;i++){
			String str=list.get(i);
			if(pathi.equals(str)){
				return i;
			}
		}
		return 0;
		
	}
	@Override
	public boolean onLongClick(View v) {
		String pic=(String)v.getTag();
		int id=getIndex(pic);
		log.i("id-------"+id);
		View view=mlin_horizontal.getChildAt(id);
		log.i("view-------"+view);
		ImageView image=(ImageView)view.findViewById(R.id.image);
		log.i("view-------"+image);
		image.setBackgroundColor(Color.parseColor("#000000"));
		image.setAlpha(100);
		ImageView delete_mark=(ImageView)view.findViewById(R.id.delete_mark);		
		delete_mark.setVisibility(View.VISIBLE);		
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Only a successful result is handed to doPhoto.
		if (resultCode == -1) {
			doPhoto(requestCode, data);
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && takephotoUri != null) {
			getContentResolver().delete(takephotoUri, null, null);
			takephotoUri = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	

	/**
	 * Builds the comment JSON and posts it synchronously, so the caller is blocked until the whole
	 * response body is read. Index 1 gives
	 * {"comment_body":{"und":[{"value":...}]},"uid","nid","name"}. Index 2 adds
	 * field_comment_image with the uploaded file's fields, and any other index sends an empty
	 * object.
	 */
	String httppost3(String httpurl, int index) throws JSONException {
		String resultString = null;
		JSONObject ClientKey = new JSONObject();
		// The name sent is always the current login name, overwriting the value onCreate took from
		// the intent.
		NAME = IC_MyInfoMessage.mMyInfoMessage.loginName;
		if (index == 1) {
			JSONObject jsonObject3 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject4 = new JSONObject();
			jsonObject4.put("value", value);
			jsonArray.put(jsonObject4);
			jsonObject3.put("und", jsonArray);
			ClientKey.accumulate("comment_body", jsonObject3);
			ClientKey.put("uid", UID);
			ClientKey.put("nid", NID);
			ClientKey.put("name", NAME);
		} else if(index==2){
			JSONObject jsonObject3 = new JSONObject();
			JSONObject jsonObject6 = new JSONObject();	
			JSONArray jsonArray1 = new JSONArray();		
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject4 = new JSONObject();
			jsonObject4.put("value", value);
			jsonArray.put(jsonObject4);
			jsonObject3.put("und", jsonArray);
			ClientKey.accumulate("comment_body", jsonObject3);
			ClientKey.put("uid", UID);
			ClientKey.put("nid", NID);
			ClientKey.put("name", NAME);
			JSONObject jsonObject5 = new JSONObject();
			jsonObject5.put("fid", fid);
			jsonObject5.put("uid", uid);
			jsonObject5.put("filename", filename1);
			jsonObject5.put("uri", uri);
			jsonObject5.put("filemime", filemime);
			jsonObject5.put("filesize", filesize);
			jsonObject5.put("status", status);
			jsonObject5.put("timestamp", timestamp);
			jsonArray1.put(jsonObject5);
			jsonObject6.put("und", jsonArray1);
			ClientKey.accumulate("field_comment_image", jsonObject6);			
		}		
		try {
			HttpPost put1 = new HttpPost(httpurl);
			put1.addHeader("Host", "app.example");
			put1.addHeader("Content-Type", "application/json");
			put1.setHeader("Authorization", "Basic YOUR_CREDENTIALS");
			// The session cookie ("name=id") and the CSRF token both come from the preferences
			// saved for the logged-in user.
			put1.addHeader("Cookie", J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+ "=" + J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName));
			put1.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
			StringEntity entity = new StringEntity(ClientKey.toString(), "UTF-8");
			entity.setContentType("application/json");
			put1.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(put1);
			resultString = EntityUtils.toString(httpResponse.getEntity());			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when encoding or I/O fails, because the exceptions are only printed.
		return resultString;
	}
	/**
	 * 从图库获取图片
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		// Below API 19 a plain content pick is used; from 19 on the document picker is used,
		// limited to items that can be opened as a stream.
		if (Build.VERSION.SDK_INT < 19) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 用于保存调用相机拍照后所生成的文件
			ContentValues values = new ContentValues();
			// Inserting an empty row first gives the camera a content uri to write the full-size
			// picture into; doPhoto later reads that row's file path.
			takephotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takephotoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(write_common.this, R.string.bl_toast_1, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 图片的处理
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) {
		try {

			// Gallery pick: the uri is turned into a file path, then checked for image type and
			// size before it is accepted.
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从选择相册获取
			{
				if (data == null) {
					Toast.makeText(write_common.this, R.string.bl_toast_3, Toast.LENGTH_LONG).show();
					return;
				}
				photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(write_common.this, R.string.bl_toast_3, Toast.LENGTH_LONG).show();
					return;
				}
				
				String[] pojo = { MediaStore.Images.Media.DATA };
				String path;

				// If the provider cannot be queried for a DATA column, the uri's own path is used
				// as the file path; otherwise PublicTools resolves it.
				if (managedQuery(photoUri, pojo, null, null, null)==null) {
	
					path = photoUri.getPath();
					File file = new File(path);
					newName = file.getName();
				} else {
					
					 path = PublicTools.getPath(this, photoUri);
					
					File file = new File(path);
					newName = file.getName();
				}
				boolean isimage=PublicTools.isImageType(newName);
				if(!isimage){
					Toast.makeText(write_common.this,"选择的文件类型不正确!",  Toast.LENGTH_LONG).show();
					return;
				}
				// Rejects files over the size limit (the message says 5M) before anything is
				// decoded.
				boolean isupsize=PublicTools.isUpSize(path);
				if(!isupsize){
					Toast.makeText(write_common.this,"选择的图片不能超过5M!",  Toast.LENGTH_LONG).show();
					return;
				}
				picPath = path;			
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) // 拍照获取
			{				
				String[] pojo = { MediaStore.Images.Media.DATA };
				// Camera shot: the file path is read from the DATA column of the row inserted in
				// takePhoto.
				Cursor cursor = managedQuery(takephotoUri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					cursor.moveToFirst();
					picPath = cursor.getString(columnIndex);
					try {
						// Below SDK 14 the cursor is closed here; from 14 on it is left to the
						// activity, which manages cursors returned by managedQuery.
						if (Integer.parseInt(Build.VERSION.SDK) < 14) {
							cursor.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Closes the source popup if it is still up, whichever branch produced picPath.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				pop = null;
			}

			Log.i("picPath-----" + picPath + "list---------" + list, picPath);
			if (picPath != null && picPath.length() > 0) {
				// Scales the image to fit 640 by 640, rotated by its stored orientation, then
				// saves the result; picPath is replaced by the saved copy's path.
				ByteArrayInputStream isBm = FileManager.scaleImg(FileManager.getBitmap(picPath), 640, 640, FileManager.readPictureDegree(picPath));
				if (isBm != null) {
					picPath = FileManager.saveInputStreamToSdCard(isBm, FileManager.IMAGE_PATH,FileManager.getHeadBitmapName(picPath));
					// Picking the same saved image again shows a toast and stops before the strip
					// or the upload data change.
					if(list.contains(picPath)){
						Toast.makeText(write_common.this, R.string.bnscxt, Toast.LENGTH_LONG).show();
						picPath=null;						
						return;
					}
					// Only one photo is allowed, so an earlier choice and its thumbnail are
					// dropped before the new one is added.
					if(list!=null && list.size()>0){
						list.clear();
						mlin_horizontal.removeAllViews();
					}			
					list.add(picPath);
					View view = LayoutInflater.from(this).inflate(
							R.layout.upimage_child, null);
					ImageView image = (ImageView)view.findViewById(R.id.image);				
					image.setTag(picPath);					
					// The thumbnail is decoded at about 150 by 150 so the strip does not hold
					// full-size bitmaps.
					image.setImageBitmap(FileManager.decodeSampledBitmapFromResource(picPath, 150, 150));					
					image.setOnLongClickListener(this);
					image.setOnClickListener(this);
					ImageView delete_mark = (ImageView)view.findViewById(R.id.delete_mark);	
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
			photoName = picPath;
			// Keeps only the part after the last slash; for example ".../img/a1.jpg" becomes
			// "a1.jpg", which is later sent as the upload's file name.
			int nlen = picPath.lastIndexOf("/");
			photoName = picPath.substring(nlen + 1);
			Log.d("", "图片名称？？==" + photoName);
			Log.d("", "isBm" + photoName);
			// Re-decodes the saved copy and re-encodes it as JPEG at quality 100 into a new baos;
			// those bytes are what onClick uploads.
			Bitmap bitmap = BitmapFactory.decodeFile(picPath);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			tagInfo = baos.toByteArray();
			Base64.encode(baos.toByteArray(), Base64.DEFAULT).toString();
			// The same map object is reused, so photolist always ends up holding one entry with
			// the newest name.
			photomap.put("photoName", photoName);
			photolist.clear();
			photolist.add(photomap);
			// Hides the add button while a photo is queued; deleting the photo shows it again.
			mUploadImage.setVisibility(TextView.GONE);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择拍照或者图片来源
	 */
	public void createDialog() {
		// Shows a bottom popup offering camera, gallery or cancel. Each choice dismisses the popup
		// and clears pop before acting, so doPhoto sees no stale popup.
		View view = LayoutInflater.from(this).inflate(R.layout.ic_takephone_dialog, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(R.string.sctp);
		RelativeLayout mtakephoto = (RelativeLayout) view
				.findViewById(R.id.takephoto);
		RelativeLayout takephoto_xc = (RelativeLayout) view
				.findViewById(R.id.takephoto_xc);
		RelativeLayout cancel = (RelativeLayout) view
				.findViewById(R.id.cancel);
		mtakephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				takePhoto();
			}
		});
		takephoto_xc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}

				pickPhoto();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the top of the lin_dd block, in the see-through area,
				// dismisses the popup.
				int height = view.findViewById(R.id.lin_dd).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						pop.dismiss();
					}
				}
				return true;
			}
		});

		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The back key dismisses the popup; returning false lets the event continue on to
				// other handlers.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					pop.dismiss();
				}
				return false;
			}
		});
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// A background drawable is set because, on older platform versions, PopupWindow only
		// reacts to outside touches and the back key when it has one.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.update();

	}
	/**
	 * Uploads the image as Base64 text with request index 1. It sends the photoName1 field, which
	 * onClick sets to the same name just before each call.
	 */
	private void sendUploadImageMessage(String photoName, String bt) {
		IC_WritecommonMessage mIC_WritecommonMessage = new IC_WritecommonMessage(
				this);
		mIC_WritecommonMessage.httpType = 1;
		mIC_WritecommonMessage.mUrl = "https://app.example/app/file.json";
		mIC_WritecommonMessage.mark = 2;
		mIC_WritecommonMessage.mList = list;	
		mIC_WritecommonMessage.nIndex=1;
		mIC_WritecommonMessage.photoName = photoName1;
		mIC_WritecommonMessage.bt = bt;
		mIC_WritecommonMessage.deliver();
		// The progress dialog receives the message, and it stays up until the review reply or
		// SendInforMessage dismisses it.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),mIC_WritecommonMessage);
	}
	/**
	 * Posts the comment. Index 101 means text only and 102 means with a photo, and 102 also
	 * carries the file fields stored by onCallback. Both indexes return through onCallback.
	 */
	private void sendReview(int index){
		IC_WritecommonMessage mIC_WritecommonMessage = new IC_WritecommonMessage(
				this);
		mIC_WritecommonMessage.httpType = 1;
		mIC_WritecommonMessage.mUrl = "https://app.example/app/comment.json";
		mIC_WritecommonMessage.mark = 3;
		mIC_WritecommonMessage.value=value;
		mIC_WritecommonMessage.UID=UID;
		mIC_WritecommonMessage.NID = NID;
		mIC_WritecommonMessage.NAME = NAME;
		mIC_WritecommonMessage.fid=fid;
		mIC_WritecommonMessage.filename1=filename1;
		mIC_WritecommonMessage.uri=uri;
		mIC_WritecommonMessage.filesize=filesize;
		mIC_WritecommonMessage.status=status;
		mIC_WritecommonMessage.timestamp=timestamp;
		mIC_WritecommonMessage.nIndex=index;	
		mIC_WritecommonMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),mIC_WritecommonMessage);
	}
	@Override
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+errorCode);
		if("2014101216".equals(code)){
			IC_WritecommonMessage mIC_WritecommonMessage = (IC_WritecommonMessage) msg;
			// Any error code other than the success value goes to the failure branch, which toasts
			// the server's message.
			if ("0000000000".equals(errorCode)) {
				// Upload reply: keeps the new file id, then handler fetches that file's details.
				if(mIC_WritecommonMessage.nIndex==1){
					fid=mIC_WritecommonMessage.fid;
				    handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
									
				}else if(mIC_WritecommonMessage.nIndex==2){
					fid=mIC_WritecommonMessage.fid;
					uid=mIC_WritecommonMessage.uid;		
					filename1=mIC_WritecommonMessage.filename1;
					uri=mIC_WritecommonMessage.uri;
					filemime=mIC_WritecommonMessage.filemime;
					filesize=mIC_WritecommonMessage.filesize;
					status=mIC_WritecommonMessage.status;
					timestamp=mIC_WritecommonMessage.timestamp;
				    handler.sendEmptyMessage(HTTP_PICTURE_INFO_Code_in);

				} else if(mIC_WritecommonMessage.nIndex==101 || mIC_WritecommonMessage.nIndex==102){
					cid=mIC_WritecommonMessage.cid;
					handler.sendEmptyMessage(HTTP_REVIEWSUCCUSS_Code_in);
				}
				
			}else {
				handler.obtainMessage(HTTP_FAIL_Code_in,mIC_WritecommonMessage.getReturnMessage()).sendToTarget();
			}
		}
				return false;	
		}
	/**
	 * Fetches the uploaded file's details with a GET (httpType 0). The path ends in the fid
	 * followed by ".json", so fid 57 gives "57.json", and the reply comes back as index 2.
	 */
	private void getPictureInfo(){
		IC_WritecommonMessage mIC_WritecommonMessage = new IC_WritecommonMessage(
				this);
		mIC_WritecommonMessage.httpType = 0;
		mIC_WritecommonMessage.mUrl = "https://app.example/app/entity_file/"+fid+".json";
		mIC_WritecommonMessage.mark = 1;
		mIC_WritecommonMessage.nIndex=2;
		mIC_WritecommonMessage.deliver();
	}
	/**
	 * Reads the current text again and posts the comment, with a photo when photolist still holds
	 * one.
	 */
	private void SendInforMessage(){
		value=input_common.getText().toString();
		int nSize=photolist.size();
		if(nSize>0){
			sendReview(102);
			// Dismisses the progress dialog left from the upload, and clears photolist so the
			// photo is not sent twice.
			if(null != mProgressDialog){
				mProgressDialog.dismiss();
			}
			photolist.clear();
		}else{
			sendReview(101);
		}
	}
	/**
	 * Ends the chain: closes the progress dialog, then shows the success dialog if a non-empty cid
	 * came back, or a failure toast if not.
	 */
	private void CancelWnd(){
		if(null != mProgressDialog){
			mProgressDialog.dismiss();
		}
		if(cid!=null && !cid.equals("")){
		 mNoticeDialog=CreateDialogFactory.createDialog(this,getString(R.string.add_comment_02), 
			this, false, getString(R.string.dialog_toast));
		}else{
			Toast.makeText(write_common.this, "评论失败！", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	/**
	 * Built on the activity's main thread, so every step the callbacks post runs there in order
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Upload finished: next, ask for the file's details.
			case HTTP_SUCCUSS_Code_in:// 成功
			getPictureInfo();					
				break;
			case HTTP_FAIL_Code_in:// 失败
				String szErrmsg;
				szErrmsg = (String) msg.obj;
				if (szErrmsg != null && szErrmsg.length() > 0) {
					Toast.makeText(write_common.this.mContext, szErrmsg, Toast.LENGTH_LONG).show();
				}
				break;
				// File details stored: next, post the comment with the image attached.
				case HTTP_PICTURE_INFO_Code_in:
					SendInforMessage();
					break;
				// Comment posted: close the loading dialog and report the outcome.
				case HTTP_REVIEWSUCCUSS_Code_in:
					if(null !=mProgressDialog){
						mProgressDialog.dismiss();
					}
					CancelWnd();							
					break;					
				
			}
			super.handleMessage(msg);
		}
	};
	}
