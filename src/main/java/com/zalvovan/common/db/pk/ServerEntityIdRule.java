/*
 * Packs a server id and a per-server auto-increment number into one long player id and takes the
 * number back out. For example, server 3 and part 5 give (3 << 32) | 5 = 12884901893, and masking
 * that with the low 32 bits returns 5.
 */
package com.zalvovan.common.db.pk;

/**
 * A player id holds the server id above the low 32 bits and the server's auto-increment part in
 * them. The client keeps the auto-increment part as its user name.
 */
public class ServerEntityIdRule {
	private static final int AUTO_INCR_BITS = 32;
	/**
	 * The mask is the low 32 bits set, 0xFFFFFFFF.
	 */
	private static final long AUTO_INCR_MASK = (1L << AUTO_INCR_BITS) - 1;

	public static long getAutoIncrPartFromUser(long userId) {
		return userId & AUTO_INCR_MASK;
	}

	/**
	 * The inverse, for the server: the player id of an auto-increment part on a server.
	 */
	public static long getUserId(int server, long autoIncrPart) {
		// server is widened to long before the shift; shifting an int by 32 in Java would leave it
		// unchanged. Masking the part keeps it from spilling into the server bits.
		return ((long) server << AUTO_INCR_BITS) | (autoIncrPart & AUTO_INCR_MASK);
	}
}
