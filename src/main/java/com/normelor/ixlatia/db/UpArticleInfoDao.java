/*
 * Records and queries article entries in the uparticle-info table, each with an integer articleid
 * and a numeric uparticletime. Callers' values and where clauses are handed to SQLiteDatabase.
 * Each method opens its own handle from the helper and closes it, along with any cursor, in
 * finally. Writes return a boolean for success, and reads return rows as maps from column name to
 * string.
 */
package com.normelor.ixlatia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作表的DAO类
 */
public class UpArticleInfoDao
{
	private DbOpenHelper helper=null;
	
	public UpArticleInfoDao(Context context)
	{
		// Builds a helper over the same database file the other DAOs use, so all tables share one
		// schema and version.
		helper=new DbOpenHelper(context);
	}
	
	/**
	 * 添加已经打开过的文章信息
	 */
	public boolean addUparticleInfo(ContentValues values)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// articleid is not unique, so adding the same article twice creates two rows. Callers
			// that want one row per article have to check with viewUparticleInfo first or use
			// updateUparticleInfo.
			if(db.insert(DbOpenHelper.TB_UPARTICLE_INFO_NAME, null, values)==-1)
				return flag=false;
			flag=true;
		}
		catch(Exception ex){
			// The exception is logged under the method name with its stack trace before the method
			// returns false.
			Log.v("异常：", "addUparticleInfo", ex);
		}
		finally
		{
			if(db!=null) db.close();
		}
		return flag;
	}
	
	/**
	 * 删除已经打开过的文章信息
	 */
	public boolean deleteUparticleInfo(String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// A null whereClause removes every stored entry; no match returns false.
			if(db.delete(DbOpenHelper.TB_UPARTICLE_INFO_NAME, whereClause, whereArgs)>0)
				flag=true;
		}
		catch(Exception ex){}
		finally
		{
			if(db!=null) db.close();
		}
		return flag;
	}
	
	/**
	 * 修改已经打开过的文章信息
	 */
	public boolean updateUparticleInfo(ContentValues values, String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// Only rows matched by whereClause change, for example every row with a given
			// articleid when duplicates exist; the result is true if at least one changed.
			if(db.update(DbOpenHelper.TB_UPARTICLE_INFO_NAME, values, whereClause, whereArgs)>0)
				flag=true;
		}
		catch(Exception ex){}
		finally
		{
			if(db!=null) db.close();
		}
		return flag;
	}
	
	/**
	 * 查询单行的已经打开过的文章信息
	 */
	public Map<String,String> viewUparticleInfo(String selection, String[] selectionArgs)
	{
		Map<String,String> view=new HashMap<String,String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			// If one articleid had two rows, the map would end with the later row's uparticletime,
			// since both rows write the same keys.
			cursor=db.query(true, DbOpenHelper.TB_UPARTICLE_INFO_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				for(int i=0; i<cols_len; i++)
				{
					String cols_name = cursor.getColumnName(i);
					// uparticletime is read as text, so a stored 1500 arrives as "1500" and has to
					// be parsed back to a number by the caller.
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name)); 
					if(cols_value == null) cols_value = "";
					view.put(cols_name, cols_value);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null) cursor.close();
			if(db!=null) db.close();
		}
		return view;
	}
	
	/**
	 * 查询多行的已经打开过的文章信息
	 */
	public List<Map<String,String>> listUparticleInfoMaps(String selection, String[] selectionArgs)
	{
		List<Map<String,String>> lists_maps=new ArrayList<Map<String,String>>();
		Map<String,String> item_map;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			cursor = db.query(false, DbOpenHelper.TB_UPARTICLE_INFO_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				// A fresh map per row, so duplicate articleid rows appear as separate list
				// entries.
				item_map=new HashMap<String, String>();
				for(int i=0; i<cols_len; i++)
				{
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));  
					if(cols_value == null) cols_value = "";
					item_map.put(cols_name, cols_value);
				}
				lists_maps.add(item_map);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null) cursor.close();
			if(db!=null) db.close();
		}
		return lists_maps;
	}
}
