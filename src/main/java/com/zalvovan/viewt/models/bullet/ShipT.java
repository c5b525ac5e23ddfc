/*
 * Pooled bullet drawn with the shared ship model at a tenth of its size. Each time it passes
 * through something, onThrough plays the small water effect at its position while effected is set.
 * It does not change visibility, so it keeps going after each pass.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

public class ShipT extends BaseBulletT {

	public static final InnerPool pool = new InnerPool();
	/**
	 * Loaded once during class initialisation, which needs VGame.game to be ready; every pooled
	 * ship shares it.
	 */
	public static final Model sharedModel = VGame.game.getModel(R.model.ship);

	public ShipT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		scale(0.1f);
	}

	@Override
	public void onThrough() {
		if (effected) {
			ParticleEffekseer smallWater = EffekUtilT.get().smallWater;//开始绘制
			smallWater.transform.setTranslation(position);
			smallWater.play();
		}
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static class InnerPool extends Pool<ShipT> {

		@Override
		protected ShipT newObject() {
			ShipT bullet = new ShipT(sharedModel, 0, 0, 0);
			// Set only when the pool builds the instance, so reused ships keep the UNIT shader
			// type.
			bullet.userData = ShaderType.UNIT;
			return bullet;
		}

	}

	public static ShipT obtain() {
		return pool.obtain();
	}

	public static void free(ShipT bullet) {
		pool.free(bullet);
	}

}
