/*
 * Sends form parameters by POST over HttpURLConnection and returns the response body stream, which
 * the caller must read and close.
 */
package com.normelor.ixlatia.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpsClientUtil {

	/**
	 * 以表单方式POST参数，返回响应的输入流
	 * @param path 请求地址
	 * @param params 表单参数
	 * @param encoding 参数的编码
	 * @return 响应内容的输入流
	 */
	public static InputStream sendPOSTRequestForInputStream(String path,
			Map<String, String> params, String encoding) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys are added as given and only values are encoded, so {q: "a b"} becomes q=a+b. A
			// null value makes encode throw.
			sb.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), encoding));
		}
		byte[] entity = sb.toString().getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(8000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		OutputStream outStream = conn.getOutputStream();
		outStream.write(entity);
		outStream.flush();
		outStream.close();
		// For an error status of 400 or above this throws instead of returning the body, and every
		// exception here reaches the caller.
		return conn.getInputStream();
	}
}
