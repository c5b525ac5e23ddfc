/*
 * Builds six letters, each drawn uniformly from 26, so 26^6 names are possible and two players can
 * still get the same one.
 */
package com.zalvovan.view.utils;

/**
 * Suggests a player name for registration: lower-case ASCII letters, which the name checks of
 * DialogRegister accept.
 */
public class CharUtil {
	private static final String letters = "abcdefghijklmnopqrstuvwxyz";

	public static String getRandomName() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(letters.charAt(RandomUtil.nextInt(letters.length())));
		}
		return sb.toString();
	}
}
