/*
 * The weapon list message: the mid in use plus the owned WeaponDto entries, both filled by
 * protostuff decoding into public fields.
 */
package com.zalvovan.empire.modules.weapon.model;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's weapons and the mid of the one in use.
 */
public class WeaponInfoDto {
	@Tag(1)
	public int useMid;
	/**
	 * Initialised because an empty list is not written and would otherwise decode as null.
	 */
	@Tag(2)
	public List<WeaponDto> weapons = new ArrayList<>();
}
