/*
 * Missile bullets using the missile model at half scale. A private static pool means only obtain
 * and the free methods hand them out. On a hit, a missile reads its current position and, when
 * effects are on, plays an explosion sound and a hit effect there, then hides.
 */
package com.zalvovan.view.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.effekseer.EffekUtil;

import var3d.net.center.VGame;

public class Missile extends BaseBullet {
	private final static MissilePool pool = new MissilePool();
	/**
	 * The model is loaded when the class initializes, so VGame.game must already be set by then.
	 */
	public final static Model model_3 = VGame.game.getModel(R.model.missile);

	public Missile(Model model, float x, float y, float z) {
		super(model, x, y, z);
		scale(0.5f);
	}

	public void onCollision(int tick) {
		transform.getTranslation(position);
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer hited = EffekUtil.get().hited;
			hited.transform.setTranslation(position);
			hited.play();
		}
		visible = false;
	}

	@Override
	public void free() {
		super.free();
		pool.free(this);
	}

	public static Missile obtain() {
		return pool.obtain();
	}

	/**
	 * Skips the super.free() step of the instance free().
	 */
	public static void free(Missile missile) {
		pool.free(missile);
	}

	public static class MissilePool extends Pool<Missile> {
		@Override
		protected Missile newObject() {
			final Missile obj = new Missile(model_3, 0, 0, 0);
			obj.userData = ShaderType.UNIT;
			return obj;
		}
	}
}
