/*
 * An arrow bullet drawn with the arrow model at scale 0.2 and recycled through a static pool. On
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
 * 箭子弹
 */
public class ArrowT extends BaseBulletT {

	public static final ArrowPool pool = new ArrowPool();
	/**
	 * Loaded during class initialisation, so VGame.game must already exist when ArrowT is first
	 * used.
	 */
	public static final Model model = VGame.game.getModel(R.model.arrow);

	public ArrowT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		// Because 0.2 is below 0.5, scale uses 0.7 for the radius only, giving a hit radius of 0.5
		// * 0.7 = 0.35.
		this.scale(0.2f);
	}

	@Override
	public void onCollision(int visibleTime) {
		if (this.effected) {
			ParticleEffekseer eff = EffekUtilT.get().hit_eff;
			eff.transform.setTranslation(position);
			eff.play();
		}
		// Hides the arrow regardless of effected; alive was already cleared by pointDo or aoeDo.
		this.visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static ArrowT obtain() {
		return pool.obtain();
	}

	public static void free(ArrowT b) {
		pool.free(b);
	}

	public static class ArrowPool extends Pool<ArrowT> {

		@Override
		protected ArrowT newObject() {
			ArrowT result = new ArrowT(model, 0, 0, 0);
			result.userData = ShaderType.UNIT;
			return result;
		}
	}

}
