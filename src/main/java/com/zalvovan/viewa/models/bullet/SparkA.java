/*
 * Pooled sphere-node bullet that draws nothing and on collision only plays a sound chosen from the
 * owner's mid value, then hides itself. Instances are recycled through the static pool.
 */
package com.zalvovan.viewa.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

import var3d.net.center.VGame;

public class SparkA extends BaseBulletA {
	public static final SparkPool pool = new SparkPool();

	public static class SparkPool extends Pool<SparkA> {
		@Override
		protected SparkA newObject() {
			return new SparkA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}

	public SparkA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	@Override
	public void onCollision(int lineType) {
		if (effected) {
			// owner is dereferenced whenever effects are on, so it must be set before a collision;
			// mid 16 and 20 get their own attack sounds and any other value gets the default hit
			// sound.
			if (owner.mid == 16) {
				VGame.game.playSound("audio/low/attack.mp3", position);
			} else if (owner.mid == 20) {
				VGame.game.playSound("audio/zombie/attack.mp3", position);
			} else {
				VGame.game.playSound("audio/fire/hit1.wav", position);
			}

		}
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static SparkA obtain() {
		return pool.obtain();
	}

	public static void free(SparkA bullet) {
		pool.free(bullet);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment) {

	}

}
