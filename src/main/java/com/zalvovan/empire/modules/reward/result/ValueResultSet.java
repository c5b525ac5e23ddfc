/*
 * Wraps the list of reward outcomes; the list is not initialised, so an empty result decodes as
 * null.
 */
package com.zalvovan.empire.modules.reward.result;

import io.protostuff.Tag;

import java.util.List;

public class ValueResultSet {
	@Tag(1)
	private List<RewardResult> results;

	public List<RewardResult> getResults() {
		return results;
	}
}
