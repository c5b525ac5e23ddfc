/*
 * Pooled, restartable walk over a path stored as coords, read from the last element toward index
 * 0; an index below 0 marks the walk as done.
 */
package com.zalvovan.view.stages.findload.astar;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Road implements Pool.Poolable {
	public Array<Coord> coords;
	public int index;
	public Road() {
		index=-1;
	}
	@Override
	public void reset() {
		// coords must be set before reset or free, because the pool calls reset on free. Example:
		// 3 coords give index 2, next steps to 1 and then 0, and after a third next isDone is
		// true.
		index=coords.size-1;
	}
	public void done() {
		index=-1;
	}
	public boolean isDone() {
		return index<0;
	}
	public Coord peek() {
		return coords.get(index);
	}
	public void next() {
		index--;
	}
	public static final RoadPool pool=new RoadPool();
	public static Road obtain() {
		return pool.obtain();
	}
	public static void free(Road road) {
		pool.free(road);
	}
	public static class RoadPool extends Pool<Road>{

		@Override
		protected Road newObject() {
			return new Road();
		}
		
	}
	@Override
	public Road clone() {
		Road road = obtain();
		road.coords=coords;
		road.reset();
		return road;
	}
}
