/*
 * Integer codes for three camps, numbered 0 to 2.
 */
package com.zalvovan.viewz.constant;

public class CampTypeZ {

	public static final int team0 = 0;
	public static final int team1 = 1;
	public static final int team2 = 2;
}
