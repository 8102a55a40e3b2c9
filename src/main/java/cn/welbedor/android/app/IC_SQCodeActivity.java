/*
 * Scans QR codes from the live camera preview. The camera is opened and bound to the preview
 * surface in onResume and released in onPause, so it is held only while the screen is in front.
 * Each preview frame reaches onPreviewFrame and goes to ZXing's QRCodeReader. An http or https
 * result opens a browser and ends the screen; any other text is shown in mResult and scanning goes
 * on.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫: 摄像头预览的每一帧交给 zxing 解码; 网址用浏览器打开, 其他内容显示在 txtResult.
 */
public class IC_SQCodeActivity extends IC_BaseActivity implements Camera.PreviewCallback {
	private Camera mCamera;
	private TextView mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zxing_layout);
		mResult = (TextView) findViewById(R.id.txtResult);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// If opening the camera or binding the surface throws, the camera message is shown
			// instead and no frames arrive.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			mResult.setText(R.string.tsopencamera);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is cleared before release so no frame is delivered to a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The luminance source covers the whole frame (left 0, top 0, full width and height) with
		// no crop, and false means the image is not mirrored.
		Camera.Size s = camera.getParameters().getPreviewSize();
		String text;
		try {
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, s.width, s.height, 0, 0, s.width, s.height, false)))).getText();
		} catch (Exception e) {// 这一帧里没有二维码
			// A decode throws when a frame holds no readable code; that frame is skipped and the
			// next one is tried.
			return;
		}
		if (text.startsWith("http://") || text.startsWith("https://")) {
			// Frames keep arriving until finish takes effect, so the callback is removed first;
			// otherwise the same code could open the browser again.
			camera.setPreviewCallback(null);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			finish();
		} else {
			mResult.setText(text);
		}
	}
}
