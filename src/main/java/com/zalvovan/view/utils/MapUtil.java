/*
 * Bounds checks and value decoding for map grids: world positions are checked on x and z against 0
 * to 96, grid cells against 0 to 23.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.math.Vector3;

public class MapUtil {
	/**
	 * y is not checked.
	 */
	public static boolean isOkPoint(Vector3 position) {
		if (position.x < 0) {
			return false;
		}
		if (position.x >= 96) {
			return false;
		}
		if (position.z < 0) {
			return false;
		}
		if (position.z >= 96) {
			return false;
		}
		return true;
	}

	/**
	 * Out-of-range cells are ignored instead of throwing.
	 */
	public static void remove(int[][] maze, int i, int j) {
		if (!isOkPoint(i, j)) {
			return;
		}
		maze[i][j] = 0;
	}
	public static boolean isOkPoint(int i, int j) {
		if (i < 0 || j < 0) {
			return false;
		}
		if (i >= 24) {
			return false;
		}
		if (j >= 24) {
			return false;
		}
		return true;
	}

	// value holds index * 100 + mid
	public static int parseIndex(int value) {
		// Integer division and remainder split the value; for example, 1205 gives index 12 and mid
		// 5.
		return value / 100;
	}

	public static int parseMid(int value) {
		return value % 100;
	}

}
