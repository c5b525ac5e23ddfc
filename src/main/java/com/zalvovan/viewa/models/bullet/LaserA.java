/*
 * Pooled sphere-node bullet that draws no mesh and only moves the laser effect to its position on
 * each render while effects are on. A collision plays laserHit at the impact point and hides the
 * bullet; free() hands it back to the static pool.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class LaserA extends BaseBulletA {
	public static final LaserZPool pool = new LaserZPool();
	public static class LaserZPool extends Pool<LaserA> {
		@Override
		protected LaserA newObject() {
			return new LaserA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}
	
	
	
	public LaserA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	
	
	@Override
	public void free() {
		pool.free(this);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		if (effected) {
			// Only the translation changes, so any rotation or scale on the effect transform is
			// kept.
			EffekUtilA.get().laser.transform.setTranslation(position.x, position.y, position.z);
		}
	}
	@Override
	public void onCollision(int lineType) {
		if (effected) {
			ParticleEffekseer laserHit = EffekUtilA.get().laserHit;
			laserHit.transform.setTranslation(position);
			laserHit.play();
		}
	    // Cleared outside the effected check, so it applies on every collision.
	    visible = false;
	}
	
	public static LaserA obtain() {
		return pool.obtain();
	}
	
	public static void free(LaserA bullet) {
		pool.free(bullet);
	}
	
}
