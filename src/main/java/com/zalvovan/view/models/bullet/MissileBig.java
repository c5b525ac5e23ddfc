/*
 * Larger missile bullets on the same missile model, without the scale-down, and with their own
 * pool. They end in two ways: by hitting a target through onCollision, or, as checked on each
 * render, by dropping below height 1 while alive. Both ways play the explosion sound and, when
 * buffType is 0 or more, a particle effect chosen by fireEffek.
 */
package com.zalvovan.view.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.effekseer.EffekUtil;

import var3d.net.center.VGame;

public class MissileBig extends BaseBullet {
	private final static MissilePool pool = new MissilePool();
	public final static Model model_3 = VGame.game.getModel(R.model.missile);

	public MissileBig(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}

	@Override
	public void render(ModelBatch mb, Environment env, float deltaTime) {
		super.render(mb, env, deltaTime);
		if (effected) {
			// Here only visible is cleared; alive keeps its value.
			if (alive && position.y < 1) {
				VGame.game.playSound("audio/explode/explode.mp3", position);
				if (buffType >= 0) {
					fireEffek();
				}
				visible = false;
			}
		}
	}

	public void onCollision(int tick) {
		transform.getTranslation(position);
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			if (buffType >= 0) {
				fireEffek();
			}
		}
		// Clears alive as well as hiding, unlike the other bullets' onCollision.
		alive = false;
		visible = false;
	}

	private void fireEffek() {
		// buffType 0 picks the water effect; any other value reaching here, 1 or more, picks boom.
		if (buffType == 0) {
			ParticleEffekseer water = EffekUtil.get().water;
			water.transform.setTranslation(position);
			water.play();
		} else {
			ParticleEffekseer boom = EffekUtil.get().boom;
			boom.transform.setTranslation(position);
			boom.play();
		}
	}

	@Override
	public void free() {
		super.free();
		pool.free(this);
	}

	public static MissileBig obtain() {
		return pool.obtain();
	}

	public static void free(MissileBig missile) {
		pool.free(missile);
	}

	public static class MissilePool extends Pool<MissileBig> {
		@Override
		protected MissileBig newObject() {
			final MissileBig obj = new MissileBig(model_3, 0, 0, 0);
			obj.userData = ShaderType.UNIT;
			return obj;
		}
	}
}
