/*
 * Encodes the bytes of a string in a chosen charset as Base64. NO_WRAP keeps line breaks out of
 * the result.
 */
package com.cyderia.ydt.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

	/** 字符串按charset编码后转Base64；charset不支持时为null */
	public static String StrToBase64(String str, String charset) {
		try {
			return Base64.encodeToString(str.getBytes(charset), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
