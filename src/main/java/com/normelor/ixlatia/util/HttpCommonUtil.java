/*
 * Performs one blocking HTTP GET or POST per call with Android's bundled Apache HttpClient and
 * returns the response body as a string. getContent takes a ready-made parameter string, appended
 * raw to the GET URL or sent as the POST body. getContentNotJsonParams takes name/value pairs,
 * URL-encoded into the query or sent as a form. Each call builds its own client and shuts its
 * connection manager down in finally, so no connections are shared. A non-200 status, an I/O or
 * protocol error, or an unmatched method name returns an empty string instead of an exception.
 */
package com.normelor.ixlatia.util;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpCommonUtil {
	
	/**
	 * Manual run that posts a single form field through getContentNotJsonParams and discards the
	 * result.
	 */
	public static void main(String args[]) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("access_token", "11111"));
		getContentNotJsonParams("post", "http://www.baidu.com", param);
	}
	
	/**
	 * get和post类型的Http请求(Json格式参数).
	 *
	 * @param method      请求的方式
	 * @param url         Url连接
	 * @param params      请求参数
	 * @return 响应结果
	 */
	public static String getContent(String method, String url, String params) {
		HttpPost httpRequestPost = null;
		HttpGet httpRequestGet = null;
		DefaultHttpClient defaultHttpClient = null;
		HttpResponse httpResponse = null;
		HttpEntity postEntity=null;
		HttpEntity getEntity=null;
		// Stays "" unless a branch gets status 200, so an error and an empty 200 body both return
		// "". Only the exact spellings GET/get and POST/post match; "Get" or "Post" skips both
		// branches.
		String response = "";
		//GET请求
		if("GET".equals(method)||"get".equals(method)) {
			//再开启Get请求
			Log.d("Get HTTP","COMING");
			// params is appended without any encoding, so url plus "a=1&b=2" becomes url?a=1&b=2,
			// and the caller must supply an already encoded query.
			String urls = url;
			if ((params != null) && (!params.equals(""))) {
				urls = url + "?" + params;
			}
			try {
				httpRequestGet = new HttpGet(urls);
				// No timeouts are set on this client, unlike the POST branch below.
				defaultHttpClient = new DefaultHttpClient();
				httpRequestGet.addHeader("charset", "utf-8");
				httpResponse = defaultHttpClient.execute(httpRequestGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					getEntity = httpResponse.getEntity();
					response = EntityUtils.toString(getEntity, "utf-8");
				} else {
					Log.d("Get HTTP","ENDING");
				}
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException:", e.toString());
			} catch (IOException e) {
				Log.e("IOException:", e.toString());
			} finally {
				if (defaultHttpClient != null) {
					defaultHttpClient.getConnectionManager().shutdown();
				}
			}
		}
		//POST请求
		if ("POST".equals(method)||"post".equals(method)) {//如果是用post请求，需要获取参数(Json-->String)
			Log.d("Post HTTP","Coming");
			try {
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setParameter("charset","UTF-8");
				int timeoutConnection = 8000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				int timeoutSocket = 8000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpRequestPost = new HttpPost(url);
				if ((params != null) && (!params.equals(""))) {
					// The string is sent as the body exactly as given, encoded in UTF-8. A null or
					// empty string posts no body.
					StringEntity entity = new StringEntity(params,"UTF-8");
					httpRequestPost.setEntity(entity);
				}
				httpRequestPost.addHeader("charset", "UTF-8");
				// The client takes the params, so the 8 s connect and read timeouts apply.
				defaultHttpClient = new DefaultHttpClient(httpParams);
				httpResponse = defaultHttpClient.execute(httpRequestPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					postEntity = httpResponse.getEntity();
					response = EntityUtils.toString(postEntity,"UTF-8");
				} else {
					Log.d("Post HTTP","Ending");
				}
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException:", e.toString());
			} catch (IOException e) {
				Log.e("IOException:", e.toString());
			} finally {
				// Releases this call's connections whether execute succeeded or threw; there is no
				// client yet if building the request failed.
				if (defaultHttpClient != null) {
					defaultHttpClient.getConnectionManager().shutdown();
				}
			}
		}
		return response;
	}
	
	/**
	 * get和post类型的Http请求(一般参数).
	 *
	 * @param method      请求的方式
	 * @param url         Url连接
	 * @param params      请求参数
	 * @return 响应结果
	 */
	public static String getContentNotJsonParams(String method, String url, List<NameValuePair> params) {
		HttpPost httpRequestPost = null;
		HttpGet httpRequestGet = null;
		DefaultHttpClient defaultHttpClient = null;
		HttpResponse httpResponse = null;
		HttpEntity postEntity=null;
		HttpEntity getEntity=null;
		String response = "";
		//GET请求
		if("GET".equals(method)||"get".equals(method)) {
			//再开启Get请求
			Log.d("Get HTTP","COMING");
			String urls = url;
			if ((params != null) && (params.size() != 0)) {
				// format joins the pairs as name=value with '&' and percent-encodes them in UTF-8,
				// so [access_token=11111, page=2] gives access_token=11111&page=2.
				String param = URLEncodedUtils.format(params, "UTF-8");
				urls = url + "?" + param;
			}
			try {
				httpRequestGet = new HttpGet(urls);
				defaultHttpClient = new DefaultHttpClient();
				httpRequestGet.addHeader("charset", "utf-8");
				httpResponse = defaultHttpClient.execute(httpRequestGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					getEntity = httpResponse.getEntity();
					response = EntityUtils.toString(getEntity, "utf-8");
				} else {
					Log.d("Get HTTP","ENDING");
				}
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException:", e.toString());
			} catch (IOException e) {
				Log.e("IOException:", e.toString());
			} finally {
				if (defaultHttpClient != null) {
					defaultHttpClient.getConnectionManager().shutdown();
				}
			}
		}
		//POST请求
		if ("POST".equals(method)||"post".equals(method)) {//如果是用post请求，需要组装表单参数
			Log.d("Post HTTP","Coming");
			try {
				httpRequestPost = new HttpPost(url);
				if ((params != null) && (params.size() != 0)) {
					// Form-encodes the pairs into the body as application/x-www-form-urlencoded in
					// UTF-8. With null or no pairs, the POST goes out without a body.
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
					httpRequestPost.setEntity(entity);
				}
				// Built without timeout parameters, unlike the POST in getContent.
				defaultHttpClient = new DefaultHttpClient();
				httpResponse = defaultHttpClient.execute(httpRequestPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					postEntity = httpResponse.getEntity();
					// No charset is passed here, unlike the other three branches, so the
					// response's declared charset or the library default decides the decoding.
					response = EntityUtils.toString(postEntity);
				} else {
					Log.d("Post HTTP","Ending");
				}
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException:", e.toString());
			} catch (IOException e) {
				Log.e("IOException:", e.toString());
			} finally {
				if (defaultHttpClient != null) {
					defaultHttpClient.getConnectionManager().shutdown();
				}
			}
		}
		return response;
	}
	
}
