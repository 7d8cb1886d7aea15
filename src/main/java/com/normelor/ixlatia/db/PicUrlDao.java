/*
 * Adds, changes, deletes and queries rows of the picture-address table, where each row pairs a
 * column name with a unique picUrl. Callers' values and where clauses are handed to
 * SQLiteDatabase. Each method opens its own handle from the helper and closes it, together with
 * any cursor, in finally. Writes return a boolean for success, and reads return rows as maps from
 * column name to string.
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
public class PicUrlDao
{
	private DbOpenHelper helper=null;
	
	public PicUrlDao(Context context)
	{
		helper=new DbOpenHelper(context);
	}
	
	/**
	 * 添加图片src
	 */
	public boolean addPicUrl(ContentValues values)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// Because picUrl is unique, adding an address that is already stored returns false;
			// insert signals this with -1 rather than an exception.
			if(db.insert(DbOpenHelper.TB_PICURL_NAME, null, values)==-1)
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
	 * 删除图片src
	 */
	public boolean deletePicUrl(String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// Passing a null whereClause deletes every stored address; no match returns false.
			if(db.delete(DbOpenHelper.TB_PICURL_NAME, whereClause, whereArgs)>0)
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
	 * 修改图片src
	 */
	public boolean updatePicUrl(ContentValues values, String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// Changing picUrl to an address another row already holds fails the unique constraint.
			// update throws for that, so the catch makes the method return false.
			if(db.update(DbOpenHelper.TB_PICURL_NAME, values, whereClause, whereArgs)>0)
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
	 * 查询单个图片src
	 */
	public Map<String,String> viewPicUrl(String selection, String[] selectionArgs)
	{
		Map<String,String> view=new HashMap<String,String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			// Columns from every matching row go into the same map, so with two rows under one
			// column name only the last row's picUrl survives. Selecting on picUrl matches at most
			// one row.
			cursor=db.query(true, DbOpenHelper.TB_PICURL_NAME, null, selection, selectionArgs, null, null, null, null);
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
			// The cursor is closed before the database that produced it.
			if(cursor!=null) cursor.close();
			if(db!=null) db.close();
		}
		return view;
	}
	
	/**
	 * 查询多个图片src
	 */
	public List<Map<String,String>> listPicUrlMaps(String selection, String[] selectionArgs)
	{
		List<Map<String,String>> lists_maps=new ArrayList<Map<String,String>>();
		Map<String,String> item_map;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			cursor = db.query(false, DbOpenHelper.TB_PICURL_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				// A fresh map per row, so every matching address appears as its own list entry.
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
