/*
 * Integer codes for weapon rewards, matched against the mid argument in RewardFatory.create and
 * stored in each reward's type field.
 */
package com.zalvovan.viewy.models.reward;

public interface RewardType {

	public static final int uziLong = 1;
	public static final int rocketlauncher = 2;
	public static final int sniper = 3;
	public static final int machinegun = 4;
	public static final int grenade = 5;
	public static final int flamethrower = 6;
	public static final int shotgun = 7;
}
