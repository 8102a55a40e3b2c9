/*
 * Wraps the helper's database with generic insert, update, query and delete calls, plus typed
 * loaders for the city, hot-city, area and account tables. Each write and each typed read opens
 * the database from the helper, does its work and closes the database in finally, while query and
 * queryBySQL return a live cursor and close nothing. Exceptions are printed and swallowed, so
 * callers get false, null, an empty string or an empty list instead. List inserts batch their rows
 * in one transaction, and account data is stored as a Java-serialized MyInfoMessage blob that is
 * read back from the first row matching the user name.
 */
package cn.welbedor.android.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.common.MyInfoMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class J_Databaseoper {

	/**
	 * Created on the first getDbInstance call and reused by every later call.
	 */
	private static J_Databaseoper mSQLiteOperater;
	private J_Databasehelper helper;
	
	private J_Databaseoper() {
		// Built from the application object, so callers never need to supply a context.
		helper = new J_Databasehelper(IntelligentCommunityApplication.getInstance());
	}
	
	public static J_Databaseoper getDbInstance() {
        if (mSQLiteOperater == null) {
            mSQLiteOperater = new J_Databaseoper();
        }
        return mSQLiteOperater;
	}
	
	/**
	 * 插入数据
	 */
	public void insert(String table,ContentValues values){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 根据语句执行插入操作
	 */
	public void insertBySQL(String sql){
		 SQLiteDatabase db = null;
		 try {
			db = helper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 根据语句执行插入操作 ，带参数
	 */
	public void insertBySQL(String sql, String[] values){
		 SQLiteDatabase db = null;
		 try {
			db = helper.getWritableDatabase();
			db.execSQL(sql,values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
		
	/**
	 * The count of affected rows is discarded; a null whereClause updates every row in the table.
	 */
	public void update(String table,ContentValues values,
		String whereClause, String[] whereArgs){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 根据语句执行更新操作
	 */
	public void updateBySQL(String sql){
		 SQLiteDatabase db = null;
		 try {
			db = helper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 根据语句执行更新操作  带有参数
	 */
	public void updateBySQL(String sql,String[] bindArgs){
		 SQLiteDatabase db = null;
		 try {
			db = helper.getWritableDatabase();
			db.execSQL(sql,bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
		
	/**
	 * 查询
	 */
	public Cursor query(String table,String[] columns,String selection,
		    String[] selectionArgs, String groupBy, String having,String orderBy){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.query(table, columns, selection, selectionArgs, 
					groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * 根据SQL语句查询
	 */
	public Cursor queryBySQL(String sql,String[] selectionArgs){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cursor;
	}
	
	/**
	 * A null where clause makes SQLiteDatabase.delete remove every row in the table.
	 */
	public void delete(String table, String where,String[] whereArgs){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.delete(table, where, whereArgs);
		}  catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 根据语句执行删除操作
	 */
	public void deleteBySQL(String sql){
		// Takes a complete statement with no bind arguments, so any values must already be written
		// into sql.
		SQLiteDatabase db = null;
		 try {
			db = helper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * 根据语句执行删除操作，带参数
	 */
	public void deleteBySQL(String sql,String[] bindArgs){
		SQLiteDatabase db = null;
		 try {
			db = helper.getWritableDatabase();
			db.execSQL(sql,bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null)
				db.close();
		}
	}

	//<!----------------------------------------以下只包含 城市、小区 底层 操作---------------------------------------------------->
	/** 此方法用于插入城市列表 */
	public boolean insertCityList(ArrayList<CityModel> mList) {
		boolean result = false;
		SQLiteDatabase db = null;
		if (mList != null) {
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				for (CityModel mCityModel : mList) {
					ContentValues mContentValues = new ContentValues();
					mContentValues.put("_cityname", mCityModel.CityName);
					mContentValues.put("_cityletter", mCityModel.NameSort);
					mContentValues.put("_cityid", mCityModel.tid);

					db.insert(J_Databasehelper.CITY_LIST, null, mContentValues);
				}
				// Marking success before endTransaction is what makes the batch commit instead of
				// rolling back.
				db.setTransactionSuccessful();
				db.endTransaction();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
		
		return result;
	}
	
	/** 此方法用于获取城市列表 */
	public ArrayList<CityModel> getCityList() {
		ArrayList<CityModel> mList = new ArrayList<CityModel>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM "
					+ J_Databasehelper.CITY_LIST
					+ " ORDER BY _cityletter", null);
			if (cursor != null) {
				int n = cursor.getCount();
				// Walks positions 0 to count-1 by index, turning each row into a new CityModel
				// with the name, sort letter and id.
				for (int i = 0; i < n; i++) {
					cursor.moveToPosition(i);
					CityModel cityModel = new CityModel();
					cityModel.CityName = cursor.getString(cursor
							.getColumnIndex("_cityname"));
					cityModel.NameSort = cursor.getString(cursor
							.getColumnIndex("_cityletter"));
					cityModel.tid = cursor.getString(cursor
							.getColumnIndex("_cityid"));
					mList.add(cityModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && db != null){
				cursor.close();
				db.close();
			}
		}
		
		return mList;
	}
	
	/** 此方法用于插入小区列表 */
	public boolean insertAreaList(ArrayList<AreaModel> mList) {
		boolean result = false;
		SQLiteDatabase db = null;
		if (mList != null) {
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				for (AreaModel areaModel : mList) {
					ContentValues mContentValues = new ContentValues();
					mContentValues.put("_areaname", areaModel.areaName);
					mContentValues.put("_arealetter", areaModel.NameSort);
					mContentValues.put("_areaid", areaModel.tid);
					mContentValues.put("_parentid", areaModel.parents);

					db.insert(J_Databasehelper.AREA_LIST, null, mContentValues);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
		
		return result;
	}
	
	/** 此方法用于获取小区列表 */
	public ArrayList<AreaModel> getAreaList(String tid) {
		long startMili=System.currentTimeMillis();
		ArrayList<AreaModel> mList = new ArrayList<AreaModel>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + J_Databasehelper.AREA_LIST
					+ " where _parentid"+"=?", new String[]{tid});
			if (cursor != null) {
				int n = cursor.getCount();
				for (int i = 0; i < n; i++) {
					cursor.moveToPosition(i);
					AreaModel areaModel = new AreaModel();
					areaModel.areaName = cursor.getString(cursor
							.getColumnIndex("_areaname"));
					areaModel.NameSort = cursor.getString(cursor
							.getColumnIndex("_arealetter"));
					areaModel.tid = cursor.getString(cursor
							.getColumnIndex("_areaid"));
					areaModel.parents = cursor.getString(cursor
							.getColumnIndex("_parentid"));
					mList.add(areaModel);
				}
			}
			
			long endMili=System.currentTimeMillis();	// 统计耗时
			System.out.println("总耗时为："+(endMili-startMili)+"毫秒");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && db != null){
				cursor.close();
				db.close();
			}
		}
		return mList;
	}
	
	/** 此方法用于获取指定城市Tid */
	public String getCityTid(String cityName) {
		String citytid = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT _cityid FROM " + J_Databasehelper.CITY_LIST
					+ " where _cityname=?", new String[]{cityName});
			if (cursor != null && cursor.moveToFirst()) {
				citytid = cursor.getString(cursor.getColumnIndex("_cityid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && db != null){
				cursor.close();
				db.close();
			}
		}
		
		return citytid;
	}
	
	/** 此方法用于获取指定小区Tid */
	public String getAreaTid(String areaName) {
		String citytid = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT _areaid FROM " + J_Databasehelper.AREA_LIST+
					" where _areaname=?", new String[]{areaName});
			if (cursor != null && cursor.moveToFirst()) {
				citytid = cursor.getString(cursor.getColumnIndex("_areaid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && db != null){
				cursor.close();
				db.close();
			}
		}
		
		return citytid;
	}
	
	/** 此方法用于获取指定热门城市Tid */
	public String getRemenCityTid(String cityName) {
		String citytid = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT _cityid FROM " + J_Databasehelper.REMEN_CITY_LIST
					+ " where _cityname=?", new String[]{cityName});
			if (cursor != null && cursor.moveToFirst()) {
				citytid = cursor.getString(cursor.getColumnIndex("_cityid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && db != null){
				cursor.close();
				db.close();
			}
		}
		
		return citytid;
	}
	
	/** 此方法用于插入热门城市列表 */
	public boolean insertRemenCityList(ArrayList<CityModel> mList) {
		boolean result = false;
		SQLiteDatabase db = null;
		if (mList != null) {
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				for (CityModel mCityModel : mList) {
					ContentValues mContentValues = new ContentValues();
					mContentValues.put("_cityname", mCityModel.CityName);
					mContentValues.put("_cityletter", mCityModel.NameSort);
					mContentValues.put("_cityid", mCityModel.tid);

					db.insert(J_Databasehelper.REMEN_CITY_LIST, null, mContentValues);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
		
		return result;
	}

	/** 此方法用于获取热门城市列表 */
	public ArrayList<CityModel> getRemenCityList() {
		ArrayList<CityModel> mList = new ArrayList<CityModel>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM "
					+ J_Databasehelper.REMEN_CITY_LIST
					+ " ORDER BY _cityletter", null);
			if (cursor != null) {
				int n = cursor.getCount();
				for (int i = 0; i < n; i++) {
					cursor.moveToPosition(i);
					CityModel cityModel = new CityModel();
					cityModel.CityName = cursor.getString(cursor
							.getColumnIndex("_cityname"));
					cityModel.NameSort = cursor.getString(cursor
							.getColumnIndex("_cityletter"));
					cityModel.tid = cursor.getString(cursor
							.getColumnIndex("_cityid"));
					mList.add(cityModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && db != null){
				cursor.close();
				db.close();
			}
		}
		
		return mList;
	}

	/** 
	 * 此方法用于获取 城市Id，先查热门城市，再查城市列表
	 * @param cityName 城市名，例如 “深圳”
	 * @return  城市Id，找不到时返回 null
	 */
	public String getCityId(String cityName) {
		SQLiteDatabase db = null;
		Cursor mCursor = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from " + J_Databasehelper.REMEN_CITY_LIST + " where _cityname = ?";
			String[] args = { cityName};
			mCursor = db.rawQuery(sql, args);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToPosition(0);
				CityModel cityModel = new CityModel();
				cityModel.tid = mCursor.getString(mCursor.getColumnIndex("_cityid"));
				return cityModel.tid;
			}
			
			sql = "select * from " + J_Databasehelper.CITY_LIST + " where _cityname = ?";
			args = new String[] { cityName };
			// The hot-city cursor is closed before mCursor is reassigned, because finally can
			// close only the last cursor held.
			if (mCursor != null)
				mCursor.close();
			mCursor = db.rawQuery(sql, args);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToPosition(0);
				CityModel cityModel = new CityModel();
				cityModel.tid = mCursor.getString(mCursor.getColumnIndex("_cityid"));
				return cityModel.tid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && db != null) {
				mCursor.close();
				db.close();
			}
		}
		
		return null;
	}
	
	/**  
	 * 插入账户信息
	 * @param userName 用户名
	 * @param entity 个人信息
	 */
	public boolean insertAccountData(String userName,MyInfoMessage entity) {
		boolean result = false;
		SQLiteDatabase db = null;
		if (entity != null && userName != null) {
			try {
				db = helper.getReadableDatabase();
				/**  此方法进行序列化存储  */
				ContentValues mContentValues = new ContentValues();
				mContentValues.put("_username", userName); // 存储用户名
				
				ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
				try {
					// MyInfoMessage and every object it references must be Serializable; otherwise
					// writeObject throws NotSerializableException, an IOException caught just
					// below.
					ObjectOutputStream OOS = new ObjectOutputStream(BAOS);
					OOS.writeObject(entity);
					byte[] buff = BAOS.toByteArray();
					mContentValues.put("_entity", buff);// 存储个人信息
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				db.insert(J_Databasehelper.ACCOUNT_INFO, null, mContentValues);
				
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
		return result;
	}
	
	/**
	 * 此方法 获取 指定用户的个人信息
	 * @param userName 用户名
	 */
	public MyInfoMessage getAccountEntity(String userName) {
		SQLiteDatabase db = null;
		Cursor mCursor = null;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from " + J_Databasehelper.ACCOUNT_INFO + " where _username = ?";
			String[] args = { userName};
			mCursor = db.rawQuery(sql, args);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToPosition(0);
				byte[] entity = mCursor.getBlob(mCursor.getColumnIndex("_entity"));
				if (entity != null) {
					ByteArrayInputStream BAIS = new ByteArrayInputStream(entity);
					try {
						ObjectInputStream OIS = new ObjectInputStream(BAIS);
						// The stored bytes must still match the current MyInfoMessage class; an
						// incompatible class change makes readObject throw an IOException here,
						// which ends in null.
						MyInfoMessage ueserInfo = (MyInfoMessage) OIS.readObject();// 反序列化，恢复对象
						return ueserInfo;
					}catch (StreamCorruptedException e1) {
						e1.printStackTrace();
					}catch (IOException e2) {
						e2.printStackTrace();
					}catch (ClassNotFoundException e3) {
						e3.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && db != null) {
				mCursor.close();
				db.close();
			}
		}
		return null;
	}
	
}
