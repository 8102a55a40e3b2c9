/*
 * Shows the signed-in user's account details from the shared static profile object, and lets the
 * user change display name, real name, building and unit, and profile picture, or open the
 * password screen. Each change builds a request message, calls deliver() and shows a progress
 * dialog. Replies come to onCallback, which maps business code and error code to a handler
 * what-code; the handler then updates views and the shared profile. A picture change is a
 * three-step chain: upload the encoded file, fetch the stored file record by its fid, then write
 * that record onto the user. Each step starts from the handler case of the step before.
 */
package cn.welbedor.android.app;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetBanInfoMessage;
import cn.welbedor.android.app.message.IC_GetTouxImageMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ModifyAddMessage;
import cn.welbedor.android.app.message.IC_ModifyNameMessage;
import cn.welbedor.android.app.message.IC_ModifyNichengMessage;
import cn.welbedor.android.app.message.IC_UpdateTouxImageMessage;
import cn.welbedor.android.app.message.IC_UploadTouxImageMessage;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RoundImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

/**
 * 账号详情界面
 */
public class IC_AccountInfoActivity extends IC_BaseActivity implements
		OnClickListener, J_MessageCallback, OnItemClickListener {
	private ImageButton mBack;

	private TextView mNicheng_name;
	private RelativeLayout mRea_account_modify_nicheng;
	private RelativeLayout mRea_account_modify_pwd;
	private RelativeLayout mRea_account_modify_touxiang;
	private RelativeLayout mRea_account_modify_name;
	private RelativeLayout mRea_account_modify_add;

	private TextView mAccount_name;
	private TextView mAccount_xiaoqu;
	private TextView mAccount_add;
	private TextView mAccount_mobile;

	/**
	 * These edit texts are replaced each time their dialog is inflated in onClick. sendMessage1
	 * and the GET_HTTP_SUCCESS case read mEditText_add and mEditText_add1, so the address dialog
	 * must have been opened first.
	 */
	private EditText mEditText_name;
	private EditText mEditText_add;
	private EditText mEditText_add1;
	private EditText mEditText;

	/**
	 * Filled by the download task in the HTTP_SUCCUSS case, and later by the local scaled bitmap
	 * after a photo is picked or taken.
	 */
	private RoundImageView main_image;

	/**
	 * Request codes for startActivityForResult. doCropPhoto also uses SELECT_PIC_BY_PICK_PHOTO, so
	 * its result goes down the pick branch of doPhoto2.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private Uri photoUri;
	/**
	 * MediaStore row the camera writes into. It is saved in onSaveInstanceState and restored in
	 * onCreate because the activity may be recreated while the camera is open. Without it,
	 * doPhoto2 would query a null uri.
	 */
	private Uri takephotoUri;
	/**
	 * Starts as the path of the chosen image, then is replaced by the path of the scaled copy,
	 * which is what sendTxiangMessage uploads.
	 */
	private String picPath;

	private int request;
	/**
	 * Photo source popup. Every dismiss in this class also sets it to null, so a non-null value
	 * means a popup was created and not yet closed.
	 */
	private PopupWindow pop;

	private int[] drawable = { R.drawable.share_mi, R.drawable.share_message };
	private String[] strArray = { "相册", "拍照" };

	/**
	 * Handler what-codes. onCallback posts them and the handler switch consumes them. The 100xx
	 * values come in success/failure pairs for each request type.
	 */
	public static final int GET_HTTP_SUCCESS = 1010;
	public static final int GET_BAN_HTTP_SUCCESS = 1011;
	public static final int HTTP_SUCCUSS_Code_in = 10000;

	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int MODIFY_SUCCUSS_Code_in = 10002;
	public static final int MODIFY_FAIL_Code_in = 10003;

	public static final int MODIFY_HEARD_SUCCUSS_Code_in = 10004;
	public static final int MODIFY_HEARD_FAIL_Code_in = 10005;
	public static final int MODIFY_HEARD1_SUCCUSS_Code_in = 10006;
	public static final int MODIFY_HEARD1_FAIL_Code_in = 10007;

	public static final int MODIFY_HEARD2_SUCCUSS_Code_in = 10008;
	public static final int MODIFY_HEARD2_FAIL_Code_in = 10009;

	public static final int MODIFY_NAME_SUCCUSS_Code_in = 10010;
	public static final int MODIFY_NAME_FAIL_Code_in = 10011;

	public static final int MODIFY_ADD_SUCCUSS_Code_in = 10012;
	public static final int MODIFY_ADD_FAIL_Code_in = 10013;

	/**
	 * File name of the last picked file, used only for the image type check in doPhoto2.
	 */
	private String newName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restore the camera uri before anything else so that a result arriving after recreation
		// can still be resolved.
		if (savedInstanceState != null) {
			takephotoUri = savedInstanceState.getParcelable("takephotoUri");
		}
		setContentView(R.layout.ic_account_detail);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);

		main_image = (RoundImageView) findViewById(R.id.main_image);

		mRea_account_modify_pwd = (RelativeLayout) findViewById(R.id.rea_account_modify_pwd);
		mRea_account_modify_nicheng = (RelativeLayout) findViewById(R.id.rea_nicheng_name);
		mRea_account_modify_touxiang = (RelativeLayout) findViewById(R.id.rea_account_touxiang);
		mRea_account_modify_name = (RelativeLayout) findViewById(R.id.rea_account_name);
		mRea_account_modify_add = (RelativeLayout) findViewById(R.id.rea_account_add);
		mRea_account_modify_pwd.setOnClickListener(this);
		mRea_account_modify_nicheng.setOnClickListener(this);
		mRea_account_modify_touxiang.setOnClickListener(this);
		mRea_account_modify_name.setOnClickListener(this);
		mRea_account_modify_add.setOnClickListener(this);

		mNicheng_name = (TextView) findViewById(R.id.nicheng_name);

		mAccount_name = (TextView) findViewById(R.id.account_name);
		mAccount_xiaoqu = (TextView) findViewById(R.id.account_xiaoqu);
		mAccount_add = (TextView) findViewById(R.id.account_add);
		mAccount_mobile = (TextView) findViewById(R.id.account_mobile);

		// No request is made here. The HTTP_SUCCUSS case just fills the views from the cached
		// profile, and posting defers that until after onCreate returns.
		handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
		// Loads the stored building and unit; the reply ends in the GET_BAN_HTTP_SUCCESS case.
		getBanInfo();
	}

	/**
	 * Sends the building and unit typed into the address dialog as a ban-info message with
	 * httpType 1. _index 1 tells onCallback to route success to GET_HTTP_SUCCESS. Example: vid
	 * "12", building "3", unit "2" give the title "12-3-2".
	 */
	private void sendMessage1() {
		IC_GetBanInfoMessage mIC_GetAccountMessage = new IC_GetBanInfoMessage(
				this);
		mIC_GetAccountMessage.httpType = 1;
		mIC_GetAccountMessage.mUrl = "http://app.example/app/entity_node.json";
		mIC_GetAccountMessage.uid = IC_MyInfoMessage.mMyInfoMessage.uid;
		mIC_GetAccountMessage.title = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.vid + "-"
				+ mEditText_add.getText().toString() + "-"
				+ mEditText_add1.getText().toString();
		mIC_GetAccountMessage.community_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GetAccountMessage.ban_id = mEditText_add.getText()
				.toString();
		mIC_GetAccountMessage.unit_id = mEditText_add1.getText()
				.toString();
		mIC_GetAccountMessage._index = 1;
		mIC_GetAccountMessage.mark = 3;
		mIC_GetAccountMessage.deliver();
		// The dialog is created after deliver(). Success and failure cases in the handler dismiss
		// whatever mProgressDialog currently holds.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_GetAccountMessage);
	}

	/**
	 * Queries ban info for this community and user, asking only for the building and unit fields.
	 * _index 2 sends success to GET_BAN_HTTP_SUCCESS with the message itself, whose ld_id and
	 * dy_id are then shown.
	 */
	private void getBanInfo() {
		IC_GetBanInfoMessage mIC_GetAccountMessage = new IC_GetBanInfoMessage(
				this);
		mIC_GetAccountMessage.httpType = 0;
		mIC_GetAccountMessage.mUrl = "http://app.example/app/entity_node.json?fields=field_building_num,field_unit_num";
		mIC_GetAccountMessage.community_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GetAccountMessage.uid = IC_MyInfoMessage.mMyInfoMessage.uid;
		mIC_GetAccountMessage._index = 2;
		mIC_GetAccountMessage.mark = 1;
		mIC_GetAccountMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_GetAccountMessage);
	}

	/**
	 * Sends the new display name to the user resource. On success the handler reads value back
	 * from the same message object to update the view and the shared profile.
	 */
	private void sendNichengMessage(String value) {
		IC_ModifyNichengMessage mIC_ModifyNichengMessage = new IC_ModifyNichengMessage(
				this);
		mIC_ModifyNichengMessage.httpType = 4;
		mIC_ModifyNichengMessage.mUrl = "http://app.example/app/user/"
				+ IC_MyInfoMessage.mMyInfoMessage.uid + ".json";
		mIC_ModifyNichengMessage.mark = 3;
		mIC_ModifyNichengMessage.value = value;

		mIC_ModifyNichengMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.modify_nichenging),
				mIC_ModifyNichengMessage);
	}

	/**
	 * Same pattern as sendNichengMessage, but for field_u_realname. Success is handled by the
	 * MODIFY_NAME_SUCCUSS case.
	 */
	private void sendNameMessage(String value) {
		IC_ModifyNameMessage mIC_ModifyNameMessage = new IC_ModifyNameMessage(
				this);
		mIC_ModifyNameMessage.httpType = 4;
		mIC_ModifyNameMessage.mUrl = "http://app.example/app/user/"
				+ IC_MyInfoMessage.mMyInfoMessage.uid + ".json";
		mIC_ModifyNameMessage.mark = 3;
		mIC_ModifyNameMessage.field_u_realname = value;

		mIC_ModifyNameMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.modify_nichenging),
				mIC_ModifyNameMessage);
	}

	/**
	 * Sends building and unit together to the user resource. The MODIFY_ADD_SUCCUSS case shows
	 * them concatenated and stores both in the shared profile.
	 */
	private void sendAddMessage(String building_num, String unit_num) {
		IC_ModifyAddMessage mIC_ModifyAddMessage = new IC_ModifyAddMessage(this);
		mIC_ModifyAddMessage.httpType = 4;
		mIC_ModifyAddMessage.mUrl = "http://app.example/app/user/"
				+ IC_MyInfoMessage.mMyInfoMessage.uid + ".json";
		mIC_ModifyAddMessage.mark = 3;
		mIC_ModifyAddMessage.field_building_num = building_num;
		mIC_ModifyAddMessage.field_unit_num = unit_num;

		mIC_ModifyAddMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.modify_nichenging), mIC_ModifyAddMessage);
	}

	/**
	 * First step of the picture chain. Reads the whole file at picPath into memory, Base64-encodes
	 * it, and sends it with its file name and a public pictures path.
	 */
	private void sendTxiangMessage() {
		IC_UploadTouxImageMessage mIC_UploadTouxImageMessage = new IC_UploadTouxImageMessage(
				this);
		// lastIndexOf gives -1 when there is no slash, so +1 becomes 0 and the whole string is
		// used. Example: "/a/head5.jpg" gives "head5.jpg".
		String filaname = picPath.substring(picPath.lastIndexOf("/") + 1);
		File file = new File(picPath);
		FileInputStream inputFile;
		try {
			inputFile = new FileInputStream(file);
			// Buffer is sized to the file length, so the whole image is held in memory before
			// encoding.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			String s = new String(Base64.encodeBase64(buffer));

			mIC_UploadTouxImageMessage.file = s;
			mIC_UploadTouxImageMessage.filename = filaname;
			mIC_UploadTouxImageMessage.filepath = "public://pictures/"
					+ filaname;
			mIC_UploadTouxImageMessage.httpType = 1;
			mIC_UploadTouxImageMessage.mark = 2;
			mIC_UploadTouxImageMessage.mUrl = "http://app.example/app/file.json";

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mIC_UploadTouxImageMessage.deliver();
		// This progress dialog stays open through all three steps. Only the final success or a
		// failure case dismisses it.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.uploading), mIC_UploadTouxImageMessage);
	}

	/**
	 * Second step, started from the MODIFY_HEARD_SUCCUSS case. Fetches the stored file record by
	 * the fid that the upload reply put on the upload message.
	 */
	private void sendTxiangMessage1(
			IC_UploadTouxImageMessage mIC_UploadTouxImageMessage) {
		IC_GetTouxImageMessage mIC_GetTouxImageMessage = new IC_GetTouxImageMessage(
				this);
		mIC_GetTouxImageMessage.httpType = 0;
		mIC_GetTouxImageMessage.mUrl = "http://app.example/app/entity_file/"
				+ mIC_UploadTouxImageMessage.fid + ".json";
		mIC_GetTouxImageMessage.mark = 2;
		mIC_GetTouxImageMessage.deliver();
	}

	/**
	 * Third step. Copies the fetched file record (fid, mime, name, size, uid, timestamp) into an
	 * update message for the user resource. Success stores the file name in the shared profile.
	 */
	private void sendTxiangMessage2(
			IC_GetTouxImageMessage mIC_GetTouxImageMessage) {
		IC_UpdateTouxImageMessage mIC_UpdateTouxImageMessage = new IC_UpdateTouxImageMessage(
				this);
		mIC_UpdateTouxImageMessage.fid = mIC_GetTouxImageMessage.fid;
		mIC_UpdateTouxImageMessage.filemime = mIC_GetTouxImageMessage.filemime;
		mIC_UpdateTouxImageMessage.filename = mIC_GetTouxImageMessage.filename;
		mIC_UpdateTouxImageMessage.filesize = mIC_GetTouxImageMessage.filesize;
		mIC_UpdateTouxImageMessage.uid = mIC_GetTouxImageMessage.uid;
		mIC_UpdateTouxImageMessage.fid = mIC_GetTouxImageMessage.fid;
		mIC_UpdateTouxImageMessage.timestamp = mIC_GetTouxImageMessage.timestamp;
		mIC_UpdateTouxImageMessage.httpType = 4;
		mIC_UpdateTouxImageMessage.mark = 2;
		mIC_UpdateTouxImageMessage.mUrl = "http://app.example/app/user/"
				+ IC_MyInfoMessage.mMyInfoMessage.uid;
		mIC_UpdateTouxImageMessage.deliver();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output uri so it survives recreation while the camera app is in front.
		outState.putParcelable("takephotoUri", takephotoUri);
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
	public void onClick(View v) {
		// One listener serves the back button, the display-name dialog's confirm button and every
		// editable row.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Confirm button of the display-name dialog, which was created with this activity as its
		// listener. Empty text shows a toast and leaves the dialog open; otherwise the dialog is
		// dismissed before the request is sent.
		case R.id.suredialog:
			String nicheng = mEditText.getText().toString();
			if (nicheng == null || "".equals(nicheng)) {
				Toast.makeText(mContext, R.string.nicheng_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			sendNichengMessage(nicheng);
			break;
		case R.id.rea_account_touxiang:
			// The photo source popup only opens if PublicTools reports the camera usable.
			// Otherwise an info dialog is shown.
			if (PublicTools.isCameraCanUse()) {
				createDialog();
			} else {
				mNoticeDialog = CreateDialogFactory.createDialog(this,
						getString(R.string.tsopencamera), null, false,
						getString(R.string.dialog_toast));
			}
			break;
		case R.id.rea_nicheng_name:
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.modify_nicheng, null);
			// mEditText is reassigned on each open, so the confirm case reads the dialog that is
			// currently shown.
			mEditText = (EditText) view.findViewById(R.id.name);
			mNoticeDialog = CreateDialogFactory.createDialog(this, view, this,
					true, getString(R.string.modify_nic));
			break;
		case R.id.rea_account_name:
			View view1 = LayoutInflater.from(mContext).inflate(
					R.layout.modify_name, null);
			mEditText_name = (EditText) view1.findViewById(R.id.name);

			// The real-name dialog gets its own listener instead of this, so its confirm button is
			// handled by ModifyNameClick.
			mNoticeDialog = CreateDialogFactory.createDialog(this, view1,
					new ModifyNameClick(), true,
					getString(R.string.account_name1));
			break;
		case R.id.rea_account_add:
			View view2 = LayoutInflater.from(mContext).inflate(
					R.layout.modify_add_head, null);
			mEditText_add = (EditText) view2.findViewById(R.id.ld);
			mEditText_add1 = (EditText) view2.findViewById(R.id.fj);

			mNoticeDialog = CreateDialogFactory.createDialog(this, view2,
					new ModifyAddClick(), true,
					getString(R.string.account_add));
			break;
		case R.id.rea_account_modify_pwd:

			// Opens IC_FindLoginPwdActivity with the extra MARK set to "1".
			Intent intent = new Intent(mContext,
					IC_FindLoginPwdActivity.class);
			intent.putExtra("MARK", "1");
			startActivity(intent);
			break;
		}

	}

	/**
	 * Confirm handler of the address dialog. Both fields must be non-empty, with a separate toast
	 * for each. It then closes the dialog and calls sendMessage1.
	 */
	private class ModifyAddClick implements OnClickListener {
		public void onClick(View v) {
			String ldName = mEditText_add.getText().toString();
			String fjName = mEditText_add1.getText().toString();
			if (ldName == null || "".equals(ldName)) {
				Toast.makeText(mContext, R.string.plz_input_ld,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (fjName == null || "".equals(fjName)) {
				Toast.makeText(mContext, R.string.plz_input_fj,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			sendMessage1();
		}
	}

	/**
	 * Confirm handler of the real-name dialog. Empty input keeps the dialog open; otherwise it
	 * closes the dialog and calls sendNameMessage.
	 */
	private class ModifyNameClick implements OnClickListener {
		public void onClick(View v) {
			String name = mEditText_name.getText().toString();
			if (name == null || "".equals(name)) {
				Toast.makeText(mContext, R.string.plz_input_name,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			sendNameMessage(name);
		}
	}

	/**
	 * Shows a bottom popup with camera, album and cancel choices. Each choice dismisses the popup
	 * and clears pop before acting, so onKeyDown and doPhoto2 find no popup left open.
	 */
	public void createDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ic_takephone_dialog, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		RelativeLayout mtakephoto = (RelativeLayout) view
				.findViewById(R.id.takephoto);
		RelativeLayout takephoto_xc = (RelativeLayout) view
				.findViewById(R.id.takephoto_xc);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
		mtakephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				takePhoto();
			}
		});
		takephoto_xc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				pickPhoto();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
			}
		});
		// A touch released above the top of lin_dd (the empty area over the choices) closes the
		// popup. Returning true consumes every touch on the popup's root view.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
				return true;
			}
		});
		view.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && pop != null) {
						pop.dismiss();
						pop = null;
					}
				}
				return false;
			}
		});

		// The background drawable is set so that outside touches and the back key reach the popup
		// and can dismiss it.
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// The animation style is set after showAtLocation; update() then applies it to the popup
		// already shown.
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.update();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && pop != null
				&& pop.isShowing()) {
			pop.dismiss();
			pop = null;
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			pickPhoto();
		} else {
			takePhoto();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are processed, so a cancelled pick or capture changes nothing
		// here.
		if (resultCode == RESULT_OK) {
			doPhoto2(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The result returns under the pick request code. Any failure to start the intent, for example
	 * no matching activity, ends in a toast.
	 */
	protected void doCropPhoto(Uri uri) {
		try {
			final Intent intent = getCropImageIntent(uri);
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.bl_toast_4, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Builds a GET_CONTENT intent for the given image uri.
	 */
	private Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(photoUri, "image/*");
		return intent;
	}

	/**
	 * Handles the result of picking or taking a photo.
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) {
		// Resolves the file path from the DATA column of the returned uri. A missing intent or uri
		// shows a toast and stops.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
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
			String[] projection = { MediaColumns.DATA };
			Cursor cursor = managedQuery(photoUri, projection, null, null,
					null);
			if (cursor != null) {
				getResources().getConfiguration();
				int column_index = 0;
				column_index = cursor.getColumnIndexOrThrow(projection[0]);
				cursor.moveToFirst();
				picPath = cursor.getString(column_index);
				try {
					// On API 14 and later, the activity manages cursors from managedQuery, and
					// closing one by hand can make a later requery fail. So the cursor is closed
					// only on older versions.
					int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
					if (currentapiVersion < 14) {
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			log.i("picPath-----" + picPath);
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			String[] projection = { MediaColumns.DATA };
			Cursor cursor = managedQuery(photoUri, projection, null, null,
					null);
			if (cursor != null) {
				getResources().getConfiguration();
				int column_index = 0;
				column_index = cursor.getColumnIndexOrThrow(projection[0]);
				cursor.moveToFirst();
				picPath = cursor.getString(column_index);
				try {
					int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
					if (currentapiVersion < 14) {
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
		log.i("picPath-----" + picPath);
		// Scales the image to 274x274, applying the rotation read by readPictureDegree. The result
		// is saved under IMAGE_PATH as "head" plus a derived name, a 100x100 sampled preview is
		// shown, and then the scaled copy is uploaded.
		if (picPath != null && picPath.length() > 0) {
			ByteArrayInputStream isBm = FileManager.scaleImg2(
					FileManager.getBitmap(picPath), 274, 274,
					FileManager.readPictureDegree(picPath));
			if (isBm != null) {
				picPath = FileManager.saveInputStreamToSdCard(isBm,
						FileManager.IMAGE_PATH,
						"head"
								+ FileManager.getHeadBitmapName(picPath));
				main_image
						.setImageBitmap(FileManager.decodeSampledBitmapFromResource(
								picPath, 100, 100));
				try {
					isBm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sendTxiangMessage();
			}
		}
	}

	/**
	 * Handles the result of picking or taking a photo, checking the type and
	 * size of a picked file before uploading it.
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto2(int requestCode, Intent data) {
		try {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				if (data == null) {
					Toast.makeText(this, R.string.bl_toast_3,
							Toast.LENGTH_LONG).show();
					return;
				}
				photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(this, R.string.bl_toast_3,
							Toast.LENGTH_LONG).show();
					return;
				}

				String[] projection = { MediaColumns.DATA };
				String path = null;
				Cursor cursor = managedQuery(photoUri, projection, null, null,
						null);
				// With no cursor, the uri's own path is used as the file path. Otherwise
				// PublicTools.getPath resolves it.
				if (cursor == null) {
					path = photoUri.getPath();
					File file = new File(path);
					newName = file.getName();
				} else {
					path = PublicTools.getPath(this, photoUri);
					File file = new File(path);
					newName = file.getName();
				}
				// The file name's type and the path's size must both pass. A failed check shows a
				// toast and stops before picPath is changed.
				boolean isimage = PublicTools.isImageType(newName);
				if (!isimage) {
					Toast.makeText(this, "选择的文件类型不正确!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				boolean isupsize = PublicTools.isUpSize(path);
				if (!isupsize) {
					Toast.makeText(this, "选择的图片不能超过5M!",
							Toast.LENGTH_LONG).show();
					return;
				}
				picPath = path;
				log.i("picPath-----" + picPath);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
				String[] projection = { MediaColumns.DATA };
				// Captured photos are read from takephotoUri, the row inserted in takePhoto, not
				// from the result intent.
				Cursor cursor = managedQuery(takephotoUri, projection, null,
						null, null);
				if (cursor != null) {
					getResources().getConfiguration();
					int column_index = 0;
					column_index = cursor.getColumnIndexOrThrow(projection[0]);
					cursor.moveToFirst();
					picPath = cursor.getString(column_index);
					try {
						int currentapiVersion = Integer
								.parseInt(Build.VERSION.SDK);
						if (currentapiVersion < 14) {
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
			log.i("picPath-----" + picPath);
			// Picking and capture both end here. An empty or null picPath skips scaling and
			// upload.
			if (picPath != null && picPath.length() > 0) {
				ByteArrayInputStream isBm = FileManager.scaleImg2(
						FileManager.getBitmap(picPath), 274, 274,
						FileManager.readPictureDegree(picPath));
				if (isBm != null) {
					// picPath now points at the scaled copy, so sendTxiangMessage uploads that
					// copy and not the original.
					picPath = FileManager.saveInputStreamToSdCard(isBm,
							FileManager.IMAGE_PATH,
							"head"
									+ FileManager.getHeadBitmapName(picPath));
					main_image
							.setImageBitmap(FileManager.decodeSampledBitmapFromResource(
									picPath, 100, 100));
					try {
						isBm.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					sendTxiangMessage();
				}
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG).show();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.bl_toast_3, Toast.LENGTH_LONG).show();
		}
	}

	private void takePhoto() {
		String status = Environment.getExternalStorageState();
		// Capture needs mounted external storage. An empty MediaStore row is inserted first so the
		// camera has an output uri to write the full image to.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			takephotoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takephotoUri);
			intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(this, R.string.bl_toast_1, Toast.LENGTH_LONG)
					.show();
		}
	}

	private void pickPhoto() {
		// Lets any app that can return image content be chosen. The result comes back under
		// SELECT_PIC_BY_PICK_PHOTO.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Replies are handled only when the base class returns true. Each business code is paired
		// with one message class, so the cast assumes the sender used that class.
		boolean result = super.onCallback(msg);
		if (result) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014080109".equals(code)) {
				IC_GetBanInfoMessage mIC_GetAccountMessage = (IC_GetBanInfoMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// Both ban-info requests share one business code; _index tells the address
					// write (1) from the initial load (2).
					if (mIC_GetAccountMessage._index == 1) {
						handler.sendEmptyMessage(GET_HTTP_SUCCESS);
					} else if (mIC_GetAccountMessage._index == 2) {
						handler.obtainMessage(GET_BAN_HTTP_SUCCESS,
								mIC_GetAccountMessage).sendToTarget();
					}
				} else {
					// Failures of both ban-info requests and the display-name change go to
					// HTTP_FAIL_Code_in with the server's return message as text.
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_GetAccountMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014073111".equals(code)) {
				IC_ModifyNichengMessage mIC_ModifyNichengMessage = (IC_ModifyNichengMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(MODIFY_SUCCUSS_Code_in,
							mIC_ModifyNichengMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_ModifyNichengMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014081407".equals(code)) {
				IC_ModifyNameMessage mIC_ModifyNameMessage = (IC_ModifyNameMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(MODIFY_NAME_SUCCUSS_Code_in,
							mIC_ModifyNameMessage).sendToTarget();
				} else {
					handler.obtainMessage(MODIFY_NAME_FAIL_Code_in,
							mIC_ModifyNameMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014081408".equals(code)) {
				IC_ModifyAddMessage mIC_ModifyAddMessage = (IC_ModifyAddMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(MODIFY_ADD_SUCCUSS_Code_in,
							mIC_ModifyAddMessage).sendToTarget();
				} else {
					handler.obtainMessage(MODIFY_ADD_FAIL_Code_in,
							mIC_ModifyAddMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014081003".equals(code)) {
				IC_UploadTouxImageMessage mIC_UploadTouxImageMessage = (IC_UploadTouxImageMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(MODIFY_HEARD_SUCCUSS_Code_in,
							mIC_UploadTouxImageMessage).sendToTarget();
				} else {
					handler.obtainMessage(MODIFY_HEARD_FAIL_Code_in,
							mIC_UploadTouxImageMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014081406".equals(code)) {
				IC_GetTouxImageMessage mIC_GetTouxImageMessage = (IC_GetTouxImageMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(MODIFY_HEARD1_SUCCUSS_Code_in,
							mIC_GetTouxImageMessage).sendToTarget();
				} else {
					handler.obtainMessage(MODIFY_HEARD1_FAIL_Code_in,
							mIC_GetTouxImageMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014081405".equals(code)) {
				IC_UpdateTouxImageMessage mIC_UpdateTouxImageMessage = (IC_UpdateTouxImageMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(MODIFY_HEARD2_SUCCUSS_Code_in,
							mIC_UpdateTouxImageMessage).sendToTarget();
				} else {
					handler.obtainMessage(MODIFY_HEARD2_FAIL_Code_in,
							mIC_UpdateTouxImageMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		}
		// The return value is always false, whatever was dispatched.
		return false;
	}

	/**
	 * Created when the activity is constructed, so handleMessage runs on that thread. The cases in
	 * the switch update views and the shared profile.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:

				String pic = IC_MyInfoMessage.mMyInfoMessage.picture_filename;
				// A picture name is downloaded only if it is longer than one character;
				// home_default is the placeholder.
				if (pic != null && pic.length() > 1) {
					DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
					mDrawableDownloadTask.execute(
							"http://app.example/sites/default/files/pictures/"
									+ pic, main_image, R.drawable.home_default);
				}

				mNicheng_name
						.setText(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value);
				String name = IC_MyInfoMessage.mMyInfoMessage.field_u_realname_value;
				if (name != null && name.length() > 0) {
					mAccount_name.setText(name);
				}

				mAccount_xiaoqu
						.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
				mAccount_mobile
						.setText(IC_MyInfoMessage.mMyInfoMessage.loginName);
				break;
			// Shows the server text when it is non-empty; otherwise shows the generic
			// data_exception string. The same pattern is used by the other failure cases that
			// carry text.
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String str1 = (String) msg.obj;
				if (str1 != null && str1.length() > 0) {
					Toast.makeText(mContext, str1, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, R.string.data_exception,
							Toast.LENGTH_LONG).show();
				}
				break;
			case MODIFY_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_ModifyNichengMessage mIC_ModifyNichengMessage = (IC_ModifyNichengMessage) msg.obj;
				mNicheng_name.setText(mIC_ModifyNichengMessage.value);
				// The shared profile is updated too, so the next HTTP_SUCCUSS fill shows the new
				// value.
				IC_MyInfoMessage.mMyInfoMessage.field_nickname_value = mIC_ModifyNichengMessage.value;
				break;
			case MODIFY_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String str2 = (String) msg.obj;
				if (str2 != null && str2.length() > 0) {
					Toast.makeText(mContext, str2, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, R.string.data_exception,
							Toast.LENGTH_LONG).show();
				}
				break;
			// No dismiss here: the chain continues with the fetch step, still under the same
			// progress dialog.
			case MODIFY_HEARD_SUCCUSS_Code_in:
				IC_UploadTouxImageMessage mIC_UploadTouxImageMessage = (IC_UploadTouxImageMessage) msg.obj;
				sendTxiangMessage1(mIC_UploadTouxImageMessage);
				break;
			case MODIFY_HEARD_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(mContext, R.string.upload_headimage_error,
						Toast.LENGTH_LONG).show();
				break;
			case MODIFY_HEARD1_SUCCUSS_Code_in:
				IC_GetTouxImageMessage mIC_GetTouxImageMessage = (IC_GetTouxImageMessage) msg.obj;
				// A null message would break the chain, so only the dialog is closed in that case.
				if(mIC_GetTouxImageMessage != null){
					sendTxiangMessage2(mIC_GetTouxImageMessage);
				}else{
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				}
				break;
			case MODIFY_HEARD1_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(mContext, R.string.upload_headimage_error,
						Toast.LENGTH_LONG).show();
				break;
			case MODIFY_HEARD2_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_UpdateTouxImageMessage mIC_UpdateTouxImageMessage = (IC_UpdateTouxImageMessage) msg.obj;
				if(mIC_UpdateTouxImageMessage != null){
					// The new file name is stored so that later fills download the new picture.
					IC_MyInfoMessage.mMyInfoMessage.picture_filename = mIC_UpdateTouxImageMessage.filename;
				}
				break;
			case MODIFY_HEARD2_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(mContext, R.string.upload_headimage_error,
						Toast.LENGTH_LONG).show();
				break;
			case MODIFY_NAME_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_ModifyNameMessage mIC_ModifyNameMessage = (IC_ModifyNameMessage) msg.obj;
				mAccount_name.setText(mIC_ModifyNameMessage.field_u_realname);
				IC_MyInfoMessage.mMyInfoMessage.field_u_realname_value = mIC_ModifyNameMessage.field_u_realname;
				break;
			case MODIFY_NAME_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String str4 = (String) msg.obj;
				if (str4 != null && str4.length() > 0) {
					Toast.makeText(mContext, str4, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, R.string.data_exception,
							Toast.LENGTH_LONG).show();
				}
				break;
			case MODIFY_ADD_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_ModifyAddMessage mIC_ModifyAddMessage = (IC_ModifyAddMessage) msg.obj;
				// Building and unit are joined with no separator. Example: "3" and "2" show as
				// "32".
				mAccount_add.setText(mIC_ModifyAddMessage.field_building_num
						+ mIC_ModifyAddMessage.field_unit_num);
				IC_MyInfoMessage.mMyInfoMessage.field_building_num_value = mIC_ModifyAddMessage.field_building_num;
				IC_MyInfoMessage.mMyInfoMessage.field_unit_num_value = mIC_ModifyAddMessage.field_unit_num;
				break;
			case MODIFY_ADD_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String str5 = (String) msg.obj;
				if (str5 != null && str5.length() > 0) {
					Toast.makeText(mContext, str5, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, R.string.data_exception,
							Toast.LENGTH_LONG).show();
				}
				break;
			case GET_HTTP_SUCCESS:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Shows what was typed in the address dialog, joined the same way, after the
				// server accepted it.
				mAccount_add.setText(mEditText_add.getText()
						.toString() + mEditText_add1.getText().toString());
				break;
			case GET_BAN_HTTP_SUCCESS:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_GetBanInfoMessage accountMessage = (IC_GetBanInfoMessage) msg.obj;
				// If the message or either field is missing, the fixed placeholder text is shown
				// instead of the address.
				if(accountMessage == null || accountMessage.ld_id == null || accountMessage.dy_id == null){
					mAccount_add.setText("暂无");
				}else{
					mAccount_add.setText(accountMessage.ld_id + accountMessage.dy_id);
				}
				break;
			}
			// Passed to the base handler after the switch, whichever case ran.
			super.handleMessage(msg);
		};
	};
}
