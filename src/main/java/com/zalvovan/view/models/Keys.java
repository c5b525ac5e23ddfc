/*
 * Byte input codes: negative values for numbered keys and space, high positive values for
 * commands, and NONE for no input.
 */
package com.zalvovan.view.models;

public interface Keys {
	byte ONE = -101;
	byte TWO = -102;
	byte THREE = -103;
	byte FOUR = -104;
	public static final byte SPACE = -100;
	public static final byte NONE = 127;
	/** 攻击敌人 */
	public static final byte ATTACK_ENEMY_CETER = 124;
	public static final byte SELECT_CLEAR = 125;
	public static final byte CENTER_DISTORY = 126;
	
}
