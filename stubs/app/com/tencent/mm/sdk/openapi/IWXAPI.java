/*
 * Stand-in for the WeChat SDK (another app, not rebuilt here; the SDK is not served).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
