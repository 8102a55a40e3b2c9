/*
 * Holds state shared across the whole app and prepares it once at process start. onCreate stores
 * the singleton returned by getInstance, initialises the Baidu map SDK, reads the device id and
 * builds an LRU bitmap cache. It then runs initData, which loads the current account and the
 * bundled city lists, and finally chooses where FileManager keeps files. The rest is plain getters
 * and setters, plus a memory cache that stops working for good once clearBitmapMemoryCache has
 * run.
 */
package cn.welbedor.android.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_GetCityMessage;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.IC_GuanggaoModels;
import cn.welbedor.android.app.model.MyLetterModel;
import cn.welbedor.android.app.model.WelbedorGameModel;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.utils.Utils;

import com.baidu.mapapi.SDKInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class IntelligentCommunityApplication extends Application {// 该类为全局类,完成对应用全局的操作
	/**
	 * Assigned in onCreate, so getInstance() returns null until the application has been created.
	 */
	private static IntelligentCommunityApplication instance;// 全局application实例用于获取application类本身
	private String imei;
	private List<String> carpoolPhone;

	public List<String> getCarpoolPhone() {
		return carpoolPhone;
	}

	public void setCarpoolPhone(List<String> carpoolPhone) {
		this.carpoolPhone = carpoolPhone;
	}

	/**
	 * Starts as an empty list, unlike carpoolPhone, which stays null until setCarpoolPhone is
	 * called.
	 */
	private List<String> userIdList = new ArrayList<String>();

	public List<String> getUserIdList() {
		return userIdList;
	}

	public void setUserIdList(List<String> userIdList) {
		this.userIdList = userIdList;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	private String city;// 当前所在城市
	private String cityTime;
	private String houseTime;
	private String shangjiaTime;
	private boolean isNewLetters;
	private ArrayList<MyLetterModel> mSiXinList;
	private boolean isfrist;
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityTime() {
		return cityTime;
	}

	public void setCityTime(String cityTime) {
		this.cityTime = cityTime;
	}

	public String getHouseTime() {
		return houseTime;
	}

	public void setHouseTime(String houseTime) {
		this.houseTime = houseTime;
	}

	public String getShangjiaTime() {
		return shangjiaTime;
	}

	public void setShangjiaTime(String shangjiaTime) {
		this.shangjiaTime = shangjiaTime;
	}

	public boolean isNewLetters() {
		return isNewLetters;
	}

	public void setNewLetters(boolean isNewLetters) {
		this.isNewLetters = isNewLetters;
	}

	public ArrayList<MyLetterModel> getmSiXinList() {
		return mSiXinList;
	}

	public void setmSiXinList(ArrayList<MyLetterModel> mSiXinList) {
		this.mSiXinList = mSiXinList;
	}
	
	public boolean isIsfrist() {
		return isfrist;
	}

	public void setIsfrist(boolean isfrist) {
		this.isfrist = isfrist;
	}
	
	private boolean isPause;
	private boolean isDownloadCancel;
	
	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public boolean isDownloadCancel() {
		return isDownloadCancel;
	}

	public void setDownloadCancel(boolean isDownloadCancel) {
		this.isDownloadCancel = isDownloadCancel;
	}

	/** 取消 */
	private boolean isCancel;
	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	private ArrayList<WelbedorGameModel> mListData;
	
	public ArrayList<WelbedorGameModel> getmListData() {
		return mListData;
	}

	public void setmListData(ArrayList<WelbedorGameModel> mListData) {
		this.mListData = mListData;
	}

	private MyInfoMessage mMyInfoMessage;
	private IC_GuanggaoModels mGuanggaoModels;
	

	public IC_GuanggaoModels getmGuanggaoModels() {
		return mGuanggaoModels;
	}

	public void setmGuanggaoModels(IC_GuanggaoModels mGuanggaoModels) {
		this.mGuanggaoModels = mGuanggaoModels;
	}

	protected LogTools log = new LogTools();

	public static IntelligentCommunityApplication getInstance() {
		return instance;
	}

	/**
	 * Joins the device model, SDK level, OS release and getAppVersionName() into one labelled
	 * string.
	 */
	public String getUserAgentInfo() {
		String handSetInfo = "手机型号:" + android.os.Build.MODEL + ",SDK版本:"
				+ android.os.Build.VERSION.SDK_INT + ",系统版本:"
				+ android.os.Build.VERSION.RELEASE + ",软件版本:"
				+ getAppVersionName();
		return handSetInfo;
	}

	/**
	 * Looks up this app by its fixed package name. It returns "" when the version name is empty or
	 * null, and also when the lookup throws, because versionName keeps its initial "".
	 */
	public String getAppVersionName() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo("cn.welbedor.android.app", 0);
			versionName = pi.versionName;
			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Delegates to Utils.isConnect and logs the result before returning it.
	 */
	public boolean isConnect() {
		boolean isConnect = Utils.isConnect(this);
		log.i("isConnect-------" + isConnect);
		return isConnect;
	}

	// lrucache

	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * Once the cache is gone, this returns quietly without storing anything.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// the cache is gone after clearBitmapMemoryCache()
		if (mMemoryCache == null) {
			return;
		}
		// Stores only when the key is absent, so the first bitmap for a key wins and a later one
		// is dropped. The lookup also marks an existing entry as recently used.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		if (mMemoryCache == null)
			return null;
		return mMemoryCache.get(key);
	}

	/**
	 * Evicts every entry and then drops the cache itself, so later get calls return null and later
	 * add calls do nothing.
	 */
	public void clearBitmapMemoryCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
			mMemoryCache = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SDKInitializer.initialize(this); 
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and may return null on devices without
		// telephony.
		imei = tm.getDeviceId();
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// One eighth of the heap, e.g. 64 MB gives 65536 KB and 65536 / 8 = 8192. sizeOf below
		// counts each bitmap in KB, so the cap is 8192 KB of bitmaps.
		final int cacheSize = maxMemory / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size in KB for the cache limit. For example, a 100x100 ARGB_8888 bitmap has 400
				// row bytes, and 400 * 100 / 1024 = 39 with integer division. A bitmap under 1 KB
				// counts as 0.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		
		// initData runs before the FileManager paths below are assigned.
		initData();

		// With external storage mounted, files go under /welbedor on it. Otherwise they go under the
		// app cache dir, and only that case trims the image folder.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			log.i("sd-----------true--");
			FileManager.FILEPATH = Environment.getExternalStorageDirectory()
					+ "/welbedor/file/";
			FileManager.IMAGE_PATH = Environment.getExternalStorageDirectory()
					+ "/welbedor/image/";
		} else {
			log.i("sd-----------false--");
			FileManager.FILEPATH = getCacheDir().getAbsolutePath()
					+ "/welbedor/file/";
			FileManager.IMAGE_PATH = getCacheDir().getAbsolutePath()
					+ "/welbedor/image/";

			initFileMemory();
		}
	}
	
	/**
	 * Picks the account name to load. A user who is not logged in, or a null or empty name, falls
	 * back to "default". The account entity for that name is read from the database, or a fresh
	 * MyInfoMessage is used when none exists. Both are then published through IC_MyInfoMessage's
	 * static fields.
	 */
	private void initData() {
		mGuanggaoModels = new IC_GuanggaoModels();
		String username = J_SharePrefrenceManager.getLoginName();

		if (!J_SharePrefrenceManager.getLogin(username)) {
			username = "default";
		}
		log.i("username---------" + username);
		if (username == null || "".equals(username)) {
			username = "default";
		}
		mMyInfoMessage = J_Databaseoper.getDbInstance().getAccountEntity(
				username);

		if(mMyInfoMessage == null){
			mMyInfoMessage = new MyInfoMessage();
		}
		IC_MyInfoMessage.mMyInfoMessage = mMyInfoMessage;
		IC_MyInfoMessage.username = username;

		// 加载城市信息
		if (!J_SharePrefrenceManager.getCityListUpdate())
			loadAssetCityData();
	}

	public MyInfoMessage getmMyInfoMessage() {
		return mMyInfoMessage;
	}

	// file 和 memory
	private void initFileMemory() {

		// When FileManager.getFileSize reports more than 20 for the image folder, every file in it
		// is deleted.
		File file = new File(FileManager.IMAGE_PATH);

		float filesize = FileManager.getFileSize(file);
		if (filesize > 20) {
			clearAllData();
		}
	}

	private void clearAllData() {

		FileManager.deleteAllFile(FileManager.IMAGE_PATH);
	}

	/**
	 * Parses the bundled citys.txt into hot-city, city and area lists, then writes all three to
	 * the database.
	 */
	private void loadAssetCityData() {
		IC_GetCityMessage mIC_GetCityMessage = new IC_GetCityMessage();
		String cityData = getFromAssets("citys.txt");
		mIC_GetCityMessage.parseRecvString(cityData);

		ArrayList<CityModel> list = J_Databaseoper.getDbInstance()
				.getRemenCityList();
		// Existing rows are detected only through the hot-city list. When it has any, all three
		// tables are emptied so the inserts below do not add a second copy.
		if (list != null && list.size() > 0) {
			J_Databaseoper.getDbInstance().insertBySQL(
					"delete from remen_city_list");
			J_Databaseoper.getDbInstance().insertBySQL(
					"delete from city_list");
			J_Databaseoper.getDbInstance().insertBySQL(
					"delete from area_list");
		}
		
		J_Databaseoper.getDbInstance().insertRemenCityList(
				mIC_GetCityMessage.mRemenList);
		J_Databaseoper.getDbInstance().insertCityList(
				mIC_GetCityMessage.mList);
		J_Databaseoper.getDbInstance().insertAreaList(
				mIC_GetCityMessage.areaList);
	}
	
	/**
	 * Reads an asset line by line and joins the lines with no separators, so "a", "b" become "ab".
	 * It returns null if opening or reading throws, and the reader is closed in finally on both
	 * paths.
	 */
	private String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {

			InputStreamReader inputReader;
			inputReader = new InputStreamReader(getResources().getAssets()
					.open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
