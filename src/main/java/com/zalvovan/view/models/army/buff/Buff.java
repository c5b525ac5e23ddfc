/*
 * Pooled timed effect. obtain fills type and duration on a Buff taken from the shared pool,
 * culculateEndFrameId turns duration into an absolute expiry frame, isExpire compares against it,
 * and free hands the object back.
 */
package com.zalvovan.view.models.army.buff;

import com.badlogic.gdx.utils.Pool;

public class Buff implements Pool.Poolable {
	
	public static final BuffPool pool = new BuffPool();
	
	public int type;
	public int duration;
	public int endFrameId;
	
	public Buff(){
		endFrameId = -1;
	}

	/**
	 * Call this before isExpire. Until then endFrameId is -1, so every frame from -1 up reads as
	 * expired. Example: now 100 and duration 30 give 130.
	 */
	public void culculateEndFrameId(int now){
		endFrameId = now + (int)duration;
	}
	
	public boolean isExpire(int now){
		return now >= endFrameId;
	}
	
	/**
	 * Restores the constructor's state, including endFrameId -1, so a reused Buff starts with no
	 * expiry scheduled.
	 */
	@Override
	public void reset() {
		this.type = 0;
		this.duration = 0;
		this.endFrameId = -1;
	}
	
	public static Buff obtain(int type,int duration){
		Buff buff = pool.obtain();
		buff.type = type;
		buff.duration = duration;
		return buff;
	}
	
	public static void free(Buff buff){
		pool.free(buff);
	}
	
	public static class BuffPool extends Pool<Buff>{
		@Override
		protected Buff newObject() {
			return new Buff();
		}
	}
}
