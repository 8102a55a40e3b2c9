/*
 * Hosts four child activities in a TabHost but switches between them from a RadioGroup, so the tab
 * widget's own indicators are not what the user taps. onCheckedChanged highlights the chosen
 * button, resets the previously chosen one using lastIndex, and selects the tab by its tag. The
 * three tabs after HOME open only when J_SharePrefrenceManager reports a login; otherwise the
 * login screen starts and the selection returns to HOME. The TabHost, RadioGroup, lastIndex and
 * the running instance are held in statics so exitActivity can reach them.
 */
package cn.welbedor.android.app;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.welbedor.android.app.database.J_SharePrefrenceManager;

public class IC_MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{

	/**
	 * Tags that bind each TabHost tab to its child activity; initTab and onCheckedChanged both
	 * select tabs by these strings, so they must match.
	 */
	public static final String HOME = "HOME";

	public static final String ORDERLIST = "ORDERLIST";

	public static final String ACCOUNT = "ACCOUNT";

	public static final String SET = "SET";

	
	/**
	 * Static so the running instance's views can be reached from static code; set in initTab and
	 * onResume, cleared in onDestroy.
	 */
	public static TabHost mTabHost;
	public static RadioGroup mRadioGroup;
	/**
	 * Index (0 to 3) of the radio button drawn as selected, used to restore that button's normal
	 * look on the next switch; being static, it outlives an instance, so initTab resets it.
	 */
	public static int lastIndex = 0;
	
