/*
 * Pooled spear bullet using the spear model and the COLOR shader tag, which plays the hit_eff
 * effect where it collides when effects are enabled.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class SpearA extends BaseBulletA {
	public static final SpearPool pool = new SpearPool();

	public static class SpearPool extends Pool<SpearA> {
		@Override
		protected SpearA newObject() {
			SpearA item = new SpearA(model, 0, 0, 0);
			// COLOR rather than UNIT, unlike the other model-based bullets here.
			item.userData = ShaderType.COLOR;
			return item;
		}
	}

	public static final Model model = VGame.game.getModel(R.model.spear);

	public SpearA(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}

	@Override
	public void onCollision(int lineType) {
		// This handler does not hide the spear, unlike the grenade and laser handlers.
		if (effected) {
			ParticleEffekseer hit_eff = EffekUtilA.get().hit_eff;
			hit_eff.transform.setTranslation(position);
			hit_eff.play();
		}
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static SpearA obtain() {
		return pool.obtain();
	}

	public static void free(SpearA bullet) {
		pool.free(bullet);
	}

}
