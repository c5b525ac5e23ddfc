/*
 * Pooled grenade bullet using the grenade model enlarged eightfold, which on collision plays the
 * explosion sound and water effect at its position when effects are on, then hides itself.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class GrenadeA extends BaseBulletA {
	public static final GrenadePool pool = new GrenadePool();

	public static class GrenadePool extends Pool<GrenadeA> {
		@Override
		protected GrenadeA newObject() {
			// Uses the static model assigned at class initialization; newObject runs only from
			// obtain, after that assignment.
			return new GrenadeA(model, 0, 0, 0);
		}
	}

	public static final Model model = VGame.game.getModel(R.model.grenade);

	public GrenadeA(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// Applied once per instance at construction, not on every obtain.
		scale(8f);
	}

	@Override
	public void onCollision(int lineType) {
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer water = EffekUtilA.get().water;
			water.transform.setTranslation(position);
			water.play();
		}
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static GrenadeA obtain() {
		return pool.obtain();
	}

	public static void free(GrenadeA bullet) {
		pool.free(bullet);
	}

}
