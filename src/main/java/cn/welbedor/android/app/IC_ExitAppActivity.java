/*
 * Base activity that turns the back key into a two-press exit and sends home-grid taps to feature
 * screens. The shared isExit flag links onKeyDown with the handler h: the first back press clears
 * it and schedules h to set it again after TIME. A second press inside that window schedules
 * ExitRun, sends the exit broadcast and runs clear(). onMainClick and onActivityResult both read
 * the HomeModel at a position in mList, which subclasses fill, and choose a screen from its
 * numeric field_temp_type_value.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HomeAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.utils.ExitRun;

import java.util.ArrayList;

/**
 * 退出应用程序基类
 */
public class IC_ExitAppActivity extends IC_BaseActivity implements IC_HomeAdapter.OnMainClickListener { 
	/**
	 * Used as the what code of the delayed message, but handleMessage ignores it, so any message
	 * sent to h re-arms the exit flag.
	 */
	public static final int EXIT = 1001;
	
	/**
	 * Length in milliseconds of the window in which a second back press exits.
	 */
	protected static final int TIME = 3000;
	/**
	 * True means the next back press is the first of a pair; it starts true so the first press
	 * only warns.
	 */
	protected boolean isExit = true;
	
	
	/**
	 * Indexed by the adapter position passed to onMainClick, so it must match the list shown by
	 * the adapter.
	 */
	protected   ArrayList<HomeModel> mList ;
	
