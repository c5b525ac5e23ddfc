/*
 * Pooled missile drawn with the shared missile model at half scale. On collision it plays the
 * explosion sound and then, depending on the inherited aoe flag, either the large boom effect or
 * the single-target hit effect. This happens only while effected is set, and the missile hides
 * itself after every collision.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

public class MissileT extends BaseBulletT {

	/**
	 * Private, unlike the other bullet pools, so callers can only reach it through obtain and
	 * free.
	 */
	private static final MissilePool pool = new MissilePool();
	public static final Model sharedModel = VGame.game.getModel(R.model.missile);

	public MissileT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		scale(0.5f);
	}

	@Override
	public void onCollision(int index) {
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			// With aoe set, the boom effect plays; without it, the hited effect plays, at the same
			// position and after the same sound.
			if (aoe) {
				ParticleEffekseer boom = EffekUtilT.get().boom;//开始绘制
				boom.transform.setTranslation(position);
				boom.play();
			} else {
				ParticleEffekseer hited = EffekUtilT.get().hited;//开始绘制
				hited.transform.setTranslation(position);
				hited.play();
			}
		}
		visible = false;
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static class MissilePool extends Pool<MissileT> {

		@Override
		protected MissileT newObject() {
			MissileT bullet = new MissileT(sharedModel, 0, 0, 0);
			// Set only once, when the pool creates the instance, so every reused missile keeps the
			// UNIT shader type.
			bullet.userData = ShaderType.UNIT;
			return bullet;
		}

	}

	public static MissileT obtain() {
		return pool.obtain();
	}

	public static void free(MissileT bullet) {
		pool.free(bullet);
	}
}
