/*
 * Integer codes for map tile kinds. Grass, flower and straight tile use negative values; wall,
 * tower base, water and the two house kinds use positive ones.
 */
package com.zalvovan.viewy.stages;

public interface BaseTypeY {
	/** 灌木 */
	public static final int Grass = -4;
	/**花*/
	public static final int Flower = -6;
	public static final int TileStraight = -7;
	/** 基础墙 */
	public static final int Wall = 2;
	/** 麦田 塔  */
	public static final int TowerBase = 5;
	/** 水 */
	public static final int Water = 9;
	public static final int House12 = 12;
	public static final int House13 = 13;
}
