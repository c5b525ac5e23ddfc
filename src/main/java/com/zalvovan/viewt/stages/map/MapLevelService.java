/*
 * Loads level grids once from the first file in the internal "mapdata" folder, parsed as a JSON
 * array, and patches a fixed block in each. It keeps them in an eagerly created singleton, and
 * cloneArray triggers init lazily before returning a rotated copy of one grid.
 */
package com.zalvovan.viewt.stages.map;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class MapLevelService {
	private List<MapLevel> levels;
	private static MapLevelService ins = new MapLevelService();
	private MapLevelService() {
		
	}
	
	public static MapLevelService get() {
		return ins;
	}
	public boolean init() {
		// Once levels are loaded, repeat calls return true without reading the file again.
		if(levels != null && levels.size() > 0) {
			return true;
		}
		FileHandle[] files = Gdx.files.internal("mapdata").list();
		if(files == null || files.length == 0) {
			return false;
		}
		FileHandle file = files[0];
		byte[] bs = file.readBytes();
		levels = JSON.parseArray(new String(bs), MapLevel.class);
		
		for(MapLevel l : levels) {
			int[][] data = l.getData();
			// Writes a fixed block in rows 11 to 12 and columns 5 to 7, so every grid needs at
			// least 13 rows and 8 columns.
			data[11][5] = 1;
			data[11][6] = 1;
			data[11][7] = 1;
			data[12][5] = 1;
			data[12][6] = 6;
			data[12][7] = 1;
		}
		System.out.println("load map data size = " + this.levels.size());
		return this.levels.size() > 0;
	}
	
	public static void main(String[] args) {
		List<MapLevel> levels = new ArrayList<>();
		MapLevel l = new MapLevel();
		l.setData(new int[2][2]);
		levels.add(l);
		
		for(MapLevel lv : levels) {
			lv.getData()[0][0] = 6;
		}
		System.out.println(JSON.toJSONString(levels.get(0).getData(), true));
	}

	/** Copy of the level grid rotated by 180 degrees. */
	public int[][] cloneArray(int i) {
		if(levels == null || levels.size() == 0) {
			init();
		}
		int[][] data = this.levels.get(i).getData();
		// Uses the row count for both dimensions, so grids must be square. For example, with size
		// 3, data[0][1] moves to out[2][1].
		int size = data.length;
		int[][] out = new int[size][size];
		
		for(int x = 0;x < size;x++) {
			for(int z = 0;z < size;z++) {
				out[size-1-x][size-1-z] = data[x][z];
			}
		}
		return out;
	}
}
