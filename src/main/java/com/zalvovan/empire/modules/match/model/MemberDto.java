/*
 * Extends FpsMemberDto with three tagged fields: open, camp and aiLevel. It adds setters that
 * write the inherited index, playerId, playerName and headId, so match code can fill in a seat
 * directly.
 */
package com.zalvovan.empire.modules.match.model;

import com.zalvovan.empire.modules.fps.model.FpsMemberDto;

import io.protostuff.Tag;

/**
 * A seat of a match room: an FpsMemberDto with its camp, computer level and open flag.
 */
public class MemberDto extends FpsMemberDto {
	@Tag(7)
	public boolean open;
	@Tag(8)
	public int camp;
	@Tag(9)
	public int aiLevel;

	/**
	 * index is set as a byte here.
	 */
	public void setIndex(byte index) {
		this.index = index;
	}

	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}
}
