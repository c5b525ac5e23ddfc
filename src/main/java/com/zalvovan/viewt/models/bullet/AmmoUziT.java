/*
 * An Uzi bullet drawn with the bullet model at scale 10 and recycled through a static pool. On
 * collision it plays the hit_eff particle when effected, then hides.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

/**
 * 乌兹子弹
 */
public class AmmoUziT extends BaseBulletT {

	public static final AmmoUziPool pool = new AmmoUziPool();
	/**
	 * Loaded during class initialisation, so VGame.game must already exist when AmmoUziT is first
	 * used.
	 */
	public static final Model model = VGame.game.getModel(R.model.bullet);

	public AmmoUziT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// scale multiplies the hit radius too, so 0.5 becomes 5.
		this.scale(10);
	}

	@Override
	public void onCollision(int visibleTime) {
		if (this.effected) {
			ParticleEffekseer eff = EffekUtilT.get().hit_eff;
			eff.transform.setTranslation(position);
			eff.play();
		}
		// Hides the bullet regardless of effected; alive has already been cleared by the caller.
		this.visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static AmmoUziT obtain() {
		return pool.obtain();
	}

	public static void free(AmmoUziT b) {
		pool.free(b);
	}

	public static class AmmoUziPool extends Pool<AmmoUziT> {

		@Override
		protected AmmoUziT newObject() {
			AmmoUziT result = new AmmoUziT(model, 0, 0, 0);
			// The userData tag is set once at creation and survives pool reuse, since reset does
			// not touch it.
			result.userData = ShaderType.UNIT;
			return result;
		}
	}

}
