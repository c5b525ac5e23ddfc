/*
 * Holds the shared 24 by 24 base grid and the team start cells; games work on a row-by-row copy
 * and use isInCenterAround to keep placements off the starts.
 */
package com.zalvovan.view.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.List;

/**
 * The war map, read as base[i][j]. Every cell starts open: StageGame.createRandom scatters the
 * scenery, rewards and neutral units over it, away from the team centers.
 */
public class MapData {
	public static int[][] base = new int[24][24];

	/**
	 * Start cells of the teams, one per room seat.
	 */
	public static final List<Coord> centers = new MapHelper().createCenters();

	/**
	 * A copy the game can write into while base stays as it is.
	 */
	public static int[][] cloneArray() {
		int[][] ret = new int[base.length][];
		for (int i = 0; i < base.length; i++) {
			// Cloning each row, not only the outer array, keeps base's rows unshared; an int row
			// clone is a full copy.
			ret[i] = base[i].clone();
		}
		return ret;
	}

	/**
	 * True when (i,j) lies in the square of radius r around any center.
	 */
	public static boolean isInCenterAround(int i, int j, int r) {
		for (Coord c : centers) {
			// A square test: r = 1 covers the 3 by 3 block around a center, r = 0 only the center
			// itself.
			if (Math.abs(c.x - i) <= r && Math.abs(c.y - j) <= r) {
				return true;
			}
		}
		return false;
	}
}
