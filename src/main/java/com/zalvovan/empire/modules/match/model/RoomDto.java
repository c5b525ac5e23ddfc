/*
 * Adds setters to FpsRoomDto for its inherited id, seed and members, letting match code build a
 * room locally.
 */
package com.zalvovan.empire.modules.match.model;

import com.zalvovan.empire.modules.fps.model.FpsRoomDto;

/**
 * The room of the match module (7). It is the war room that StageTeamSelect and StageGame play, so
 * it is an FpsRoomDto whose members are MemberDto.
 */
public class RoomDto extends FpsRoomDto {

	public void setId(short id) {
		this.id = id;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	/**
	 * The array is stored as given, so later changes to it are visible in the room.
	 */
	public void setMembers(MemberDto[] members) {
		this.members = members;
	}
}
