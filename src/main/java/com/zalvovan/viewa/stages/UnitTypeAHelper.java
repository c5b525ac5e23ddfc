/*
 * Maps an army id to its icon, price, bodies per purchase and per-body weight through parallel
 * arrays sharing positions with armyIds. Each lookup scans linearly and falls back to the first
 * entry for an unknown id: getPrice(1) finds position 3 and returns 4, while an unknown id costs
 * 8.
 */
package com.zalvovan.viewa.stages;

import com.zalvovan.R;

public class UnitTypeAHelper {
	//parallel tables indexed by the position of the army id in armyIds

	public static final int[] armyIds = {
			22, 19, 16,     1, 2, 17,      3, 7, 10,     4, 23,
	};
	public static final String[] images= {
			R.packs.tower, R.packs.zombie, R.packs.low, 
			R.packs.knight, R.packs.archer, R.packs.trexa, 
			R.packs.tank, R.packs.orc, R.packs.mech, 
			R.packs.trex, R.packs.dragon, 
	};
	public static final int[] prices = {
			8, 1, 2,   4, 4, 8,   8, 8, 8,   12, 12,
	};
	public static final int[] nums = {
			1, 9, 9,   4, 4, 2,   1, 1, 1,   1, 1,
	};
	
	/**
	 * Each body adds its count to TeamA.getAliveSize: id 16 places 9 bodies of weight 2, so 18
	 * toward the cap.
	 */
	public static final int[] counts = {
			1, 1, 2,   4, 4, 6,   9, 9, 9,   9, 9,
	};
	
	/**
	 * Returns 0 for an unknown id, the same as for id 22.
	 */
	public static int getIndex(int armyId) {
		for(int i=0; i<armyIds.length; i++) {
			if(armyId == armyIds[i]) {
				return i;
			}
		}
		return 0;
	}
	
	public static String getHeroPath(int armyId) {
		for(int i=0; i<armyIds.length; i++) {
			if(armyId == armyIds[i]) {
				return images[i];
			}
		}
		return images[0];
	}
	
	public static int getPrice(int armyId) {
		for(int i=0; i<armyIds.length; i++) {
			if(armyId == armyIds[i]) {
				return prices[i];
			}
		}
		return prices[0];
	}
	
	public static int getNum(int armyId) {
		for(int i=0; i<armyIds.length; i++) {
			if(armyId == armyIds[i]) {
				return nums[i];
			}
		}
		return nums[0];
	}
	
	public static int getCount(int armyId) {
		for(int i=0; i<armyIds.length; i++) {
			if(armyId == armyIds[i]) {
				return counts[i];
			}
		}
		return counts[0];
	}
}
