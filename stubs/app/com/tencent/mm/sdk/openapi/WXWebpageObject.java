/*
 * Stand-in for the WeChat SDK's web page object (the SDK is not served here).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
