/*
 * One outcome of a reward grant as protostuff decodes it; with no setters, both fields get values
 * only from decoding.
 */
package com.zalvovan.empire.modules.reward.result;

import io.protostuff.Tag;

/**
 * type is a RewardType code; actualCount is what was really added.
 */
public class RewardResult {
	@Tag(1)
	private int type;
	@Tag(2)
	private int actualCount;

	public int getType() {
		return type;
	}

	public int getActualCount() {
		return actualCount;
	}
}
