/*
 * Holds a team's attack bonus as a plain mutable counter that pickups increase in place.
 */
package com.zalvovan.view.stages.buff;

public class ArmyBuff {

	// 物理攻击
	public int atk;

}
