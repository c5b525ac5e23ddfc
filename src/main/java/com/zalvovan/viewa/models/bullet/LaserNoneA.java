/*
 * Pooled sphere-node bullet that renders nothing and reacts only when passing through a target,
 * playing the hited effect at its position if effects are enabled. Construction, obtain and free
 * follow the same static-pool pattern as the other bullets.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class LaserNoneA extends BaseBulletA {
	public static final LaserNonePool pool = new LaserNonePool();
	public static class LaserNonePool extends Pool<LaserNoneA> {
		@Override
		protected LaserNoneA newObject() {
			return new LaserNoneA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}
	
	
	
	public LaserNoneA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	
	
	@Override
	public void free() {
		pool.free(this);
	}
	/**
	 * Empty, so the bullet is invisible in flight; onThrough is the only thing here that shows
	 * anything on screen.
	 */
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
	}
	@Override
	public void onThrough() {
		if (effected) {
			ParticleEffekseer hited = EffekUtilA.get().hited;
			hited.transform.setTranslation(position);
			hited.play();
		}
	}
	
	public static LaserNoneA obtain() {
		return pool.obtain();
	}
	
	public static void free(LaserNoneA bullet) {
		pool.free(bullet);
	}
	
}
