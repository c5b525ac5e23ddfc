/*
 * One process-wide unseeded Random behind two static draws.
 */
package com.zalvovan.view.utils;

import java.util.Random;

/**
 * Draws that need not agree between clients (room seeds, idle animations); the lock-step game
 * uses its own seeded Random.
 */
public class RandomUtil {
	private static final Random random = new Random();

	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}

	/**
	 * Both min and max can be drawn.
	 */
	public static int betweenValue(int min, int max) {
		// e.g. betweenValue(3, 5) draws nextInt(3) and returns 3, 4 or 5; max below min makes the
		// bound non-positive, which nextInt rejects with an exception.
		return min + random.nextInt(max - min + 1);
	}
}
