/*
 * Pooled bullet that keeps the laserFire effect at its position on every render. On collision it
 * plays the fire effect there and then hides itself. The effects are touched only while the
 * inherited effected flag is set.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.effekseer.EffekUtilT;

public class FireT extends BaseBulletT {

	public static final FirePool pool = new FirePool();

	public FireT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {
		if (effected) {
			// The base render is not called, so the sphere model is never drawn; only the effect's
			// translation changes each frame.
			EffekUtilT.get().laserFire.transform.setTranslation(position.x, position.y, position.z);
		}
	}

	@Override
	public void onCollision(int index) {
		if (effected) {
			ParticleEffekseer fire = EffekUtilT.get().fire;//开始绘制
			fire.transform.setTranslation(position);
			fire.play();
		}
		// Runs even when effected is false, so a bullet without effects still disappears after a
		// hit.
		visible = false;
	}

	public static class FirePool extends Pool<FireT> {

		@Override
		protected FireT newObject() {
			return new FireT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static FireT obtain() {
		return pool.obtain();
	}

	public static void free(FireT bullet) {
		pool.free(bullet);
	}

}
