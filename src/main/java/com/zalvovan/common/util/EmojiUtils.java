package com.zalvovan.common.util;

/**
 * Names may hold only characters of the Basic Multilingual Plane; emoji lie above it.
 */
public class EmojiUtils {

	public static boolean isContainEmoji(String source) {
		return !removeEmoji(source).equals(source);
	}

	public static String removeEmoji(String source) {
		return source.replaceAll("[^\\u0000-\\uFFFF]", "");
	}
}
