/*
 * Integer codes for unit types, which the selection screen uses as hero ids; 9 and 12 to 14 have
 * no constant.
 */
package com.zalvovan.viewz.stages;

public interface UnitTypeZ {
	int Knight = 1;
	int Archer = 2;
	int Tank = 3;
	int Trex = 4;
	/** 玩家起始点塔 */
	int Center = 5;
	int Tower = 6;
	int Orc = 7;
	int Zombie = 8;
	int Mech = 10;
	int SuperTower = 11;
	
	int GreenHat = 15;
	
	int Low = 16;
	int Dragon = 17;
	int Kulou = 18;
}
