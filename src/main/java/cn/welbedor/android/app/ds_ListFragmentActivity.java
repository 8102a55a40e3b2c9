/*
 * Hosts the category screen and keeps its menu data loaded and saved. onCreate reloads the left
 * list and right map in Category_MainActivity through PublicTools when either is null, then shows
 * the category name from the extras as the title. onStop writes both back through PublicTools. The
 * static instance points at the live activity. Gouwuche holds static cart state that
 * ds_ListFragmentSelf reads and writes.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.welbedor.android.app.utils.PublicTools;

public class ds_ListFragmentActivity extends IC_BaseActivity implements
		View.OnClickListener {
	public static ds_ListFragmentActivity instance;

	private ImageButton imgBtnBack;
	private TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If either is missing, both are reloaded together, before the layout is inflated.
		if((Category_MainActivity.leftMenu.LeftMent_list == null) || (Category_MainActivity.map_list_2 == null)) {
			Category_MainActivity.leftMenu.LeftMent_list = PublicTools.getLeftList(this);
			Category_MainActivity.map_list_2 = PublicTools.getRightList(this);
		}

        setContentView(R.layout.list_fragment_test);
		instance = this;
		String Name = getIntent().getExtras().getString("CategoryName");
		txtTitle = (TextView)findViewById(R.id.CategoryTitle);
		txtTitle.setText(Name);
		imgBtnBack = (ImageButton) findViewById(R.id.back);
		imgBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

    @Override
	protected void onStop(){
		super.onStop();
		PublicTools.saveLeftList(this, Category_MainActivity.leftMenu.LeftMent_list);
    	PublicTools.saveRightList(this, Category_MainActivity.map_list_2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the pointer only if no newer instance has replaced it.
		if (instance == this) {
			instance = null;
		}
	}
    
	public static class Gouwuche {
		public static int nTotalValue = 0;
		public static String CartStatus = "";
		public static String gOrderId;
		public static boolean bResult_suport_huodaofukuan = false;
		static String norderid;
	}
}
