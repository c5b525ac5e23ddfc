/*
 * Login reply decoded by protostuff: the player, the server clock in ms, and the rooms to rejoin.
 * The rec* fields have getters only, so they get values solely from decoding and stay null
 * otherwise.
 */
package com.zalvovan.empire.modules.player.model;

import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;

import io.protostuff.Tag;

/**
 * serverTime is in ms. A rec* room is set when the player is still in a room and rejoins it.
 */
public class ResLogin {
	/**
	 * The tag numbers are the wire field numbers, so changing or reusing one breaks decoding
	 * against the other side.
	 */
	@Tag(1)
	private PlayerDto playerDto;
	@Tag(2)
	private long serverTime;
	@Tag(3)
	private FpsRoomDto recFpsRoomDto;
	@Tag(4)
	private MobaRoomDto recMobaRoomDto;
	@Tag(5)
	private RoomDto recRoomDto;

	public PlayerDto getPlayerDto() {
		return playerDto;
	}

	public void setPlayerDto(PlayerDto playerDto) {
		this.playerDto = playerDto;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public FpsRoomDto getRecFpsRoomDto() {
		return recFpsRoomDto;
	}

	public MobaRoomDto getRecMobaRoomDto() {
		return recMobaRoomDto;
	}

	public RoomDto getRecRoomDto() {
		return recRoomDto;
	}
}
