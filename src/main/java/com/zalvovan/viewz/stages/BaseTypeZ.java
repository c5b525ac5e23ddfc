/*
 * Shared integer type codes, mixing negative and positive values; interface fields are implicitly
 * public static final.
 */
package com.zalvovan.viewz.stages;

public interface BaseTypeZ {

	static int TileStraight = -7;
	static int TreeFall = -8;
	static int Water = -9;

	static int Flower = -6;
	static int Grass = -4;
	static int Tree = -3;
	static int Center = 1;
	static int Wall = 2;
	static int TowerBase = 5;
}
