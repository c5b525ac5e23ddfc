/*
 * Pooled bullet that is never drawn itself. Each time it passes through a target, onThrough plays
 * the hit effect at its current position, as long as effected is set. Instances cycle through the
 * static pool via obtain and free.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.effekseer.EffekUtilT;

public class LaserNoneT extends BaseBulletT {

	public static final LaserNonePool pool = new LaserNonePool();

	public LaserNoneT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {
	}

	@Override
	public void onThrough() {
		if (effected) {
			// The same hit effect object is moved and replayed on each pass, one time for every
			// target the bullet goes through.
			ParticleEffekseer hited = EffekUtilT.get().hited;//开始绘制
			hited.transform.setTranslation(position);
			hited.play();
		}
	}

	public static class LaserNonePool extends Pool<LaserNoneT> {

		@Override
		protected LaserNoneT newObject() {
			return new LaserNoneT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static LaserNoneT obtain() {
		return pool.obtain();
	}

	public static void free(LaserNoneT bullet) {
		pool.free(bullet);
	}

}
