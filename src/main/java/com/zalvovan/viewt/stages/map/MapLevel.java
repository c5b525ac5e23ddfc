/*
 * A fastjson bean: data stays null until setData runs, and the array is kept, not copied.
 */
package com.zalvovan.viewt.stages.map;

/**
 * One level of the "mapdata" file, parsed by fastjson: its grid of cell values.
 */
public class MapLevel {
	private int[][] data;

	public int[][] getData() {
		return data;
	}

	public void setData(int[][] data) {
		this.data = data;
	}
}
