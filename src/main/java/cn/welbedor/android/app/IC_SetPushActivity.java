/*
 * Shows and toggles three push preferences stored through J_SharePrefrenceManager: the notice,
 * voice and zhend flags. onCreate reads each flag and paints its image set_s when on or set_n when
 * off, and starts PushService if the notice flag is on. Each click reads the stored value, flips
 * it, repaints the image and writes the value back. The notice toggle also starts or stops
 * PushService.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.welbedor.android.app.database.J_SharePrefrenceManager;

public class IC_SetPushActivity extends IC_BaseActivity implements
		View.OnClickListener {

	private ImageButton mBack;
	/**
	 * One image per preference. Its background, set_s for on and set_n for off, is the only visual
	 * state, and it is repainted on every toggle.
	 */
	private ImageView receive_message_button,push_voice_button,push_zhend_button;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_push_set);

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		receive_message_button = (ImageView) findViewById(R.id.receive_message_button);
		push_voice_button=(ImageView) findViewById(R.id.push_voice_button);
		push_zhend_button=(ImageView) findViewById(R.id.push_zhend_button);
		receive_message_button.setOnClickListener(this);
		push_voice_button.setOnClickListener(this);
		push_zhend_button.setOnClickListener(this);
		boolean pushnotice=J_SharePrefrenceManager.getPushNotice();
		// Opening this screen starts PushService whenever the stored notice flag is on.
		if (pushnotice) {
			Intent intent = new Intent(this, PushService.class);
			startService(intent);
			receive_message_button.setBackgroundResource(R.drawable.set_s);
		}else{
			receive_message_button.setBackgroundResource(R.drawable.set_n);
		}
		
		boolean pushvoice=J_SharePrefrenceManager.getsetPushVoice();
		if (pushvoice) {
			push_voice_button.setBackgroundResource(R.drawable.set_s);
		}else{
			push_voice_button.setBackgroundResource(R.drawable.set_n);
		}
		boolean pushzhend=J_SharePrefrenceManager.getPushZhend();
		if (pushzhend) {
			push_zhend_button.setBackgroundResource(R.drawable.set_s);
		}else{
			push_zhend_button.setBackgroundResource(R.drawable.set_n);
		}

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
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.receive_message_button:
			// Each toggle starts from the stored flag, not from the image, so the new value is
			// always the opposite of what was saved. Example: stored true leads to stopService,
			// image set_n, and false being saved.
			boolean pushnotice=J_SharePrefrenceManager.getPushNotice();
			if (pushnotice) {
				pushnotice=false;
				Intent intent = new Intent(IC_SetPushActivity.this,
						PushService.class);
				stopService(intent);
				receive_message_button.setBackgroundResource(R.drawable.set_n);
			}else{
				pushnotice=true;
				Intent intent = new Intent(IC_SetPushActivity.this,
						PushService.class);
				startService(intent);
				receive_message_button.setBackgroundResource(R.drawable.set_s);
			}
			// The new flag is saved after the service call, in both branches.
			J_SharePrefrenceManager.setPushNotice(pushnotice);
			break;
		case R.id.push_voice_button:
			boolean pushvoice=J_SharePrefrenceManager.getsetPushVoice();
			if (pushvoice) {
				pushvoice=false;
				push_voice_button.setBackgroundResource(R.drawable.set_n);
			}else{
				pushvoice=true;
				push_voice_button.setBackgroundResource(R.drawable.set_s);
			}
			// The voice and zhend toggles change only the stored value and the image; no service
			// is touched.
			J_SharePrefrenceManager.setPushVoice(pushvoice);
			break;
		case R.id.push_zhend_button:
			boolean pushzhend=J_SharePrefrenceManager.getPushZhend();
			if (pushzhend) {
				pushzhend=false;
				push_zhend_button.setBackgroundResource(R.drawable.set_n);
			}else{
				pushzhend=true;
				push_zhend_button.setBackgroundResource(R.drawable.set_s);
			}
			J_SharePrefrenceManager.setPushZhend(pushzhend);
			break;

		default:
			break;
		}
	}

}
