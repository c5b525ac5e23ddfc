/*
 * Integer camp ids 0, 1 and 2 for comparing team membership.
 */
package com.zalvovan.viewy.constant;

public class CampTypeY {
    //己方
    public static final int team0 = 0;
    //敌方
    public static final int team1 = 1;
    //中立
    public static final int team2 = 2;
}
