/*
 * Pooled grenade drawn with the shared grenade model at eight times its size. On collision it
 * plays the explosion sound and the water effect at its position while effected is set, and it
 * hides itself in every case.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

public class GrenadeT extends BaseBulletT {

	public static final GrenadePool pool = new GrenadePool();
	/**
	 * Loaded during class initialisation, which needs VGame.game to be ready; all pooled instances
	 * reuse it.
	 */
	public static final Model sharedModel = VGame.game.getModel(R.model.grenade);

	public GrenadeT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		scale(8);
	}

	@Override
	public void onCollision(int index) {
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer water = EffekUtilT.get().water;//开始绘制
			water.transform.setTranslation(position);
			water.play();
		}
		// Set outside the effected check, so the grenade always vanishes on collision.
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static class GrenadePool extends Pool<GrenadeT> {

		@Override
		protected GrenadeT newObject() {
			return new GrenadeT(sharedModel, 0, 0, 0);
		}

	}

	public static GrenadeT obtain() {
		return pool.obtain();
	}

	public static void free(GrenadeT bullet) {
		pool.free(bullet);
	}

}
