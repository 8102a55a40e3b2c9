/*
 * Shows the text passed in the "CONTENT" extra and copies it to the clipboard when tapped; the
 * back button closes the screen.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi") public class IntelligentCommunity extends IC_BaseActivity implements View.OnClickListener {
    
    private ImageButton mBack;
    private TextView text;
    private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_community);
		mBack = (ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		content = getIntent().getStringExtra("CONTENT");
		text = (TextView)findViewById(R.id.content);
		text.setOnClickListener(this);
		// With no extra, the layout's own text stays, but content remains null for the copy step.
		if(content != null){
        	text.setText(content);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.intelligent_community, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.content:
			// Uses the older android.text.ClipboardManager, which stores plain text through
			// setText.
			ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
			Toast.makeText(mContext, R.string.fzdjtb, Toast.LENGTH_LONG).show();
		break;

		default:
			break;
		}
	}

}
