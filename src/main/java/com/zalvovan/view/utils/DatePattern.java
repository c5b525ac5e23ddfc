/*
 * SimpleDateFormat pattern strings to use with date2String. HH is the 24-hour clock, MM is the
 * month and mm the minute, and the compact forms drop all separators.
 */
package com.zalvovan.view.utils;

public interface DatePattern {

    public final static String PATTERN_NORMAL = "yyyy-MM-dd HH:mm:ss";

    public final static String PATTERN_YYYY_MM_DD = "yyyy-MM-dd";

    public final static String PATTERN_HH_MM_SS = "HH:mm:ss";

    public final static String PATTERN_HH_MM = "HH:mm";

    public final static String PATTERN_YYYYMMDD = "yyyyMMdd";

    public final static String PATTERN_YYYYMMDDHHMM = "yyyyMMddHHmm";

    public final static String PATTERN_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
}
