/*
 * Inflates a whole GZIP byte array in memory; data without a valid GZIP header throws IOException.
 */
package com.welsatro.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 服务器返回数据的GZIP解压
 */
public class GZipUtils {

	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
