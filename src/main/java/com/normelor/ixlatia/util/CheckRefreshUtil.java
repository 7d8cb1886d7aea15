/*
 * Decides whether a cached list should be reloaded from the top (1), extended with its next page
 * (2) or left as is (0). It bases the choice on network availability, the manual-refresh flag, the
 * paging offset and the last-load time stored per cache name in CacheJsonListUtil.
 */
package com.normelor.ixlatia.util;

import android.util.Log;

import com.normelor.ixlatia.data.CacheJsonListUtil;

public class CheckRefreshUtil {
	/**
	 * 检测是否需要下拉刷新
	 * @param columnName 缓存名称
	 * @param isNetWork 检测网络是否可用
	 * @param needUpRefresh 用户手动刷新
	 * @param begin 起始值
	 * @return 下拉刷新标志 0 不需要上拉刷新或下拉刷新，1：下拉刷新 2:上拉刷新
	 */
	public static Integer checkIsUpRefresh(String columnName,boolean isNetWork,boolean needUpRefresh,String begin){
		Integer isUpRefresh = 0;
		try {
			long lastTime = 0;
			//需要进行更新(1)--强制(下拉)刷新
			if(isNetWork && needUpRefresh){
				isUpRefresh = 1;
			//检测时间差是否需要刷新(1)
			}else if(isNetWork && !needUpRefresh){
				if(CacheJsonListUtil.listJsonCache.get(columnName) != null){
					lastTime = CacheJsonListUtil.listJsonCache.get(columnName).getTheLastTime();
				}
				long nowTime = System.currentTimeMillis();
				// 检测是否需要上拉刷新
				if(Integer.valueOf(begin)>0){
					isUpRefresh = 2;
				// 检测时间间隔是否够1小时
				}else if(Integer.valueOf(begin) == 0 && (nowTime - lastTime)  >= ContantVariable.LISTVIEW_REFRESH_PERIOD_TIME){
					isUpRefresh = 1;
				}
			}
			// 检测是否需要上拉刷新
			if(Integer.valueOf(begin)>0){
				isUpRefresh = 2;
			}
		} catch (Exception e) {
			Log.e("function:", "CheckRefreshUtil---checkIsUpRefresh--》", e);
		}
		return isUpRefresh;
	}
	
}
