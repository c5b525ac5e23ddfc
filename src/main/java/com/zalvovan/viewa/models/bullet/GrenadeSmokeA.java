/*
 * Pooled grenade bullet drawn with the grenadeSmoke model scaled by 8, which on collision plays
 * the explosion sound and the boom effect at its position when effects are on, then hides itself
 * whether or not they are.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class GrenadeSmokeA extends BaseBulletA {
	public static final GrenadeSmokePool pool = new GrenadeSmokePool();

	public static class GrenadeSmokePool extends Pool<GrenadeSmokeA> {
		@Override
		protected GrenadeSmokeA newObject() {
			return new GrenadeSmokeA(model, 0, 0, 0);
		}
	}

	public static final Model model = VGame.game.getModel(R.model.grenadeSmoke);

	public GrenadeSmokeA(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// Scaling happens only when the pool builds a new instance; reused instances keep it
		// without being rescaled.
		scale(8f);
	}

	@Override
	public void onCollision(int lineType) {
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer boom = EffekUtilA.get().boom;
			boom.transform.setTranslation(position);
			boom.play();
		}
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static GrenadeSmokeA obtain() {
		return pool.obtain();
	}

	public static void free(GrenadeSmokeA bullet) {
		pool.free(bullet);
	}

}
