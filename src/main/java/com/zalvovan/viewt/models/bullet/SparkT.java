/*
 * Pooled bullet with an empty render, so nothing is drawn for it. On collision, while effected is
 * set, it plays a hit sound at its position chosen by the owner's mid value, and it hides itself
 * in every case.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

import var3d.net.center.VGame;

public class SparkT extends BaseBulletT {

	public static final SparkPool pool = new SparkPool();

	public SparkT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void onCollision(int index) {
		if (effected) {
			// hit sound depends on the owner's model id
			if (owner.mid == 16) {
				// Owner mid 16 gets the low attack sound.
				VGame.game.playSound("audio/low/attack.mp3", position);
			} else if (owner.mid == 19) {
				// Owner mid 19 gets the zombie attack sound.
				VGame.game.playSound("audio/zombie/attack.mp3", position);
			} else {
				// Any other mid value falls back to hit1.wav.
				VGame.game.playSound("audio/fire/hit1.wav", position);
			}
		}
		// Set outside the effected check, so the spark always disappears after one collision.
		visible = false;
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {

	}

	public static class SparkPool extends Pool<SparkT> {

		@Override
		protected SparkT newObject() {
			return new SparkT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static SparkT obtain() {
		return pool.obtain();
	}

	public static void free(SparkT bullet) {
		pool.free(bullet);
	}

}
