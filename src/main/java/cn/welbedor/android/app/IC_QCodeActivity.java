/*
 * Draws QR code images: the Android and iOS download links always, and the user's uid as "my code"
 * only when IC_MyInfoMessage reports a login. createQRCode asks ZXing's QRCodeWriter for a square
 * BitMatrix of the requested pixel size. It copies each module into a black or white ARGB_8888
 * bitmap. Every image uses the same size, and any click finishes the screen.
 */
package cn.welbedor.android.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.welbedor.android.app.common.IC_MyInfoMessage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码(用户 id)和客户端下载二维码
 */
public class IC_QCodeActivity extends IC_BaseActivity implements View.OnClickListener {

	private static final String ANDROID_URL = "http://app.example/download/android";
	private static final String IOS_URL = "http://app.example/download/ios";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_qcode);
		findViewById(R.id.back).setOnClickListener(this);
		// 140 dp converted to pixels; at density 2.0 each code is a 280 × 280 bitmap.
		int size = (int) (140 * getResources().getDisplayMetrics().density);
		((ImageView) findViewById(R.id.androidimg)).setImageBitmap(createQRCode(ANDROID_URL, size));
		((ImageView) findViewById(R.id.iosimg)).setImageBitmap(createQRCode(IOS_URL, size));
		if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {// 我的二维码: 用户 id
			((ImageView) findViewById(R.id.erweima)).setImageBitmap(createQRCode(IC_MyInfoMessage.mMyInfoMessage.uid, size));
		}
	}

	private Bitmap createQRCode(String text, int size) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Pixels are stored row by row at y * size + x, while BitMatrix.get takes (x,
					// y) in that order.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			// On an encoding failure the ImageView receives a null bitmap and shows no code.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so every click here means leaving.
		finish();
	}
}
