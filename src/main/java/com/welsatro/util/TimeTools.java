/*
 * Formats epoch milliseconds as year-month-day hours:minutes:seconds text in the device's default
 * time zone.
 */
package com.welsatro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeTools {

	public static String geTimesByTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
