/*
 * Shows a static page whose back button and action button both just close the activity, returning
 * to whatever screen opened it.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class IC_GouwucheNull extends IC_BaseActivity implements View.OnClickListener {
	private ImageButton btnback;
	private Button btn_gouwu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__gouwuche_null);
		
		btnback = (ImageButton)findViewById(R.id.back_gouwu);
		btn_gouwu = (Button)findViewById(R.id.button_gouwu);
		
		btnback.setOnClickListener(this);
		btn_gouwu.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Both registered views lead to the same finish() call, so the switch only separates them
		// by id; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.back_gouwu:
			finish();
			break;
		case R.id.button_gouwu:
			finish();
			break;
		}
	}

}
