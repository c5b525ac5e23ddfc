/*
 * Holds integer type codes for scenery and structures. Scenery codes are negative and structure
 * codes positive.
 */
package com.zalvovan.viewt.stages;

public interface BaseTypeT {

	public int Grass = -4;
	public int Tree = -3;
	public int Flower = -6;
	public int TileStraight = -7;
	public int TreeFall = -8;
	public int Water = -9;

	public int Center = 1,
			Wall = 2,
			TowerBase = 5;


	public int House20 = 20,
			House23 = 23,
			house51 = 51;


}
