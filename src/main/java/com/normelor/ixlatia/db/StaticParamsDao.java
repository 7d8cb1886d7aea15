/*
 * Adds, changes, deletes and queries rows of the static-variable table, which holds a token value
 * and a user-info JSON text per row. Callers' values and where clauses are passed to
 * SQLiteDatabase. Each method opens its own handle from the helper and closes it in finally, so
 * nothing stays open between calls. Writes return a boolean for success, and reads return rows as
 * maps of column name to string, with NULL as an empty string.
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
public class StaticParamsDao
{
	/**
	 * Each call gets its own handle from this helper and closes it before returning.
	 */
	private DbOpenHelper helper=null;
	
	public StaticParamsDao(Context context)
	{
		helper=new DbOpenHelper(context);
	}
	
	/**
	 * 添加静态变量
	 */
	public boolean addStaticVariable(ContentValues values)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// The table has no unique column besides id, so repeated adds keep creating new rows
			// rather than replacing one; updateStaticVariable changes an existing row.
			if(db.insert(DbOpenHelper.TB_STATIC_VARIABLE_NAME, null, values)==-1)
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
	 * 删除静态变量
	 */
	public boolean deleteStaticVariable(String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// A null whereClause clears every stored row; no match returns false.
			if(db.delete(DbOpenHelper.TB_STATIC_VARIABLE_NAME, whereClause, whereArgs)>0)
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
	 * 修改静态变量
	 */
	public boolean updateStaticVariable(ContentValues values, String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// update returns the count of changed rows, so a where clause that matches nothing
			// gives false even though no error occurred.
			if(db.update(DbOpenHelper.TB_STATIC_VARIABLE_NAME, values, whereClause, whereArgs)>0)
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
	 * 查询单行的静态变量
	 */
	public Map<String,String> viewStaticVariable(String selection, String[] selectionArgs)
	{
		Map<String,String> view=new HashMap<String,String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			// If the table held two rows and selection were null, the map would hold the second
			// row's tokenvalue and userinfojson, because both rows write the same keys. No row
			// gives an empty map.
			cursor=db.query(true, DbOpenHelper.TB_STATIC_VARIABLE_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				for(int i=0; i<cols_len; i++)
				{
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name)); 
					// A NULL tokenvalue comes back as an empty string, so an empty string cannot
					// be told apart from a NULL token.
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
	 * 查询多行静态变量
	 */
	public List<Map<String,String>> listStaticVariableMaps(String selection, String[] selectionArgs)
	{
		List<Map<String,String>> lists_maps=new ArrayList<Map<String,String>>();
		Map<String,String> item_map;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			cursor = db.query(false, DbOpenHelper.TB_STATIC_VARIABLE_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				// A fresh map per row, so with no selection the list holds every stored row in
				// cursor order.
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
