/*
 * Pooled sphere-node bullet with an empty render, so it has no visible mesh or effect; everything
 * else is inherited from BaseBulletA, and instances are reused through the static pool.
 */
package com.zalvovan.viewa.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class PushNoneA extends BaseBulletA {
	public static final InnerPool pool = new InnerPool();
	public static class InnerPool extends Pool<PushNoneA> {
		@Override
		protected PushNoneA newObject() {
			return new PushNoneA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}
	
	public PushNoneA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	@Override
	public void free() {
		pool.free(this);
	}
	
	public static PushNoneA obtain() {
		return pool.obtain();
	}
	/**
	 * Same as calling free() on the instance itself; the bullet must not be touched afterwards.
	 */
	public static void free(PushNoneA pushNone) {
		pool.free(pushNone);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		
	}
	
}
