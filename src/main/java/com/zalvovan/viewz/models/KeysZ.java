/*
 * Byte constants for control inputs: no key, four numbered keys, space, auto direction, and
 * stopping angle or fire. All nine values are distinct, so a single byte can carry any one of
 * them.
 */
package com.zalvovan.viewz.models;

public interface KeysZ {
	
	public static final byte ANGLE_STOP = 121;
	public static final byte NONE = 127;
	public static final byte AUTO_DIR = -105;
	public static final byte ONE = -101;
	public static final byte TWO = -102;
	public static final byte THREE = -103;
	public static final byte FOUR = -104;
	public static final byte SPACE = -100;
	public static final byte FIRE_STOP = -99;
	
}
