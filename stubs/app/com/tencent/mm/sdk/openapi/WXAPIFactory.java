/*
 * Stand-in for the WeChat SDK: the API it makes does not reach WeChat; sendReq writes what would be
 * shared to the Android log.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	public static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * Ignores appId and checkSignature; both calls always return true, where the SDK can fail.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage message = req.message;
				Log.i(TAG, "sendReq scene=" + req.scene + " title=" + message.title + " description="
						+ message.description + " url=" + message.mediaObject.webpageUrl);
				return true;
			}
		};
	}
}
