/*
 * Shows one letter passed in the intent under "mMyLetterModel": its last-updated time as a
 * formatted date-time and its HTML body rendered into a text view, with a back button that closes
 * the screen.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.welbedor.android.app.model.MyLetterModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IC_MyLettersDetailActivity extends IC_BaseActivity implements
		View.OnClickListener {
	private ImageButton mBack;
	private TextView text;
	private MyLetterModel mMyLetterModel;
	private TextView time_mark;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_letters_detial);
		mBack = (ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		// The model must be present in the intent, since the reads below dereference it without a
		// check.
		mMyLetterModel = (MyLetterModel)getIntent().getSerializableExtra("mMyLetterModel");
		time_mark = (TextView)findViewById(R.id.time_mark);
		text = (TextView)findViewById(R.id.content);
		text.setOnClickListener(this);
		// Each field is shown only when it is non-null.
		String time = mMyLetterModel.last_updated;
		if(time!=null){
			time_mark.setText(getDate(time));
		}
		
		content = mMyLetterModel.body;
		if(content!=null){
			text.setText(Html.fromHtml(content));
		}
	}
	
	/**
	 * last_updated holds seconds since the epoch and is multiplied by 1000 for Date's
	 * milliseconds; the result is formatted in the device's default time zone.
	 */
	private String getDate(String str){
		long n = Long.parseLong(str);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(n*1000);
		return sdf.format(date);
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

}
