/*
 * Pooled sphere-node bullet that draws no mesh; while effects are on, render keeps the red aura on
 * it at a height of at least 2, and passing through a target plays a fireball burst at its
 * position. Instances cycle through the static pool via obtain() and free().
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class FireBallNoneA extends BaseBulletA {
	public static final FireBallNonePool pool = new FireBallNonePool();
	public static class FireBallNonePool extends Pool<FireBallNoneA> {
		@Override
		protected FireBallNoneA newObject() {
			return new FireBallNoneA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}
	
	
	
	public FireBallNoneA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	@Override
	public void free() {
		pool.free(this);
	}
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		if (effected) {
			float y = position.y;
			// Floors the aura height: position.y of 0.5 places it at 2, while position.y of 3
			// leaves it at 3.
			if (y < 2) {
				y = 2;
			}
			EffekUtilA.get().aura_red.transform.setTranslation(position.x, y, position.z);
		}
	}
	@Override
	public void onThrough() {
		if (effected) {
			ParticleEffekseer fireball = EffekUtilA.get().fireball;
			// Unlike render, the burst uses the raw position without the height floor.
			fireball.transform.setTranslation(position);
			fireball.play();
		}
	}
	
	public static FireBallNoneA obtain() {
		return pool.obtain();
	}
	
	public static void free(FireBallNoneA bullet) {
		pool.free(bullet);
	}
	
}
