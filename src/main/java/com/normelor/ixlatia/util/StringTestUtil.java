/*
 * Tells whether a string is non-null and non-empty; whitespace-only strings count as non-empty.
 */
package com.normelor.ixlatia.util;

public class StringTestUtil {
	
	/**
	 * 判断字符串非空。空：返回false;
	 * 
	 * @param param
	 * @return
	 */
	public static boolean IsNotNullOrEmpty(String param) {
		if (param == null || param.equals("")) {
			return false;
		} else {
			return true;
		}
	}
}
