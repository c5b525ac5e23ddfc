/*
 * Pooled spark bullet that hides itself on any collision and, when effects are enabled, plays a
 * hit sound at its position. Instances are recycled through a libGDX Pool that creates a "sphere"
 * node at the origin only when none is free, and render draws nothing.
 */
package com.zalvovan.viewy.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

import var3d.net.center.VGame;

public class SparkY extends BaseBulletY {

	public static final SparkPool pool = new SparkPool();

	public SparkY(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	/**
	 * The collision type is ignored, and visible is cleared even when the sound is skipped.
	 */
	@Override
	public void onCollision(int type) {
		if (effected) {
			VGame.game.playSound("audio/fire/hit1.wav", position);
		}
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static SparkY obtain() {
		return pool.obtain();
	}

	public static void free(SparkY m) {
		pool.free(m);
	}

	public static class SparkPool extends Pool<SparkY> {

		@Override
		protected SparkY newObject() {
			SparkY m = new SparkY(BaseModel.get(), "sphere", 0, 0, 0);
			return m;
		}

	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float dt) {

	}
}
