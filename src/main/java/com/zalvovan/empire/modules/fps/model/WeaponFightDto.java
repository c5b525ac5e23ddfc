/*
 * Protostuff-tagged weapon entry; a newly constructed instance has addMagazine set to 1.
 */
package com.zalvovan.empire.modules.fps.model;

import io.protostuff.Tag;

public class WeaponFightDto {
	
	@Tag(1)
	public int mid;
	@Tag(2)
	public int addMagazine = 1;
	

}
