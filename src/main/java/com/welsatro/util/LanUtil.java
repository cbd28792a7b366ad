/*
 * Gathers helpers for URL encoding, MD5 hex digests, and turning GPS coordinates into the map's
 * coordinate system. The converter first shifts WGS-84 into GCJ-02, using polynomial-and-sine
 * offsets scaled by the ellipsoid. It then rotates and scales that result into BD-09. The tests
 * pass camera and location positions through it before centring the map.
 */
package com.welsatro.util;

import com.baidu.mapapi.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串编码、MD5及坐标转换
 */
public class LanUtil {

	/**
	 * URL中的中文等字符按enc编码，null返回空串
	 */
	public static String encodeChineseStrInUrl(String str, String enc) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, enc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unsupported encoding name returns the input unencoded instead of failing.
			return str;
		}
	}

	/**
	 * 32位小写十六进制MD5
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps bytes positive: byte -1 becomes 255 and prints as "ff",
				// and %02x pads 10 to "0a", so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The Java platform must provide MD5 and UTF-8, so these paths are wrapped as
			// unchecked exceptions rather than returned as null.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final double A = 6378245.0;// 克拉索夫斯基椭球长半轴
	private static final double EE = 0.00669342162296594323;// 偏心率平方
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * GPS坐标(WGS-84)转为地图坐标(BD-09)：先转GCJ-02，再转BD-09
	 */
	public static LatLng getCoordinateConverter(LatLng gps) {
		double lat = gps.latitude;
		double lon = gps.longitude;
		// The two transforms give offsets in length units; the lines below divide them by the
		// local meridian and parallel radii of curvature to turn them into degrees.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		double gcjLat = lat + dLat;
		double gcjLon = lon + dLon;

		// BD-09 step: the point's distance and angle from the origin get small sine and cosine
		// offsets, then the fixed 0.006 and 0.0065 shifts are added to latitude and longitude.
		double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * X_PI);
		double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
