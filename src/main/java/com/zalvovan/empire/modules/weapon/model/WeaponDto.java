/*
 * One owned weapon entry on the wire, as public fields under tags 1 and 2.
 */
package com.zalvovan.empire.modules.weapon.model;

import io.protostuff.Tag;

/**
 * An owned weapon: mid is its WeaponConfig id, endTime a server time in ms.
 */
public class WeaponDto {
	@Tag(1)
	public int mid;
	@Tag(2)
	public long endTime;
}
