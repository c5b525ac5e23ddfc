/*
 * Integer type ids for map blocks such as houses, tower base, grass, water, trees and walls.
 * Interface fields are implicitly public static final, so any implementer sees them.
 */
package com.zalvovan.viewx.stages;

public interface BaseType {
	final int House12 = 12;
	final int House20 = 20;
	final int House21 = 21;
	final int House22 = 22;
	final int House23 = 23;
	final int House26 = 26;
	final int TowerBase = 5;
	final int Grass = -4;
	final int Water = 9;
	final int Flower = -6;
	final int Tree = -3;
	final int TreeFall = -8;

	final int Wall = 2;
	final int TileStraight = -7;
	final int Center = -1;
	final int house51 = 51;

	// -3 树木
	// -4 草地
	// -6 鲜花
	public static final int House13 = 13;
	public static final int House14 = 14;
}
