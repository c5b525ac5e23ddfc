/*
 * Arrow bullets drawn with a shared arrow model scaled to 0.2, handed out and taken back through a
 * static pool. On a hit, the arrow reads its current transform position, plays a hit particle
 * effect there when effects are on, and then hides itself.
 */
package com.zalvovan.view.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.effekseer.EffekUtil;

import var3d.net.center.VGame;

public class Arrow extends BaseBullet {
	public final static ArrowPool pool = new ArrowPool();
	public final static Model arrowModel = VGame.game.getModel(R.model.arrow);
	public Arrow(Model model, float x, float y, float z) {
		super(model, x, y, z);
		scale(0.2f);
	}

	@Override
	public void onCollision(int tick) { 
		// Copy the translation out first so the effect plays where the arrow is now.
		transform.getTranslation(position);
		if (effected) {
			ParticleEffekseer hit_eff = EffekUtil.get().hit_eff;
			hit_eff.transform.setTranslation(position);
			hit_eff.play();
		}
		visible = false;
	}

	@Override
	public void free() {
		super.free();
		pool.free(this);
	}

	public static Arrow obtain() {
		return pool.obtain();
	}

	/**
	 * Returns the arrow to the pool without the super.free() step that the instance free() runs.
	 */
	public static void free(Arrow arrow) {
		pool.free(arrow);
	}

	public static class ArrowPool extends Pool<Arrow> {
		@Override
		protected Arrow newObject() {
			final Arrow obj = new Arrow(arrowModel, 0, 0, 0);
			obj.userData = ShaderType.UNIT;
			return obj;
		}
	}
}
