/*
 * A plain holder the search reads; getPathKey needs start and end set first, since it builds the
 * cache key from both.
 */
package com.zalvovan.view.stages.findload.astar;

/**
 * One search request: the grid read as maps[y][x], its width (columns) and hight (rows), and the
 * start and end nodes the caller sets before each search.
 */
public class MapInfo {
	public int[][] maps;
	public int width;
	public int hight;
	public Node start;
	public Node end;

	public MapInfo(int[][] maps, int width, int hight) {
		this.maps = maps;
		this.width = width;
		this.hight = hight;
	}

	public RoadKey getPathKey() {
		return RoadKey.toPathKey(start, end);
	}
}
