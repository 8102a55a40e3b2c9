/*
 * Lets the user write a letter, attach up to three photos and submit them in two steps. Photos
 * come from the gallery or the camera through a bottom popup. doPhoto2 scales each one to 640x640,
 * saves it, and adds its path to list and a thumbnail to mlin_horizontal, so both stay in the same
 * index order. Submitting sends the text first. onCallback hands each reply to handler, which then
 * starts the image upload for the returned nid when list is non-empty, or clears the form on
 * success.
 */
package cn.welbedor.android.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_UploadWuyeImageMessage;
import cn.welbedor.android.app.message.IC_WuyexinxiangMessage;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fragment that receives its own network replies through J_MessageCallback and its own view clicks
 * and long clicks, so one onClick switches on view id for every button, thumbnail and delete mark.
 */
public class WuyeLetterFragment extends Fragment implements J_MessageCallback,View.OnClickListener,View.OnLongClickListener {
	/**
	 * 从相机拍照
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/**
	 * 从相册中选择.
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	protected LogTools log = new LogTools();
	protected Dialog mNoticeDialog;
	/**
	 * Private what codes passed from onCallback to handler: text post succeeded or failed, image
	 * upload succeeded or failed.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_UPIMAGE_SUCCUSS_Code_in = 10002;
	public static final int HTTP_UPIMAGE_FAIL_Code_in = 10003;
	private TextView mYXiaoQuName;
	private String newName = "";
	private LinearLayout mlin_horizontal;
	private Button mUploadImage,subSure;
	private Uri photoUri;
	private String picPath;
	private Uri takephotoUri;
	private Dialog mProgressDialog;
	
	private EditText feed;
	private PopupWindow pop;
	/**
	 * Paths of the saved, scaled images in the order of mlin_horizontal's children; getIndex and
	 * the delete branch rely on this matching order.
	 */
	private ArrayList<String> list;
	
