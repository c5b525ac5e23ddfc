package com.zalvovan.viewt.stages;

/**
 * Codes are unordered and skip 9 and 12 to 14; they are not a contiguous range.
 */
public interface UnitTypeT {
	public int Center = 5;
	public int Knight = 1;
	public int Archer = 2;
	public int Tank = 3;
	public int Trex = 4;
	public int Stone = 11;
	public int Orc = 7;
	public int Mech = 10;
	public int Zombie = 8;
	public int Tower = 6;
	public int GreenHat = 15;
	public int Low = 16;
	public int Trexa = 17;
	public int Human = 18;
	public int Kulou = 19;
	public int Slime = 20;



}
