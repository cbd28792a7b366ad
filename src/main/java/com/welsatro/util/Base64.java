/*
 * Decodes Base64 text with the MIME decoder, which skips line breaks inside the input.
 */
package com.welsatro.util;

/**
 * 服务器返回数据的Base64解码
 */
public class Base64 {

	public static byte[] decode(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
