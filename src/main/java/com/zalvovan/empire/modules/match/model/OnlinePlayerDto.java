/*
 * An online player entry with a tagged id and name. It also keeps a local invite timestamp that is
 * never serialized.
 */
package com.zalvovan.empire.modules.match.model;

import io.protostuff.Tag;

public class OnlinePlayerDto {
	@Tag(1)
	public long playerId;
	@Tag(2)
	public String name;

	/**
	 * When this client last invited the player; local only.
	 */
	public transient long inviteTime;
}
