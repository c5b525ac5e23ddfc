/*
 * An orbiting-ball bullet made from the BaseModel "sphere" node. It never draws the model; render
 * only moves the magicMeteo particle to the bullet's position when effected. Instances are
 * recycled through a static pool.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.effekseer.EffekUtilT;

/**
 * 环绕球
 */
public class AroundT extends BaseBulletT {

	public static final AroundPool pool = new AroundPool();

	public AroundT(Model model, String rootNodeId, float x, float y, float z) {
		super(model, rootNodeId, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static AroundT obtain() {
		return pool.obtain();
	}

	public static void free(AroundT b) {
		pool.free(b);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float visibleTime) {
		// The particle is only repositioned here, not started, so it must already be playing for
		// the ball to show.
		if (this.effected) {
			// 更新位置
			ParticleEffekseer ball = EffekUtilT.get().magicMeteo;
			// Follows the position field, which fixedUpdate updates each tick through setPosition.
			ball.transform.setTranslation(position.x, position.y, position.z);
		}
	}

	public static class AroundPool extends Pool<AroundT> {

		@Override
		protected AroundT newObject() {
			// Every instance is created at the origin; the shooter sets the real position after
			// obtain.
			return new AroundT(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}

}
