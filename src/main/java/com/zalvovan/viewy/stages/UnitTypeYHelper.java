/*
 * Parallel arrays for eight priced unit kinds: one position in armyIds, prices and images
 * describes one unit. For example, position 2 is Tank, with price 8 and the tank image.
 */
package com.zalvovan.viewy.stages;

import com.zalvovan.R;

public class UnitTypeYHelper {

	/** 兵种ID*/
	public final static int[] armyIds = { 
			UnitTypeY.Knight, UnitTypeY.Archer, UnitTypeY.Tank, 
			UnitTypeY.Orc, UnitTypeY.Mech,
			UnitTypeY.Trex, UnitTypeY.Airplane, UnitTypeY.Dragon 
			};
	/** 兵种价格*/
	public final static int[] prices = { 2, 2, 8, 8, 10, 12, 12, 12 };

	public final static String[] images = { R.packs.knight, R.packs.archer, R.packs.tank, R.packs.orc, R.packs.mech,
			R.packs.trex, R.packs.airplane, R.packs.dragon };
	
}
