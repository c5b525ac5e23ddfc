/*
 * Pairs selectable hero type codes with their image paths by position, so both arrays must keep
 * the same length and order.
 */
package com.zalvovan.viewz.stages;

import com.zalvovan.R;

public class UnitTypeZHelper {
	public static final int[] armyIds = { UnitTypeZ.GreenHat, UnitTypeZ.Tank,
		UnitTypeZ.Orc, UnitTypeZ.Mech, UnitTypeZ.Trex };
	
	public static final String[] images = { R.packs.greenhat, R.packs.tank, R.packs.orc,
		R.packs.mech, R.packs.trex };
	
	/**
	 * An id that is not in armyIds falls back to the first image, the GreenHat one.
	 */
	public static String getHeroPath(int heroId) {
		for (int i = 0; i < armyIds.length; i++) {
			if (heroId == armyIds[i]) {
				return images[i];
			}
		}
		return images[0];
	}
}
