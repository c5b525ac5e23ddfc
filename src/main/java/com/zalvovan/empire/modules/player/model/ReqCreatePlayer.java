package com.zalvovan.empire.modules.player.model;

import io.protostuff.Tag;

public class ReqCreatePlayer {
	@Tag(1)
	private String playerName;
	@Tag(2)
	private int server;
	@Tag(3)
	private String platform;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getServer() {
		return server;
	}

	public void setServer(int server) {
		this.server = server;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
