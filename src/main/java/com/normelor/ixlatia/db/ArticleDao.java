/*
 * Stores and queries rows of the article table, whose columnName is unique and whose jsonContent
 * holds text. Callers' values and where clauses are passed to SQLiteDatabase. Each method takes
 * its own handle from the helper and closes it, and any cursor, in finally, so calls need no setup
 * order. Writes report success as a boolean, and reads turn each row into a map from column name
 * to string value.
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
public class ArticleDao
{
	private DbOpenHelper helper=null;
	
	public ArticleDao(Context context)
	{
		helper=new DbOpenHelper(context);
	}
	
	/**
	 * 添加文章
	 */
	public boolean addArticle(ContentValues values)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// columnName is declared unique, so inserting a second row with an existing column
			// code fails here and returns false instead of replacing the row; updateArticle is the
			// way to change an existing code.
			if(db.insert(DbOpenHelper.TB_ARTICLE_NAME, null, values)==-1)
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
	 * 删除文章
	 */
	public boolean deleteArticle(String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			// A null whereClause removes every article row; a clause that matches nothing returns
			// false.
			if(db.delete(DbOpenHelper.TB_ARTICLE_NAME, whereClause, whereArgs)>0)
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
	 * 修改文章
	 */
	public boolean updateArticle(ContentValues values, String whereClause, String[] whereArgs)
	{
		boolean flag=false;
		SQLiteDatabase db = null;
		try
		{
			db=helper.getWritableDatabase();
			if(db.update(DbOpenHelper.TB_ARTICLE_NAME, values, whereClause, whereArgs)>0)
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
	 * 查询单篇文章
	 */
	public Map<String,String> viewArticle(String selection, String[] selectionArgs)
	{
		Map<String,String> view=new HashMap<String,String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			// If rows with ids 1 and 2 both matched, the map would end with row 2's values,
			// because every row writes to the same keys. Selecting on the unique columnName lets
			// at most one row match.
			cursor=db.query(true, DbOpenHelper.TB_ARTICLE_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				for(int i=0; i<cols_len; i++)
				{
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name)); 
					// NULL, for example a missing jsonContent, becomes an empty string, so callers
					// never get null for a column that exists.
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
	 * 查询多篇文章
	 */
	public List<Map<String,String>> listArticleMaps(String selection, String[] selectionArgs)
	{
		List<Map<String,String>> lists_maps=new ArrayList<Map<String,String>>();
		Map<String,String> item_map;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			db=helper.getReadableDatabase();
			cursor = db.query(false, DbOpenHelper.TB_ARTICLE_NAME, null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				// Each row gets its own map, so a list of three matches holds three independent
				// maps in cursor order.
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
