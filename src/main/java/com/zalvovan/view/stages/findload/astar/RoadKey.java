/*
 * Map key for a path between two coordinates, compared by the values of its start and end coords.
 * Keys can come from a static pool or be built directly.
 */
package com.zalvovan.view.stages.findload.astar;

import com.badlogic.gdx.utils.Pool;

public class RoadKey implements Pool.Poolable{
	public Coord start,end;
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines end, then start: start (1,2) and end (4,5) hash as (31+36)*31+33 = 2110.
		int result = prime+((end == null) ? 0 : end.hashCode());
		return result * prime + ((start == null) ? 0 : start.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RoadKey other = (RoadKey) obj;
		if (end == null) {
			if (other.end != null)
				return false;
		} else if (!end.equals(other.end))
			return false;
		if (start == null) {
			if (other.start != null)
				return false;
		} else if (!start.equals(other.start))
			return false;
		return true;
	}

	
	public static final RoadKeyPool pool = new RoadKeyPool();

	@Override
	public String toString() {
		return "RoadKey [start=" + start + ", end=" + end + "]";
	}
	
	public static RoadKey toPathKey(Node n1,Node n2) {
		RoadKey key = RoadKey.obtain();
		// Stores the nodes' own coord objects, so later changes to those coords also change this
		// key and its hash.
		key.start=n1.coord;
		key.end=n2.coord;
		return key;
	}
	/**
	 * 从对象池获取
	 */
	public static RoadKey obtain() {
		return pool.obtain();
	}

	/**
	 * 回收
	 */
	public static void free(RoadKey pathKey) {
		pool.free(pathKey);
	}
	public static void main(String[] args) {
		// Builds two nodes with equal coords, makes a key from them, calls reset, and prints the
		// first coord, which reset leaves as Coord [x=1, y=1].
		Coord c1=new Coord(1, 1);
		Node f=new Node();
		f.coord=c1;
		
		Coord c2=new Coord(1, 1);
		Node f2=new Node();
		f2.coord=c2;

		RoadKey.toPathKey(f, f2).reset();
		System.out.println(f.coord);
	}
	public static RoadKey toPathKey(int i, int j, int fx, int fy) {
		// Allocated with new rather than taken from the pool, along with two new coords, so
		// freeing it adds a fresh key to the pool.
		RoadKey key=new RoadKey();
		key.start=new Coord();
		key.start.x=i;
		key.start.y=j;
		key.end=new Coord();
		key.end.x=fx;
		key.end.y=fy;
		return key;
	}
	/**
	 * Empty, so a pooled key keeps its start and end until they are overwritten.
	 */
	@Override
	public void reset() {
		
	}
	
	public static class RoadKeyPool extends Pool<RoadKey>{
		@Override
		protected RoadKey newObject() {
			return new RoadKey();
		}
		
	}
}
