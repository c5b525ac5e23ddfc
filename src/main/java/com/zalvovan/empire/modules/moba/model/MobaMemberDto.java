/*
 * A MOBA seat with six tagged fields, plus two transient local fields that protostuff skips.
 */
package com.zalvovan.empire.modules.moba.model;

import io.protostuff.Tag;

public class MobaMemberDto {

	@Tag(1)
	public int index;
	@Tag(2)
	public long playerId;
	/**
	 * Starts as the empty string rather than null.
	 */
	@Tag(3)
	public String playerName = "";
	@Tag(4)
	public int headId;
	@Tag(5)
	public int heroId;
	@Tag(6)
	public int roomType;

	/**
	 * Transient fields are local only; protostuff does not serialize them.
	 */
	public transient int percent = 2;
	public transient boolean isMy;

}
