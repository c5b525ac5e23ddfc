/*
 * Pooled bullet drawn with the ship model shrunk to a tenth and tagged with the UNIT shader, which
 * plays the smallWater effect at its position each time it passes through a target while effects
 * are on.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class ShipA extends BaseBulletA {
	public static final InnerPool pool = new InnerPool();

	public static class InnerPool extends Pool<ShipA> {
		@Override
		protected ShipA newObject() {
			ShipA item = new ShipA(model, 0, 0, 0);
			item.userData = ShaderType.UNIT;
			return item;
		}
	}

	public static final Model model = VGame.game.getModel(R.model.ship);

	public ShipA(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// Applied at construction, so each pooled instance is scaled exactly once.
		scale(0.1f);
	}

	@Override
	public void onThrough() {
		// Visibility is left untouched, so the ship stays visible after each pass-through.
		if (effected) {
			ParticleEffekseer smallWater = EffekUtilA.get().smallWater;
			smallWater.transform.setTranslation(position);
			smallWater.play();
		}
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static ShipA obtain() {
		return pool.obtain();
	}

	public static void free(ShipA bullet) {
		pool.free(bullet);
	}

}
