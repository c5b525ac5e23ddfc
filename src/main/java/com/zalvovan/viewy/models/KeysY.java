/*
 * Byte codes for keys and movement angles; units compare their angle with ANGLE_STOP and pressed
 * keys with values such as THREE.
 */
package com.zalvovan.viewy.models;

public interface KeysY {
	byte NONE =127;
	byte LEFT =122;
	byte RIGHT = 123;
	public byte ANGLE_STOP = 121;
	public byte END = 126;
	public byte SPACE = -100;
	public byte ONE = -101;
	public byte TWO = -102;
	public byte THREE = -103;
	public byte FOUR = -104;
	public byte FIRE_STOP = -99;
}
