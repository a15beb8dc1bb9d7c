/*
 * Hashes a string with the Jlxtmd5 helper, treating null input as the empty string.
 */
package com.velrovik.tools;

import incubuser.commonTools.utility.Jlxtmd5;

/**
 * 安全工具类
 */
public class SecurityTools{
	/**
	 * MD5
	 */
	public static String getMd5Str(String str){
		if (str == null){
			str = "";
		}
		return new Jlxtmd5().getMD5ofStr(str);
	}
}
