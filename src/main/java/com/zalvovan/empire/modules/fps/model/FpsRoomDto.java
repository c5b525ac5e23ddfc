/*
 * Protostuff-tagged fps room state: a members array, a frames map from integer frame id to raw
 * bytes, a seed and frame counters.
 */
package com.zalvovan.empire.modules.fps.model;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class FpsRoomDto {

	@Tag(1)
	public int id;
	@Tag(2)
	public FpsMemberDto[] members;
	@Tag(3)
	public int status;
	@Tag(4)
	public Map<Integer, byte[]> frames = new HashMap<>();
	@Tag(5)
	public int currFrameId;
	@Tag(6)
	public int seed;
	@Tag(7)
	public int maxFrameId;
	@Tag(8)
	public int type;
	@Tag(9)
	public int mapId;

	/**
	 * These three flags are transient, so they stay out of the serialized room.
	 */
	public transient int myRoomIndex;
	public transient boolean allLoadingDone;
	public transient boolean reconnect;
}
