/*
 * Reply listing online players under tag 1.
 */
package com.zalvovan.empire.modules.match.model;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

public class ResOnlinePlayer {
	/**
	 * Initialised because an empty list is not written and would otherwise decode as null.
	 */
	@Tag(1)
	public List<OnlinePlayerDto> players = new ArrayList<>();
}
