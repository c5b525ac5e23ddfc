/*
 * Reward kinds, each with the int code used for it. valueOf(int) maps a code back to its constant,
 * and an unknown code gives null.
 */
package com.zalvovan.empire.constant;

public enum RewardType {

	GOLD(1), FOODS(2), PLAYER_EXP(3);

	public final int type;

	RewardType(int type) {
		this.type = type;
	}

	/**
	 * An unknown type returns null.
	 */
	public static RewardType valueOf(int type) {
		// Linear scan over the three constants.
		for (RewardType rewardType : RewardType.values()) {
			if (rewardType.type == type) {
				return rewardType;
			}
		}
		return null;
	}
}
