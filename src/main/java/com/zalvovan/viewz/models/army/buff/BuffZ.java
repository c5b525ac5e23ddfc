/*
 * A pooled timed buff: obtain fills type and duration, culculateEndFrameId fixes the end frame,
 * and free returns it to the pool.
 */
package com.zalvovan.viewz.models.army.buff;

import com.badlogic.gdx.utils.Pool;

public class BuffZ implements Pool.Poolable{
	public int type;
	public int duration;
	/**
	 * Stays -1 until culculateEndFrameId runs, so isExpire is true for any frame from -1 up.
	 */
	public int endFrameId = -1;
	public void culculateEndFrameId(int startFrameId) {
		this.endFrameId = startFrameId + this.duration;
	}
	/**
	 * A buff starting at frame 100 with duration 30 expires from frame 130 on.
	 */
	public boolean isExpire(int fid) {
		return fid >= endFrameId;
	}
	public static final BuffPool pool = new BuffPool();
	
	@Override
	public void reset() {
		type = 0;
		duration = 0;
		endFrameId = -1;
	}
	public static BuffZ obtain(int type,int duration) {
		BuffZ buff = pool.obtain();
		buff.type = type;
		buff.duration = duration;
		return buff;
	}
	
	public static void free(BuffZ buff) {
		pool.free(buff);
	}
	public static class BuffPool extends Pool<BuffZ>{
		@Override
		protected BuffZ newObject() {
			return new BuffZ();
		}
	}

}
