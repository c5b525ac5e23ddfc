/*
 * Integer codes for map block types; vegetation uses negative codes, the rest are positive with
 * gaps.
 */
package com.zalvovan.viewa.stages;

public interface BaseTypeA {
	int Tile=0;
	int Ladder=1;
	int TileStraight=2;

	int Ladder2=3;
	int Wall=4;
	int WallCorner=5;

	int TowerHight=6;
	int TowerSquare=11;

	int Grass=-1;
	int TreeFall=-2;
	int Tree=-3;

	int Water=10;

	int House20=20;
	int House23=23;
	int house51=51;
}
