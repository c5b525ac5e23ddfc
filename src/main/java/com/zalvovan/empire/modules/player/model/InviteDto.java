/*
 * An invitation message with six tagged fields. The same class is used for sending an invitation,
 * for the push to the invitee, and for the accept echo, with playerId and name naming the other
 * side.
 */
package com.zalvovan.empire.modules.player.model;

import io.protostuff.Tag;

/**
 * An invitation to a game. Sent (1/21) with the invitee's id and name; pushed to the invitee
 * (7/101) with the inviter's, and echoed back on accept (1/22).
 */
public class InviteDto {
	@Tag(1)
	public int gameType;
	@Tag(2)
	public int kind;
	@Tag(3)
	public long playerId;
	@Tag(4)
	public String name;
	@Tag(5)
	public int memberSize;
	@Tag(6)
	public int maxFrameId;
}
