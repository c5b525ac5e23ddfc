/*
 * Mutable, pooled grid coordinate used as a value key by the A* classes. Equality compares x and
 * y, and obtain and free reuse instances from one static pool instead of allocating new ones.
 */
package com.zalvovan.view.stages.findload.astar;

import com.badlogic.gdx.utils.Pool;

import java.util.Collection;

public class Coord implements Pool.Poolable{
	public int x;
	public int y;


	public Coord() {
	}
	public Coord (int x,int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int hashCode() {
		// The hash uses only y, so every coord in one row shares a hash: (3,5) and (9,5) both give
		// 36. Equal coords still hash alike.
		final int prime = 31;
		return prime + y;
	}
	@Override
	public String toString() {
		return "Coord [x=" + x + ", y=" + y + "]";
	}
	@Override
	public boolean equals(Object obj) {
		if(obj==null){
			return false;
		}
		if(obj instanceof Coord){
			final Coord other = (Coord) obj;
			return this.x==other.x&&this.y==other.y;
		}
		return false;
	}
	@Override
	public void reset() {
		x=0;
		y=0;
	}
	private static final CoordPool pool=new CoordPool();
	public static Coord obtain(){
		return pool.obtain();
	}
	
	public static Coord obtain(int x,int y){
		Coord coord= pool.obtain();
		coord.x=x;
		coord.y=y;
		return coord;
	}
	public static void free(Coord coord) {
		if(coord!=null){
			pool.free(coord);
		}
	}
	public static class CoordPool extends Pool<Coord>{

		@Override
		protected Coord newObject() {
			return new Coord();
		}
		
	}
	/**
	 * Returns every element to the pool but leaves the collection itself unchanged, so callers
	 * must not keep using those elements.
	 */
	public static void free(Collection<Coord> coords) {
		for(Coord c:coords){
			free(c);
		}
	}
}
