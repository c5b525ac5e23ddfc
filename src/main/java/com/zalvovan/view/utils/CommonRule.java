/*
 * Tells whether a date falls in a different daily period than the current time, where each period
 * starts at a given hour of the day, 4 by default.
 */
package com.zalvovan.view.utils;

import java.util.Date;

public class CommonRule {
    public static final int FOUR_HOUR_RESET_TIME = 4;
    
    public static boolean isSameResetTime(Date date) {
        return isSameResetTime(date, FOUR_HOUR_RESET_TIME);
    }

    /**
     * Returns true when the two periods differ. With hour 4, a date of yesterday 10:00 and a
     * current time of today 05:00 are 1 day apart, so the result is true.
     */
    public static boolean isSameResetTime(Date date, int hour) {
        int resetDiffTimezone = DateUtil.calcDiffTimezone(date, new Date(), hour, 0, 0);
        return resetDiffTimezone != 0;
    }
}
