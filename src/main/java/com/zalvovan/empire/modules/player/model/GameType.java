/*
 * Two invitation families, each with the int id carried on the wire.
 */
package com.zalvovan.empire.modules.player.model;

/**
 * The room family of an invitation: FPS rooms (module 18) or MOBA rooms (module 20).
 */
public enum GameType {
	FPS(1), MOBA(2);

	/**
	 * The explicit id, not ordinal(), is the stable number for each constant.
	 */
	public final int id;

	GameType(int id) {
		this.id = id;
	}
}
