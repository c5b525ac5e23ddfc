/*
 * Invisible bullets made from the "sphere" part of the shared base model: render and renderShadow
 * are empty, so nothing is drawn or shadowed. A hit only plays a hit sound at the current position
 * when effects are on, then hides the spark. Pooling works as in the other bullets.
 */
package com.zalvovan.view.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

import var3d.net.center.VGame;

public class Spark extends BaseBullet {
	public final static SparkPool pool = new SparkPool();

	public Spark(Model model, String subMesh, float x, float y, float z) {
		super(model, subMesh, x, y, z);
	}

	@Override
	public void onCollision(int tick) {
		transform.getTranslation(position);
		if (effected) {
			VGame.game.playSound("audio/fire/hit1.wav", position);
		}
		visible = false;
	}

	@Override
	public void free() {
		super.free();
		pool.free(this);
	}

	public static Spark obtain() {
		return pool.obtain();
	}

	/**
	 * Returns the spark to the pool without the super.free() step of the instance free().
	 */
	public static void free(Spark arrow) {
		pool.free(arrow);
	}

	@Override
	public void render(ModelBatch mb, Environment env, float deltaTime) {

	}
	
	@Override
	public void renderShadow(ModelBatch shadowBatcher) {
		
	}

	public static class SparkPool extends Pool<Spark> {
		@Override
		protected Spark newObject() {
			final Spark obj = new Spark(BaseModel.get(), "sphere", 0, 0, 0);
			return obj;
		}
	}
}