	private static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// Has to come before setContentView, because a window feature cannot be requested once
    	// content is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		mContext = this;
		initTab();
	}

	private void initTab() {
		mTabHost = getTabHost();
		mRadioGroup = (RadioGroup)findViewById(R.id.mainTabGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mTabHost.addTab(mTabHost.newTabSpec(HOME).setIndicator(getString(R.string.Tab_home)).
				setContent(new Intent(this,IC_HomeActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(ORDERLIST).setIndicator(getString(R.string.Tab_wuye)).
				setContent(new Intent(this,IC_PropertyActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(ACCOUNT).setIndicator(getString(R.string.Tab_life)).
				setContent(new Intent(this,IC_LifeActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(SET).setIndicator(getString(R.string.Tab_account)).
				setContent(new Intent(this,IC_AccountActivity.class)));
		
		// Start on HOME, matching lastIndex 0 on the next line.
		mTabHost.setCurrentTabByTag(HOME);
		lastIndex = 0;
	}
	
	/**
	 * Finishes whichever instance last stored itself in mContext, and does nothing after onDestroy
	 * has cleared it.
	 */
	public static void exitActivity(){
		if (mContext != null) {
			((IC_MainTabActivity)mContext).finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The statics are set again on every resume because another instance may have replaced or
		// cleared them in the meantime.
		mContext = this;
		mTabHost = getTabHost();
		mRadioGroup = (RadioGroup)findViewById(R.id.mainTabGroup);
	}
	
	@Override
	protected void onDestroy() {
		// Statics are cleared only while they still belong to this instance, so destroying an old
		// instance leaves a newer one's references intact.
		if (mContext == this) {
			mContext = null;
			mTabHost = null;
			mRadioGroup = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case highlights the tapped button, restores the button at lastIndex, switches the
		// tab and records the new index.
		switch (checkedId) {
		case R.id.payCenter: {
			RadioButton payCenterBt = (RadioButton) mRadioGroup.getChildAt(0);
			payCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_s, 0, 0);
			payCenterBt.setTextColor(Color.parseColor("#f15a22"));
			// This call follows the highlight, so with lastIndex 0 it would grey the HOME button
			// again.
			setLastIndexCompoundDrawables(lastIndex);
			mTabHost.setCurrentTabByTag(HOME);
			lastIndex = 0;
			break;
		}
		case R.id.cardManager:
			if(J_SharePrefrenceManager.getLoginStatus()){
				RadioButton cardManagerBt = (RadioButton) mRadioGroup.getChildAt(1);
				cardManagerBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_wuye_s, 0, 0);
				cardManagerBt.setTextColor(Color.parseColor("#f15a22"));
				setLastIndexCompoundDrawables(lastIndex);
				mTabHost.setCurrentTabByTag(ORDERLIST);
				lastIndex = 1;
			} else {
				// When logged out, the login screen opens and the selection moves back to HOME.
				// setChecked(true) re-enters this listener with payCenter, which greys the button
				// at lastIndex and sets lastIndex to 0. If lastIndex was already 0, that greys
				// HOME itself, which is why the next two lines re-highlight it.
				Intent loginInten = new Intent(this,IC_LoginActivity.class);
				startActivity(loginInten);
				RadioButton payCenterBt = (RadioButton) mRadioGroup.getChildAt(0);
				payCenterBt.setChecked(true);
				payCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_s, 0, 0);
				payCenterBt.setTextColor(Color.parseColor("#f15a22"));
			}
			break;
		case R.id.secuCenter:
			if(J_SharePrefrenceManager.getLoginStatus()){
				RadioButton secuCenterBt = (RadioButton) mRadioGroup.getChildAt(2);
				secuCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_life_s, 0, 0);
				secuCenterBt.setTextColor(Color.parseColor("#f15a22"));
				setLastIndexCompoundDrawables(lastIndex);
				mTabHost.setCurrentTabByTag(ACCOUNT);
				lastIndex = 2;
			} else {
				Intent loginInten = new Intent(this,IC_LoginActivity.class);
				startActivity(loginInten);
				RadioButton payCenterBt = (RadioButton) mRadioGroup.getChildAt(0);
				payCenterBt.setChecked(true);
				payCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_s, 0, 0);
				payCenterBt.setTextColor(Color.parseColor("#f15a22"));
			}
			break;
		case R.id.serverCenter:
			if(J_SharePrefrenceManager.getLoginStatus()){
				RadioButton secuCenterBt = (RadioButton) mRadioGroup.getChildAt(3);
				secuCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_account_s, 0, 0);
				secuCenterBt.setTextColor(Color.parseColor("#f15a22"));
				setLastIndexCompoundDrawables(lastIndex);
				mTabHost.setCurrentTabByTag(SET);
				lastIndex = 3;
			} else {
				Intent loginInten = new Intent(this,IC_LoginActivity.class);
				startActivity(loginInten);
				RadioButton payCenterBt = (RadioButton) mRadioGroup.getChildAt(0);
				payCenterBt.setChecked(true);
				payCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_s, 0, 0);
				payCenterBt.setTextColor(Color.parseColor("#f15a22"));
			}
			break;
		}
	}
	
	
	/**
	 * Puts the button at tabIndex back in its unselected look: grey text and that tab's normal
	 * drawable. Indexes outside 0 to 3 change nothing.
	 */
	private void setLastIndexCompoundDrawables(int tabIndex) {
		switch (tabIndex) {
		case 0:
			RadioButton payCenterBt = (RadioButton) mRadioGroup.getChildAt(tabIndex);
			payCenterBt.setTextColor(Color.parseColor("#a3a3a3"));
			payCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_n, 0, 0);
			break;
		case 1:
			RadioButton cardManagerBt = (RadioButton) mRadioGroup.getChildAt(tabIndex);
			cardManagerBt.setTextColor(Color.parseColor("#a3a3a3"));
			cardManagerBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_wuye_n, 0, 0);
			break;
		case 2:
			RadioButton secuCenterBt = (RadioButton) mRadioGroup.getChildAt(tabIndex);
			secuCenterBt.setTextColor(Color.parseColor("#a3a3a3"));
			secuCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_life_n, 0, 0);
			break;
		case 3:
			RadioButton serverCenterBt = (RadioButton) mRadioGroup.getChildAt(tabIndex);
			serverCenterBt.setTextColor(Color.parseColor("#a3a3a3"));
			serverCenterBt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_account_n, 0, 0);
			break;
		}
	}
	

}
