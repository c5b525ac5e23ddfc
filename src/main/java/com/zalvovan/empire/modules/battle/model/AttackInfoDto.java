/*
 * Read-only attack record decoded by protostuff from three tagged fields. There are no setters, so
 * values only come from decoding.
 */
package com.zalvovan.empire.modules.battle.model;

import io.protostuff.Tag;

/**
 * One attack on the player: who (name), the food taken and when (ms).
 */
public class AttackInfoDto {
	@Tag(1)
	private String name;
	@Tag(2)
	private int food;
	@Tag(3)
	private long time;

	public String getName() {
		return name;
	}

	public int getFood() {
		return food;
	}

	public long getTime() {
		return time;
	}
}
