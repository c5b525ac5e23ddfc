/*
 * Pooled sphere-node bullet whose render draws no mesh and only moves the laserFire effect along
 * with it. On collision it plays the fire effect at the impact point when effects are enabled,
 * then hides itself; free() returns it to the shared pool.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class FireA extends BaseBulletA {
	
	public static final FirePool pool = new FirePool();
	public static class FirePool extends Pool<FireA> {
		@Override
		protected FireA newObject() {
			return new FireA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}
	
	
	
	public FireA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	
	@Override
	public void free() {
		pool.free(this);
	}
	
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		if (effected) {
			EffekUtilA.get().laserFire.transform.setTranslation(position.x, position.y, position.z);
		}
	}
	@Override
	public void onCollision(int lineType) {
		if (effected) {
			ParticleEffekseer fire = EffekUtilA.get().fire;
			fire.transform.setTranslation(position);
			fire.play();
		}
	    // Runs even when effected is false, so the bullet is hidden after every collision.
	    visible = false;
	}
	
	public static FireA obtain() {
		return pool.obtain();
	}
	
	public static void free(FireA fire) {
		pool.free(fire);
	}
	
}
