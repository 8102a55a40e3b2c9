/*
 * Defines and creates the SQLite schema for four tables: two city tables with identical columns,
 * an area table indexed on area and parent id, and an account table that stores a serialized blob
 * keyed by user name. Any version change drops every table and rebuilds the schema, so stored rows
 * do not survive an upgrade. getInstance lazily builds one shared helper under a class-level lock.
 */
package cn.welbedor.android.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "welbedor.db" at VERSION. getInstance hands out one shared helper, but the constructor is
 * public, and J_Databaseoper builds its own instance with it.
 */
public final class J_Databasehelper extends SQLiteOpenHelper{

	public final static String DBNAME = "welbedor.db";
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which empties all four
	 * tables.
	 */
	public final static int VERSION = 1;
	
	public final static String CITY_LIST = "city_list";
	public final static String AREA_LIST = "area_list";
	public final static String REMEN_CITY_LIST = "remen_city_list";
	public final static String ACCOUNT_INFO = "my_data";
	
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static J_Databasehelper mInstance = null;
	
	public J_Databasehelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	/**
	 * Synchronized so two threads calling at once cannot each build a helper; only the context
	 * passed on the first call is kept.
	 */
	public static synchronized J_Databasehelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new J_Databasehelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns are declared as char, which SQLite gives text affinity, so ids are stored
		// and compared as strings.
		String city_list = "CREATE TABLE IF NOT EXISTS " + CITY_LIST
				+ "(_id integer primary key autoincrement,"
				+ "_cityname char,_cityletter char,_cityid char);";
		db.execSQL(city_list);
		
		String remen_city_list = "CREATE TABLE IF NOT EXISTS " + REMEN_CITY_LIST
				+ "(_id integer primary key autoincrement,"
				+ "_cityname char,_cityletter char,_cityid char);";
		db.execSQL(remen_city_list);
		
		String area_list = "CREATE TABLE IF NOT EXISTS " + AREA_LIST
				+ "(_id integer primary key autoincrement,"
				+ "_areaname char,_arealetter char,_areaid char,_parentid char);";
		db.execSQL(area_list);
		db.execSQL("create index if not exists ia on "+AREA_LIST+"(_areaid,_parentid)");// 查询创建索引，提升查询速度
		
		String my_data = "CREATE TABLE IF NOT EXISTS " + ACCOUNT_INFO
				+ "(_id integer primary key autoincrement,"
				+ "_entity blob,_username char);";
		db.execSQL(my_data);
	}

	/**
	 * 只简单的删除和创建表，不考虑数据是否有错或者丢失
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String update_sql = "DROP TABLE IF EXISTS " + CITY_LIST;
		db.execSQL(update_sql);
		
		String update_sql1 = "DROP TABLE IF EXISTS " + REMEN_CITY_LIST;
		db.execSQL(update_sql1);
		
		String update_sql2 = "DROP TABLE IF EXISTS " + AREA_LIST;
		db.execSQL(update_sql2);
		
		String update_sql3 = "DROP TABLE IF EXISTS " + ACCOUNT_INFO;
		db.execSQL(update_sql3);
		
		// Rebuilding through onCreate keeps a single schema definition, and it works here because
		// every table was dropped just above.
		onCreate(db);
	}
}
