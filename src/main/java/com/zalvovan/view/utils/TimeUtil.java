/*
 * Until init is called offset stays 0, so getServerTime returns this device's own clock.
 */
package com.zalvovan.view.utils;

import java.util.Date;

/**
 * The server clock, kept as an offset from this device's clock that login sets.
 */
public class TimeUtil {
	private static long offset;

	public static void init(long serverTime) {
		// e.g. serverTime 50 000 with a device time of 40 000 gives offset 10 000, added back on
		// every read.
		offset = serverTime - System.currentTimeMillis();
	}

	public static long getServerTime() {
		return System.currentTimeMillis() + offset;
	}

	/**
	 * A duration in milliseconds as hours:minutes:seconds; hours go past 24 rather than into days.
	 */
	public static String getStringTime(long time) {
		long second = time / TimeConstant.ONE_SECOND_MILLISECOND;
		// The minute field divides seconds by ONE_MINUTE_SECOND and wraps at that same constant,
		// while the hour field never wraps.
		return String.format("%02d:%02d:%02d", second / TimeConstant.ONE_HOUR_SECOND,
				second / TimeConstant.ONE_MINUTE_SECOND % TimeConstant.ONE_MINUTE_SECOND,
				second % TimeConstant.ONE_MINUTE_SECOND);
	}

	public static String getDateFormat(long time) {
		return DateUtil.date2String(new Date(time), DatePattern.PATTERN_NORMAL);
	}
}
