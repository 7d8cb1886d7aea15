/*
 * Defines the SQLite database file, its version and the five tables the DAO classes use, and
 * creates them all when the file is first opened. The table and column name constants are the only
 * link between this schema and the DAOs, so a renamed column has to change here. Each table has an
 * autoincrement integer id as its primary key.
 */
package com.normelor.ixlatia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper
{
	/**
	 * 数据库名称
	 */
	private static String name="mydb6_article_version.db";
	
	/**
	 * 数据库版本号
	 */
	private static int version=1;
	
	/**************************************************
	 * 下面全部都是数据库表的表名和字段名
	 **************************************************/
//	TABLE1
	public static final String TB_ARTICLE_NAME="baodian_articlelist";  			//表名
	/**
	 * Declared unique in onCreate, so each column code can hold only one article row.
	 */
	public static final String TB_ARTICLE_columnName="columnName"; 				//栏目代码
	public static final String TB_ARTICLE_jsonContent="jsonContent";			//json解析数据 
	
//	TABLE2
	public static final String TB_PICURL_NAME="baodian_picurl";					//表名
	public static final String TB_PICURL_columnName="columnName";				//栏目名称
	/**
	 * Declared unique, so the same picture address cannot be stored twice, even under different
	 * column names.
	 */
	public static final String TB_PICURL_picUrl="picUrl";						//图片地址

//	TABLE3
	public static final String TB_STATIC_VARIABLE_NAME="baodian_static_variable";			//表名
	public static final String TB_STATIC_VARIABLE_tokenvalue="tokenvalue";					//token值
	public static final String TB_STATIC_VARIABLE_userinfojson="userinfojson";		//用户信息json

//	TABLE4
	public static final String TB_STATIC_PARAMS_NAME="baodian_static_params";		//表名
	public static final String TB_STATIC_PARAMS_paramname="paramname";				//参数名
	public static final String TB_STATIC_PARAMS_paramvalue="paramvalue";			//参数值
	
//	TABLE5
	public static final String TB_UPARTICLE_INFO_NAME="baodian_uparticle_info";		//表名
	public static final String TB_UPARTICLE_INFO_articleid="articleid";				//文章id
	public static final String TB_UPARTICLE_INFO_uparticletime="uparticletime";		//文章时间
	
	//=============================================================================================
	
	public DbOpenHelper(Context context)
	{
		// With a fixed name and version, SQLiteOpenHelper calls onCreate only when the database
		// file does not yet exist. Raising version sends existing files to onUpgrade instead.
		super(context, name, null, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// onCreate runs once per database file, so a table added here later reaches an existing
		// file only if onUpgrade also creates it.
		String createArticleTable = "create table "+TB_ARTICLE_NAME+"(id integer primary key autoincrement," +
									TB_ARTICLE_columnName+" varchar(64) unique," +
									TB_ARTICLE_jsonContent+" text)";
		db.execSQL(createArticleTable);
		
		String createPicUrlTable= "create table "+TB_PICURL_NAME+"(id integer primary key autoincrement," +
		 							TB_PICURL_columnName+" varchar(64)," +
		 							TB_PICURL_picUrl+" text unique)";
		db.execSQL(createPicUrlTable);
		
		String createStaticVariableTable= "create table "+TB_STATIC_VARIABLE_NAME+"(id integer primary key autoincrement," +
		 							TB_STATIC_VARIABLE_tokenvalue+" text," +
		 							TB_STATIC_VARIABLE_userinfojson+" text)";
		db.execSQL(createStaticVariableTable);
		
		String createStaticParamsTable= "create table "+TB_STATIC_PARAMS_NAME+"(id integer primary key autoincrement," +
		 							TB_STATIC_PARAMS_paramname+" varchar(64)," +
		 							TB_STATIC_PARAMS_paramvalue+" text)";
		db.execSQL(createStaticParamsTable);
		
		// Under SQLite's type-affinity rules the type name long gives numeric affinity. The DAOs
		// read it back with getString, so times come out as decimal text.
		String createUpArticleInfoTable= "create table "+TB_UPARTICLE_INFO_NAME+"(id integer primary key autoincrement," +
		 							TB_UPARTICLE_INFO_articleid+" integer," +
		 							TB_UPARTICLE_INFO_uparticletime+" long)";
		db.execSQL(createUpArticleInfoTable);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,	int newVersion)
	{
		
	}

}
