/*
 * Reads and writes rows of the static-params table defined in DbOpenHelper. Callers' ContentValues
 * and where clauses go straight to SQLiteDatabase. Each method takes its own database handle from
 * the shared helper and closes it in a finally block, so the methods can be called in any order
 * and leave nothing open. Write methods return true only when SQLite reports an inserted row or at
 * least one affected row. Read methods return every column as a string keyed by column name, with
 * NULL stored as an empty string.
 */
package com.normelor.ixlatia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作表的DAO类
 */
public class AllParamsDao
{
	/**
	 * Shared by all methods; each call asks it for a fresh handle and closes that handle before
	 * returning.
	 */
	private DbOpenHelper helper=null;
	
	public AllParamsDao(Context context)
	{
		helper=new DbOpenHelper(context);
	}
	
	/**
	 * 添加静态参数
	 */
	public boolean addStaticParams(ContentValues values)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// insert reports a rejected row with -1 instead of throwing, so this check is what
			// turns that case into false.
			if(db.insert(DbOpenHelper.TB_STATIC_PARAMS_NAME, null, values)==-1)
				return flag=false;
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
	 * 删除静态参数
	 */
	public boolean deleteStaticParams(String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// Zero matching rows and a caught exception both give false, so the result only says
			// whether something was deleted.
			if(db.delete(DbOpenHelper.TB_STATIC_PARAMS_NAME, whereClause, whereArgs)>0)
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
	 * 修改静态参数
	 */
	public boolean updateStaticParams(ContentValues values, String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			if(db.update(DbOpenHelper.TB_STATIC_PARAMS_NAME, values, whereClause, whereArgs)>0)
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
	 * 查询单行静态参数
	 */
	public Map<String,String> viewStaticParams(String selection, String[] selectionArgs)
	{
		Map<String,String> view=new HashMap<String,String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			// All columns are selected, including the unique id, so distinct cannot merge rows. If
			// several rows match, each later row overwrites the same keys and the map ends with
			// the last row's values. No match returns an empty map.
			cursor=db.query(true, DbOpenHelper.TB_STATIC_PARAMS_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				for(int i=0; i<cols_len; i++)
				{
					String cols_name = cursor.getColumnName(i);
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
	 * 查询多行静态参数
	 */
	public List<Map<String,String>> listStaticParamsMaps(String selection, String[] selectionArgs)
	{
		List<Map<String,String>> lists_maps=new ArrayList<Map<String,String>>();
		Map<String,String> item_map;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			cursor = db.query(false, DbOpenHelper.TB_STATIC_PARAMS_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				// A new map per row keeps rows apart, unlike viewStaticParams, which merges every
				// row into one map.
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
