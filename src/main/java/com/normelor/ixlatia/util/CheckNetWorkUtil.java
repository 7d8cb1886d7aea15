/*
 * Reports whether the device has a connected active network. It answers false when there is none
 * or when the check itself throws.
 */
package com.normelor.ixlatia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CheckNetWorkUtil {

	/**
	 * 检测网络是否可用
	 * @param context
	 * @return 有已连接的网络时为true
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This is null when there is no default network, which the next line treats as
			// offline.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			Log.e("function:", "isNetworkAvailable--》", e);
		}
		return false;
	}
}
