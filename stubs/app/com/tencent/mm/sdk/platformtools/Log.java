/*
 * Stand-in for the WeChat SDK's log helper (the SDK is not served here): writes to the Android log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void v(String tag, String msg, Throwable tr) {
		android.util.Log.v(tag, msg, tr);
	}
}
