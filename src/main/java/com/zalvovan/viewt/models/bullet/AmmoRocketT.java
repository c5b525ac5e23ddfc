/*
 * A rocket bullet drawn with the ammo_rocket model at scale 8 and recycled through a static pool.
 * On collision it plays an explosion sound and the boom particle when effected, then hides.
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
 * 火箭弹
 */
public class AmmoRocketT extends BaseBulletT {

	public static final AmmoRocketPool pool = new AmmoRocketPool();
	/**
	 * Loaded during class initialisation, so VGame.game must already exist when AmmoRocketT is
	 * first touched.
	 */
	public static final Model model = VGame.game.getModel(R.model.ammo_rocket);

	public AmmoRocketT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// scale also multiplies the hit radius, so 0.5 becomes 4.
		this.scale(8);
	}

	@Override
	public void onCollision(int visibleTime) {
		if (this.effected) {
			//sound
			VGame.game.playSound("audio/explode/explode.mp3", this.position);
			ParticleEffekseer eff = EffekUtilT.get().boom;
			eff.transform.setTranslation(this.position);
			eff.play();
		}
		// Hiding happens even without effects; pointDo or aoeDo has already cleared alive before
		// calling this.
		this.visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static AmmoRocketT obtain() {
		return pool.obtain();
	}

	public static void free(AmmoRocketT b) {
		pool.free(b);
	}

	public static class AmmoRocketPool extends Pool<AmmoRocketT> {

		@Override
		protected AmmoRocketT newObject() {
			AmmoRocketT result = new AmmoRocketT(model, 0, 0, 0);
			// Every pooled rocket carries the same ShaderType.UNIT tag, set once at creation and
			// kept across reuse.
			result.userData = ShaderType.UNIT;
			return result;
		}
	}

}
