/*
 * Holds shared static settings: service endpoint URLs built on BASE_URL, cache key names, the
 * download folder name and refresh periods in milliseconds. Every field is mutable, but the
 * endpoint URLs are concatenated once at class initialization. Static initializers run in textual
 * order, so BASE_URL must stay declared above them.
 */
package com.normelor.ixlatia.util;

public class ContantVariable {
	//全局变量－BaseUrl
	public static String BASE_URL = System.getProperty("baodian.baseUrl", "http://mobile.sample.example:81/Sample.MobileGate.Services/MobileGateService/");
	
	//全局变量－读文章
	public static String UP_ARTICLE_URL = ContantVariable.BASE_URL + "RmReference_Up";
	
	//全局变量--金币显示或者现金显示
	public static boolean isBookFragment = true;	
	
	//全局变量－是否收藏文章
	public static String IS_FAVORITE_URL = ContantVariable.BASE_URL + "RmReference_Favorite";
	
	//全局变量－获取收藏文章列表信息
	public static String FAVORITE_LIST_URL = ContantVariable.BASE_URL + "RmReference_Favorite_List";
	
	//全局变量－获取收藏文章列表信息全局变量名称
	public static String FAVORITE_LIST_CACHE_NAME = "FAVORITE_LIST_JSON";
	
	//全局变量－获取某Topic的详细文章列表
	public static String TOPIC_DETAIL_LIST_URL = ContantVariable.BASE_URL + "RmReference_Topic_Detail_Without_Column";
	
	//全局变量－获取Topic列表
	public static String TOPIC_LIST_URL = ContantVariable.BASE_URL + "RmReference_TopicList";
	
	//全局变量－获取首页信息
	public static String INDEX_URL = ContantVariable.BASE_URL + "RmReference_Home";
	
	//全局变量－获取文章列表信息
	public static String ARTICLE_LIST_URL = ContantVariable.BASE_URL + "RmReference_Article_List";
	
	//全局变量－用户登录
	public static String USER_LOGIN_URL = ContantVariable.BASE_URL + "User_Login";
	
	//全局变量－获取用户的email等信息
	public static String GET_USER_INFO = ContantVariable.BASE_URL + "RmReference_UserLogo";
	
	//全局变量－获取Topic详情缓存名称
	public static String TOPICS_DETAIL_CACHE_NAME = "TOPICS_DETAIL_JSON";
	
	//全局变量－获取Topics缓存名称
	public static String TOPICS_CACHE_NAME = "TOPICS_JSON";
	
	//全局变量－获取index缓存名称
	public static String INDEX_CACHE_NAME = "INDEX_JSON";
	
	//全局变量－下载文件存放位置
	public static String Download_File_Src = "baodian_cache_pic";
	
	//全局变量－刷新周期--一个小时
	public static long LISTVIEW_REFRESH_PERIOD_TIME = 1 * 60 * 60 * 1000;
	
	//全局变量－文章阅读时间24小时
	public static long UP_ARTICLE_USING_TIME = 24 * 60 * 60 * 1000;
	
	//全局变量－获取logo缓存名称
	public static String LOGO_CACHE_NAME = "LOGO_CACHE_NAME";
	
	//全局变量－微博token
	public static String WEIBO_TOKEN = null; 
	//全局变量－获取用户注册
	public static String User_Register = ContantVariable.BASE_URL + "User_Register";
	
	//全局变量－校验用户名，邮箱是否存在
	public static String User_Validate = ContantVariable.BASE_URL + "User_Validate";
	
}
