/*
 * Pooled grenade drawn with the shared grenadeSmoke model at eight times its size. On collision it
 * plays the explosion sound and the boom effect at its position, but only while effected is set,
 * then always hides itself.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

public class GrenadeSmokeT extends BaseBulletT {

	public static final GrenadeSmokePool pool = new GrenadeSmokePool();
	/**
	 * Loaded once when the class initialises, so VGame.game must already exist before the first
	 * use; every instance the pool creates shares this model.
	 */
	public static final Model sharedModel = VGame.game.getModel(R.model.grenadeSmoke);

	public GrenadeSmokeT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// Applied in the constructor, so only when the pool builds a new instance.
		scale(8);
	}

	@Override
	public void onCollision(int index) {
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer boom = EffekUtilT.get().boom;//开始绘制
			boom.transform.setTranslation(position);
			boom.play();
		}
		// Hides the grenade whether or not any effect played.
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static class GrenadeSmokePool extends Pool<GrenadeSmokeT> {

		@Override
		protected GrenadeSmokeT newObject() {
			return new GrenadeSmokeT(sharedModel, 0, 0, 0);
		}

	}

	public static GrenadeSmokeT obtain() {
		return pool.obtain();
	}

	public static void free(GrenadeSmokeT bullet) {
		pool.free(bullet);
	}

}
