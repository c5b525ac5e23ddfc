package com.zalvovan.viewa.constant;

/**
 * These are plain ints, so any other int value passes unchecked.
 */
public class CampTypeA {

    /* 阵营 */
    public static final int team1 = 1;//己方
    public static final int team0 = 0;//敌方
    public static final int team2 = 2;//中立
}
