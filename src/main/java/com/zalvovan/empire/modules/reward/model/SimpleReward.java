/*
 * Holds one reward entry, a RewardType and a count; type stays null and count 0 when the JSON
 * entry lacks them.
 */
package com.zalvovan.empire.modules.reward.model;

import com.zalvovan.empire.constant.RewardType;

/**
 * One reward of a JSON reward list (read with fastjson, hence the setters).
 */
public class SimpleReward {
	private RewardType type;
	private int count;

	public RewardType getType() {
		return type;
	}

	public void setType(RewardType type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
