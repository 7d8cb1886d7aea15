/*
 * Limits how often each article can be upvoted by remembering, per article id, when it was last
 * upvoted. The times live in a static map shared by every instance and are mirrored in a database
 * table through each instance's DAO. initLastUpArticleTime must load the table into the map for
 * canUpArticle to remember upvotes across restarts; updateLastUpArticleTime records a new upvote
 * in both places, and deleteUpArticle clears both on logout.
 */
package com.normelor.ixlatia.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.normelor.ixlatia.db.UpArticleInfoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpArticleUtil {
	private UpArticleInfoDao upArticleInfoDao;
	private static Map<Integer,Long> lastUpArticleTimeMap=new HashMap<Integer,Long>();
	private static String LAST_UP_TIME="LAST_UP_TIME_NAME";
	
	public UpArticleUtil(Context context){
		upArticleInfoDao=new UpArticleInfoDao(context);
	}
	
	/**
	 *	初始化最后一次点赞文章时间:得到hashMap。key：articleId,value:点赞时间（毫秒）
	 */
	public void initLastUpArticleTime(){
		try{
			List<Map<String,String>> listMap=upArticleInfoDao.listUparticleInfoMaps(null, null);
			if(listMap.size()!=0){
				for(Map<String,String> map:listMap){
					// Values are stored as text; a row that fails to convert stops the loop,
					// leaving earlier rows loaded.
					lastUpArticleTimeMap.put(Integer.valueOf(map.get("articleid")), Long.valueOf(map.get("uparticletime")));
				}
			}
		}catch (Exception e) {
			  Log.e("function:", "initLastUpArticleTime-->异常：", e);
		}
	}
	
	/**
	 * 更新最后一次点赞文章时间:更新lastUpArticleTimeMap以及数据库、
	 * @param articleid
	 * @return 数据库中已有记录并更新成功时为true
	 */
	public boolean updateLastUpArticleTime(Integer articleid){
		Long paramvalue = System.currentTimeMillis();
		ContentValues contentValues = new ContentValues();
		contentValues.put("articleid", articleid);
		contentValues.put("uparticletime", paramvalue);
		// Update first and insert only when no row matched, so each article keeps one row; a false
		// result means the insert path was taken.
		boolean flag=upArticleInfoDao.updateUparticleInfo(contentValues, " articleid = ? ", new String[]{articleid.toString()});
		try{
			lastUpArticleTimeMap.put(articleid, paramvalue);
			if(!flag){
				upArticleInfoDao.addUparticleInfo(contentValues);
			}
		}catch (Exception e) {
			  Log.e("function:", "updateLastUpArticleTime-->异常：", e);
		}
		
		return flag;
	}
	
	/**
	 * 判断是否可以点赞文章
	 * @param articleIdInteger
	 * @return true:可以点赞文章;false:不可以点赞文章
	 */
	public boolean canUpArticle(Integer articleIdInteger){
		Long lastUpTime=lastUpArticleTimeMap.get(articleIdInteger);
		boolean canUp=false;
		try{
			long nowTime = System.currentTimeMillis();
			if(lastUpTime==null||lastUpTime.equals("0")){
				canUp=true;
			}else{
				// Strictly greater: if the interval were 60000 ms and the last upvote at time t,
				// the answer is false at t+60000 and true at t+60001.
				if((nowTime-lastUpTime)>ContantVariable.UP_ARTICLE_USING_TIME){
					canUp=true;
				}
			}
		}catch (Exception e) {
			  Log.e("function:", "canUpArticle-->异常：", e);
		}
		
		return canUp;
	}
	
	/**
	 * App注销时，删除最后一次点赞文章时间
	 */
	public void deleteUpArticle(){
		try{
			lastUpArticleTimeMap.clear();
			upArticleInfoDao.deleteUparticleInfo(null, null);
		}catch (Exception e) {
			  Log.e("function:", "deleteUpArticle-->异常：", e);
		}
		
	}
}
