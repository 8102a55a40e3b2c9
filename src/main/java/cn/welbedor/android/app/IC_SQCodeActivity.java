package cn.welbedor.android.app;

import android.os.Bundle;

/**
 * 扫一扫。摄像头是设备，这里是替身：只显示取景界面和提示文字（txtResult），不打开摄像头、不解码。
 */
public class IC_SQCodeActivity extends IC_BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zxing_layout);
	}
}
