/*
 * Login request with a server id, a user name and a platform, all protostuff-tagged. platform can
 * be set but has no getter.
 */
package com.zalvovan.empire.modules.player.model;

import io.protostuff.Tag;

/**
 * userName is null on the first login, which sends the platform instead.
 */
public class ReqLogin {
	@Tag(1)
	private int serverId;
	@Tag(2)
	private String userName;
	@Tag(3)
	private String platform;

	public int getServerId() {
		return serverId;
	}

	/**
	 * Keep this consistent with the server part that ServerEntityIdRule packs into player ids.
	 */
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
