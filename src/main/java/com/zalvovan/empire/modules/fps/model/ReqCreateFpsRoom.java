/*
 * Protostuff-tagged request holding the settings sent to create an fps room.
 */
package com.zalvovan.empire.modules.fps.model;

import io.protostuff.Tag;

public class ReqCreateFpsRoom {
	
	@Tag(1)
	public int memberSize;

	@Tag(2)
	public int maxFrameId;

	@Tag(3)
	public int type;
	@Tag(4)
	public int mapId;
}
