/*
 * Integer codes for a base side and two teams.
 */
package com.zalvovan.view.constant;

public class CampType {
    public static final int teamBase = 0;
    public static final int team1 = 1;
    public static final int team2 = 2;
}
