/*
 * Date helpers built on the default-time-zone Calendar. changeDateTime moves a date by whole days
 * and pins its time of day. calcDiffTimezone uses it to anchor each date at the start of its daily
 * reset period, and date2String formats a date with a pattern.
 */
package com.zalvovan.view.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 计算两个时间各自所属重置周期之间相差的天数
     */
    public static int calcDiffTimezone(Date dateOne, Date dateTwo, int resetHour, int resetMinute, int resetSecond) {
        // Anchors each date at the latest reset instant not after it: today's reset if it has
        // passed, otherwise yesterday's. Both dates must be non-null. With reset 4:00, 03:00 on
        // day D anchors at D-1 04:00 and 05:00 on D anchors at D 04:00, giving 1.
        Date resetOne = changeDateTime(dateOne, 0, resetHour, resetMinute, resetSecond);
        if (dateOne.compareTo(resetOne) < 0) {
            resetOne = changeDateTime(dateOne, -1, resetHour, resetMinute, resetSecond);
        }
        Date resetTwo = changeDateTime(dateTwo, 0, resetHour, resetMinute, resetSecond);
        if (dateTwo.compareTo(resetTwo) < 0) {
            resetTwo = changeDateTime(dateTwo, -1, resetHour, resetMinute, resetSecond);
        }
        long diff = resetTwo.getTime() - resetOne.getTime();
        // Integer division drops partial days, and the absolute value makes the order of the
        // arguments irrelevant.
        return (int) Math.abs(diff / (1000 * 86400));
    }

    /**
     * A null date gives null; otherwise milliseconds are always zeroed. Fields out of range are
     * left as they were, so an hour of -1 keeps the original hour. An hour of 24, or a minute or
     * second of 60, is set as given, and the lenient default Calendar rolls it into the next day,
     * hour or minute.
     */
    public static Date changeDateTime(Date date, int day, int hour, int minute, int second) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        calendar.set(Calendar.MILLISECOND, 0);
        if (hour >= 0 && hour <= 24) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (minute >= 0 && minute <= 60) {
            calendar.set(Calendar.MINUTE, minute);
        }
        if (second >= 0 && second <= 60) {
            calendar.set(Calendar.SECOND, second);
        }
        return calendar.getTime();
    }

    /**
     * Returns an empty string for a null date or when formatting throws. A new SimpleDateFormat is
     * built on each call, so no formatter is shared between calls.
     */
    public static String date2String(Date date, String dateFormat) {
        if (date == null) {
            return "";
        }

        DateFormat df = new SimpleDateFormat(dateFormat);

        try {
            return df.format(date);
        } catch (Exception e) {
            return "";
        }
    }
}