	/**
	 * Handler built with no Looper argument, so it runs on the looper of the thread that creates
	 * the fragment; every UI change after a network reply goes through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// With images pending, the progress dialog stays open and the upload is chained
				// using the new node's nid; without images the flow ends here.
				if(list.size()>0){
					IC_WuyexinxiangMessage mIC_WuyexinxiangMessage = (IC_WuyexinxiangMessage) msg.obj;
					sendUploadImageMessage(mIC_WuyexinxiangMessage);
				}else{
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					feed.setText("");
					if (getActivity() != null) {
						Toast.makeText(getActivity(), R.string.tijiao_succ,Toast.LENGTH_LONG).show();
					}
				}
				break;
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String msgs = (String) msg.obj;
				if (msgs != null && msgs.length() > 0 && getActivity() != null) {
					Toast.makeText(getActivity(), msgs, Toast.LENGTH_LONG)
						.show();
				}
				
				break;
			// A finished upload resets the whole form: text, path list, thumbnail strip, and the
			// add button hidden at three images.
			case HTTP_UPIMAGE_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				feed.setText("");
				if(list!=null && list.size()>0){
					list.clear();
				}
				mlin_horizontal.removeAllViews();
				mUploadImage.setVisibility(View.VISIBLE);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.tijiao_succ,Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_UPIMAGE_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String message = (String) msg.obj;
				// Stops here if the fragment is detached, because Toast needs a Context.
				if (getActivity() == null) {
					break;
				}
				if (message != null && message.length() > 0) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
						.show();
				}else{
					Toast.makeText(getActivity(), R.string.upload_image_error, Toast.LENGTH_LONG)
					.show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ic_wuyeletter, container, false);

		mYXiaoQuName = (TextView) rootView.findViewById(R.id.xiaoqu);
		// Shared static user info; when no xiaoqu is set, the label keeps its layout text and
		// sendMessage later refuses to submit.
		if(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null){
			mYXiaoQuName.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
		}
		feed = (EditText) rootView.findViewById(R.id.feed);
		mlin_horizontal = (LinearLayout) rootView.findViewById(R.id.lin_horizontal);
		mUploadImage = (Button) rootView.findViewById(R.id.up_image_1);
		
		subSure = (Button) rootView.findViewById(R.id.advice_button_sure);
		subSure.setOnClickListener(this);
		mUploadImage.setOnClickListener(this);
		// The list is created only once per fragment instance, so a new view does not replace it.
		if(list == null){
			list = new ArrayList<String>();
		}
		return rootView;
	}
	
	/**
	 * Posts the letter text. It requires value to have at least 15 characters, which onClick
	 * checks first. The reply arrives in onCallback.
	 */
	private void sendMessage(String value) {
		if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel == null) {
			Toast.makeText(getActivity(), R.string.plz_xiaoqu, Toast.LENGTH_LONG).show();
			return;
		}
		IC_WuyexinxiangMessage mIC_WuyexinxiangMessage = new IC_WuyexinxiangMessage(this);
		mIC_WuyexinxiangMessage.httpType = 1;
		mIC_WuyexinxiangMessage.mUrl = "http://app.example/app/entity_node.json";
		// The title is the first 15 characters; for a 20-character letter it is characters 0 to
		// 14.
		mIC_WuyexinxiangMessage.title = value.substring(0, 15);
		mIC_WuyexinxiangMessage.mark = 2;
		mIC_WuyexinxiangMessage.value = value;
		mIC_WuyexinxiangMessage.entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_WuyexinxiangMessage.entity_type = "node";
		mIC_WuyexinxiangMessage.uid = IC_MyInfoMessage.mMyInfoMessage.uid;
		mIC_WuyexinxiangMessage.deliver();
		// The dialog is created after deliver() and is dismissed by each handler branch except the
		// one that chains an image upload.
		mProgressDialog = ProgressDialogExp.createProgressDialog(getActivity(), getActivity().getString(R.string.subing), mIC_WuyexinxiangMessage);
	}
	
	/**
	 * Attaches the images to the node whose nid came back from the text post. It passes the list
	 * field itself, which handler clears only after the upload succeeds.
	 */
	private void sendUploadImageMessage(IC_WuyexinxiangMessage msg) {
		IC_UploadWuyeImageMessage mIC_UploadWuyeImageMessage = new IC_UploadWuyeImageMessage(this);
		mIC_UploadWuyeImageMessage.httpType = 1;
		mIC_UploadWuyeImageMessage.mUrl = "http://app.example/app/node/" + msg.nid
				+ "/attach_file.json";
		mIC_UploadWuyeImageMessage.mark = 2;
		mIC_UploadWuyeImageMessage.mList = list;
		mIC_UploadWuyeImageMessage.deliver();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker and camera results are ignored, so photoUri, takephotoUri and
		// picPath keep their old values.
		if (resultCode == Activity.RESULT_OK) {
			doPhoto2(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * <b>描述: 弹出图片选择框 </b><br>
	 */
	
	public void createDialog() {
		// Builds a bottom popup with camera, gallery and cancel choices. Each handler dismisses
		// the popup and sets pop to null before acting, so later null checks see it as closed.
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ic_takephone_dialog, null);
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		((TextView) view.findViewById(R.id.title)).setText(R.string.sctp);

		RelativeLayout mtakephoto = (RelativeLayout) view.findViewById(R.id.takephoto);
		RelativeLayout takephoto_xc = (RelativeLayout) view.findViewById(R.id.takephoto_xc);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);

		mtakephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				takePhoto();
			}
		});

		takephoto_xc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				pickPhoto();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches that end above the lin_dd panel close the popup, treating that area as
				// outside the menu.
				int height = view.findViewById(R.id.lin_dd).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						if (pop != null) {
							pop.dismiss();
							pop = null;
						}
					}
				}
				// Returning true consumes every touch on the popup's root view.
				return true;
			}
		});

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (pop != null) {
							pop.dismiss();
							pop = null;
						}
					}
				}
				// Returning false lets the back key go on to normal handling after the popup
				// closes.
				return false;
			}
		});

		// Focusable and outside-touchable, together with the background drawable set below, let
		// the popup react to taps outside it.
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.update();
	}
	
	/**
	 * 处理从相册选取或拍照得到的图片
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto2(int requestCode, Intent data) {
		try {
			String[] pojo = null;
			// The gallery branch resolves a file path, checks the name's image type and the size
			// limit, and only then stores picPath.
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片
			{
				if (data == null) {
					Toast.makeText(getActivity(), R.string.bl_toast_3,
							Toast.LENGTH_LONG).show();
					return;
				}
				photoUri = data.getData();
				String path = null;
				if (photoUri == null) {
					Toast.makeText(getActivity(), R.string.bl_toast_3,
							Toast.LENGTH_LONG).show();
					return;
				}
				pojo = new String[] { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(photoUri, pojo,null, null, null);
				
				// When the provider returns no cursor, the Uri path is used directly; otherwise
				// the cursor is closed unread and PublicTools.getPath resolves the path.
				if (cursor == null) {
					path = photoUri.getPath();
					File file = new File(path);
					newName = file.getName();
				} else {
					cursor.close();
					path = PublicTools.getPath(getActivity(), photoUri);
					File file = new File(path);
					newName = file.getName();
				}

				boolean isimage = PublicTools.isImageType(newName);
				if(!isimage){
					Toast.makeText(getActivity(), "选择的文件类型不正确!", Toast.LENGTH_LONG).show();
					return;
				}
				boolean isupsize = PublicTools.isUpSize(path);
				if (!isupsize) {
					Toast.makeText(getActivity(), "选择的图片不能超过5M!", Toast.LENGTH_LONG).show();
					return;
				}
				picPath = path;
				log.i("picPath-----" + picPath);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {

				// The camera branch reads the DATA column of the MediaStore row that takePhoto
				// inserted before launching the camera.
				pojo = new String[] {MediaStore.Images.Media.DATA };
				System.out.println("takephotoUri---:"+takephotoUri);
				Cursor cursor = getActivity().getContentResolver().query(takephotoUri,pojo, null, null,
						null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(pojo[0]);
					cursor.moveToFirst();
					picPath = cursor.getString(column_index);
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				pop = null;
			}
			log.i("picPath-----" + picPath +"list---------"+list);
			// Shared by both sources: scales the bitmap to 640x640 with the EXIF-style rotation
			// from readPictureDegree, then saves it under IMAGE_PATH. The saved path, not the
			// source path, is what gets tracked.
			if (picPath != null && picPath.length() > 0) {
				ByteArrayInputStream isBm = FileManager.scaleImg(
						FileManager.getBitmap(picPath), 640, 640,FileManager.readPictureDegree(picPath));
				if (isBm == null) {
					return;
				}
				picPath = FileManager.saveInputStreamToSdCard(isBm,FileManager.IMAGE_PATH, FileManager.getHeadBitmapName(picPath));
				// A saved path already in the list is rejected, and picPath is cleared so it is
				// not reused.
				if(list.contains(picPath)){
					Toast.makeText(getActivity(), R.string.bnscxt,Toast.LENGTH_LONG).show();
					picPath = null;
				}else{
					list.add(picPath);
					// The third image hides the add button; the delete branch shows it again.
					if(list.size() == 3){
						mUploadImage.setVisibility(View.GONE);
					}
					
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.upimage_child, null);
					ImageView image = (ImageView) view.findViewById(R.id.image);
					// The image and its delete mark are both tagged with the saved path so that
					// clicks can find their index through getIndex.
					image.setTag(picPath);
					image.setImageBitmap(FileManager.decodeSampledBitmapFromResource(picPath, 150, 150));
					image.setOnLongClickListener(this);
					image.setOnClickListener(this);
					
					ImageView delete_mark = (ImageView) view.findViewById(R.id.delete_mark);
					delete_mark.setTag(picPath);
					delete_mark.setOnClickListener(this);
					
					mlin_horizontal.addView(view);
					
					// The scaled stream is closed only on the add path; on the duplicate path it
					// is left open.
					try {
						isBm.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs mounted external storage. It inserts an empty MediaStore image row and gives its Uri
	 * to the camera as EXTRA_OUTPUT, so doPhoto2 can read the file path from that row.
	 */
	private void takePhoto() {
		// 判读是否有SD卡
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			/**
			 * 拍照前创建了一条记录
			 */
			ContentValues values = new ContentValues();
			takephotoUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// 输出图片到文件
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takephotoUri);
			// 视频质量
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(getActivity(), R.string.bl_toast_1, Toast.LENGTH_LONG)
					.show();
		}
	}
	
	// 从图片选可用相册程序启动
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			// Submit rejects empty text and text under 15 characters before sendMessage, which
			// gives sendMessage enough characters for its title.
			case R.id.advice_button_sure:
				String content = feed.getText().toString();
				if (content == null || "".equals(content)) {
					Toast.makeText(getActivity(), R.string.letter_error,Toast.LENGTH_LONG).show();
					return;
				}
				if (content.length() < 15 ) {
					Toast.makeText(getActivity(), R.string.letter_error_1,Toast.LENGTH_LONG).show();
					return;
				}
				sendMessage(content);
				break;
			case R.id.up_image_1:
				// The popup is shown only if the camera is usable; otherwise a notice dialog is
				// shown instead.
				if(PublicTools.isCameraCanUse()){
					createDialog();
				}else{
					mNoticeDialog = CreateDialogFactory.createDialog(getActivity(), getString(R.string.tsopencamera), null, false, getString(R.string.dialog_toast));
				}
				break;
			// Tapping a thumbnail undoes a long press: full opacity again and the delete mark
			// hidden.
			case R.id.image:
				String pic = (String) arg0.getTag();
				int id = getIndex(pic);
				log.i("id-------"+id);
				View view = mlin_horizontal.getChildAt(id);
				log.i("view-------"+view);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				log.i("view-------"+image);
				image.setAlpha(255);
				ImageView delete_mark = (ImageView) view.findViewById(R.id.delete_mark);
				delete_mark.setVisibility(View.GONE);
				break;
			// Removes the view and the path at the same index so the two stay aligned, then shows
			// the add button, since the count is now under three.
			case R.id.delete_mark:
				String pic_1 = (String) arg0.getTag();
				int id_1 = getIndex(pic_1);
				log.i("onClick----------"+id_1);
				if(id_1 >= 0){
					mlin_horizontal.removeViewAt(id_1);
					list.remove(id_1);
					mUploadImage.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Linear search for pic in list. It returns 0 when pic is absent, so a missing path maps to
	 * the first thumbnail.
	 */
	private int getIndex(String pic) {
		int index = 0;
		int n = list.size();
		for (int i = 0; i < n; i++) {
			String key = list.get(i);
			if(pic.equals(key)){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * A long press dims the thumbnail to alpha 100 on a black background and shows its delete
	 * mark; returning true consumes the event.
	 */
	@Override
	public boolean onLongClick(View arg0) {
		String pic = (String) arg0.getTag();
		int id = getIndex(pic);
		log.i("id-------"+id);
		View view = mlin_horizontal.getChildAt(id);
		log.i("view-------"+view);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		log.i("view-------"+image);
		image.setBackgroundColor(Color.parseColor("#000000"));
		image.setAlpha(100);
		ImageView delete_mark = (ImageView) view.findViewById(R.id.delete_mark);
		delete_mark.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * The business code tells the text-post reply from the image-upload reply; an errorCode equal
	 * to the fixed all-zero string means success. Results go to handler rather than touching views
	 * here, and the method always returns false.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code +"---errorCode---"+errorCode);
		if ("2014073109".equals(code)) {
			IC_WuyexinxiangMessage mIC_WuyexinxiangMessage = (IC_WuyexinxiangMessage) msg;
			if ("0000000000".equals(errorCode)) {
				handler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_WuyexinxiangMessage).sendToTarget();
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,mIC_WuyexinxiangMessage.getReturnMessage()).sendToTarget();
			}
		} else if("2014073110".equals(code)){
			IC_UploadWuyeImageMessage mIC_UploadWuyeImageMessage = (IC_UploadWuyeImageMessage) msg;
			if ("0000000000".equals(errorCode)) {
				handler.sendEmptyMessage(HTTP_UPIMAGE_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_UPIMAGE_FAIL_Code_in,mIC_UploadWuyeImageMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}

}
