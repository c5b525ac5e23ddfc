/*
 * Request body for creating a player, with setters only and three tagged fields: name, server and
 * platform.
 */
package com.zalvovan.empire.modules.player.model;

import io.protostuff.Tag;

public class ReqCreatePlayer {
	@Tag(1)
	private String playerName;
	@Tag(2)
	private int server;
	@Tag(3)
	private String platform;

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setServer(int server) {
		this.server = server;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