	/**
	 * The no-argument Handler binds to the looper of the creating thread, so isExit is reset on
	 * the same thread that reads it in onKeyDown.
	 */
	protected Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for the back key so the key is consumed and the default back handling, which
		// would finish the activity, does not run.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit) {
				isExit = false;
				Toast.makeText(mContext, R.string.againExit, Toast.LENGTH_LONG).show();
				// Example: a press at t=0 clears isExit until about t=3000; a press at t=2000
				// exits, while a press at t=3500 is treated as a new first press.
				h.sendEmptyMessageDelayed(EXIT, TIME);
			} else {
                 // The Runnable runs on this thread's looper, so it cannot start until this method
                 // returns, after the broadcast and clear() below have run.
                 Handler mHandler = new Handler();
				 mHandler.postDelayed(new ExitRun(), 10);
				 
				// Reaches any receiver registered for this action string.
				Intent intent = new Intent("cn.welbedor.android.app.exit");
				sendBroadcast(intent);
				
				
				clear();
			}
		} else {
			// Keys other than back get the inherited behavior and its return value.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	/**
	 * Order matters: locaCode is set to 0 before the account data is written, so the stored record
	 * always carries locaCode 0.
	 */
	private void clear(){
		J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
		
		
		IntelligentCommunityApplication.getInstance().clearBitmapMemoryCache();
		IntelligentCommunityApplication.getInstance().getmGuanggaoModels().clear();
		IC_MyInfoMessage.mMyInfoMessage.locaCode = 0;
		
		// Save the account data under the user name, or "default" when no one is logged in
		if ((IC_MyInfoMessage.username)!=null &&(!("").equals(IC_MyInfoMessage.username))) {
			J_Databaseoper.getDbInstance().insertAccountData(IC_MyInfoMessage.username, IC_MyInfoMessage.mMyInfoMessage);
		}else {
			J_Databaseoper.getDbInstance().insertAccountData("default", IC_MyInfoMessage.mMyInfoMessage);
		}
		
	}
	
	
	/**
	 * Kept for onActivityResult; it is 0 until the first click.
	 */
	private int position ; 
	@Override
	public void onMainClick(int position) {
		this.position = position ;
		HomeModel mHomeModel = mList.get(position);
		if (null != mHomeModel) {
			
			// A user who is not logged in is sent to the login screen with the tapped model, and
			// no feature screen is opened here.
			if (!J_SharePrefrenceManager.getLogin(J_SharePrefrenceManager.getLoginName())) {
				Intent intent = new Intent(mContext, IC_LoginActivity.class);
				intent.putExtra("mHomeModel", mHomeModel);
				startActivity(intent);
				
			}else{
				String type_value = mHomeModel.field_temp_type_value;
				// A type value that is not a decimal integer makes parseInt throw
				// NumberFormatException.
				int value = Integer.parseInt(type_value);
				// Types 2 and any value outside 1 to 19 show the not-open toast. Types 11 and 16
				// both open ShakeActivity. Type 8 passes the model under the key "HomeModel" and
				// type 13 passes a title under "TITLE".
				switch(value){
					case 1:
						Intent  intent1 = new Intent(mContext,IC_MainNoticeActivity.class);
						startActivity(intent1);
						break;
					case 2: 
						Toast.makeText(mContext,R.string.no_open_toast, Toast.LENGTH_LONG).show();
						break;
					case 3: 
						Intent  intent3 = new Intent(mContext,IC_PropertyServiceActivity.class);
						startActivity(intent3);
						break;	
					case 4:  
						Intent  intent4 = new Intent(mContext,IC_SunshineRentalActivity.class);
						startActivity(intent4);
						break;
					case 5:   
						Intent  intent5 = new Intent(mContext,IC_ServiceMingxActivity.class);
						startActivity(intent5);
						break;
					case 6:   
						Intent intent6 = new Intent(mContext,Category_MainActivity.class);
						startActivity(intent6);
						break;
					case 7:    
						Intent intent7 = new Intent(mContext,IC_WelbedorGameActivity.class);
						startActivity(intent7);
						break;
					case 8:     
						Intent intent8 = new Intent(mContext,IC_Wap_PageActivity.class);
						intent8.putExtra("HomeModel", mHomeModel);
						startActivity(intent8);
						break;
					case 9:
						Intent  intent9 = new Intent(mContext,IC_ZhouBianShangjiaActivity.class);
						startActivity(intent9);
						break;
					case 10:
						Intent  intent10 = new Intent(mContext,IC_Shiyong_toolsActivity.class);
						startActivity(intent10);
						break;
					case 11:   
						Intent intent11 = new Intent(mContext,ShakeActivity.class);
						startActivity(intent11);
						break;	
					case 12:
						Intent  intent12 = new Intent(mContext,IC_Wuye_ZhaopianActivity.class);
						startActivity(intent12);
						break;	
					case 13: 
						Intent  intent13 = new Intent(mContext,IC_WelbedorAbout_PageActivity.class);
						intent13.putExtra("TITLE", getString(R.string.ic_about_wuye));
						startActivity(intent13);
						break;
					case 14:  
						Intent  intent14 = new Intent(mContext,IC_FleaMarketActivity.class);
						startActivity(intent14);
						break;
					case 15:  
						Intent  intent15 = new Intent(mContext,yangguang_ProductCategoryActivity.class);
						startActivity(intent15);
						break;	
					case 16:  
						Intent  intent16 = new Intent(mContext,ShakeActivity.class);
						startActivity(intent16);
						break;	
					case 17:   
						Intent  intent17 = new Intent(mContext,IC_MainSecond.class);
						startActivity(intent17);
						break;	
					case 18:     
						Intent intent18 = new Intent(mContext,IC_CarpoolActivity.class);
						startActivity(intent18);
						break;	
						
					case 19:    
						Intent intent19 = new Intent(mContext,temaiProductCategoryActivity.class);
						startActivity(intent19);
						break;
						
		 			default:    
		 				Toast.makeText(mContext,R.string.no_open_toast, Toast.LENGTH_LONG).show();
					   break;
			  }
			}
		}
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	log.i("position--------------"+position);
	
	// Acts only for request code 10001 with RESULT_OK, using the position stored by the last
	// onMainClick, e.g. a tap at position 3 followed by a successful result reopens the screen for
	// mList.get(3).
	if(requestCode == (10000+1) && resultCode == RESULT_OK && position >= 0 ){
		HomeModel mHomeModel = mList.get(position);
			String type_value = mHomeModel.field_temp_type_value;
			int value = Integer.parseInt(type_value);
			// Same type-to-screen mapping as onMainClick; a change to one switch must be copied to
			// the other or the two paths will open different screens.
			switch(value){
				case 1:
					Intent  intent1 = new Intent(mContext,IC_MainNoticeActivity.class);
					startActivity(intent1);
					break;
				case 2: 
					Toast.makeText(mContext,R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 3: 
					Intent  intent3 = new Intent(mContext,IC_PropertyServiceActivity.class);
					startActivity(intent3);
					break;	
				case 4:  
					Intent  intent4 = new Intent(mContext,IC_SunshineRentalActivity.class);
					startActivity(intent4);
					break;
				case 5:   
					Intent  intent5 = new Intent(mContext,IC_ServiceMingxActivity.class);
					startActivity(intent5);
					break;
				case 6:   
					Intent intent6 = new Intent(mContext,Category_MainActivity.class);
					startActivity(intent6);
					break;
				case 7:    
					Intent intent7 = new Intent(mContext,IC_WelbedorGameActivity.class);
					startActivity(intent7);
					break;
				case 8:     
					Intent intent8 = new Intent(mContext,IC_Wap_PageActivity.class);
					intent8.putExtra("HomeModel", mHomeModel);
					startActivity(intent8);
					break;
				case 9:
					Intent  intent9 = new Intent(mContext,IC_ZhouBianShangjiaActivity.class);
					startActivity(intent9);
					break;
				case 10:
					Intent  intent10 = new Intent(mContext,IC_Shiyong_toolsActivity.class);
					startActivity(intent10);
					break;
				case 11:   
					Intent intent11 = new Intent(mContext,ShakeActivity.class);
					startActivity(intent11);
					break;	
				case 12:
					Intent  intent12 = new Intent(mContext,IC_Wuye_ZhaopianActivity.class);
					startActivity(intent12);
					break;	
				case 13: 
					Intent  intent13 = new Intent(mContext,IC_WelbedorAbout_PageActivity.class);
					intent13.putExtra("TITLE", getString(R.string.ic_about_wuye));
					startActivity(intent13);
					break;
				case 14:  
					Intent  intent14 = new Intent(mContext,IC_FleaMarketActivity.class);
					startActivity(intent14);
					break;
				case 15:  
					Intent  intent15 = new Intent(mContext,yangguang_ProductCategoryActivity.class);
					startActivity(intent15);
					break;	
				case 16:  
					Intent  intent16 = new Intent(mContext,ShakeActivity.class);
					startActivity(intent16);
					break;	
				case 17:   
					Intent  intent17 = new Intent(mContext,IC_MainSecond.class);
					startActivity(intent17);
					break;	
					
				case 18:     
					Intent intent18 = new Intent(mContext,IC_CarpoolActivity.class);
					startActivity(intent18);
					break;
					
				case 19:    
					Intent intent19 = new Intent(mContext,temaiProductCategoryActivity.class);
					startActivity(intent19);
					break;
					
	 			default:    
	 				Toast.makeText(mContext,R.string.no_open_toast, Toast.LENGTH_LONG).show();
				   break;
		}
	}
	
	// Runs for every result, whether or not a screen was started above.
	super.onActivityResult(requestCode, resultCode, data);
}
}
