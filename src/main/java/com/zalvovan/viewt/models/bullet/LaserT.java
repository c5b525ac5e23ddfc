/*
 * Pooled laser bullet that keeps the laser effect at its position on every render. On collision it
 * plays the laserHit effect there, both only while effected is set, and then it hides itself.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.effekseer.EffekUtilT;

public class LaserT extends BaseBulletT {

	public static final LaserZPool pool = new LaserZPool();

	public LaserT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {
		if (effected) {
			// Replaces the base render, so the sphere model is never drawn; only the laser effect
			// is moved to follow the bullet.
			EffekUtilT.get().laser.transform.setTranslation(position.x, position.y, position.z);
		}
	}

	@Override
	public void onCollision(int index) {
		if (effected) {
			ParticleEffekseer laserHit = EffekUtilT.get().laserHit;//开始绘制
			laserHit.transform.setTranslation(position);
			laserHit.play();
		}
		// Runs whether or not effected is set, so the laser disappears on any collision.
		visible = false;
	}

	public static class LaserZPool extends Pool<LaserT> {

		@Override
		protected LaserT newObject() {
			return new LaserT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static LaserT obtain() {
		return pool.obtain();
	}

	public static void free(LaserT bullet) {
		pool.free(bullet);
	}

}
