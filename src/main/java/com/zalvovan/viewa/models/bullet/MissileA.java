/*
 * Pooled missile bullet drawn with the missile model at 0.6 scale and the UNIT shader tag. Each
 * render draws the mesh through the base class and drops a smoke puff whenever aliveTime has moved
 * on since the last puff. On collision it plays the explosion sound, then the boom effect for area
 * hits or hited otherwise, and hides itself.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class MissileA extends BaseBulletA {
	private static final MissilePool pool = new MissilePool();

	public static class MissilePool extends Pool<MissileA> {
		@Override
		protected MissileA newObject() {
			// The shader tag is set when the pool creates the instance, not on each obtain.
			MissileA item = new MissileA(model, 0, 0, 0);
			item.userData = ShaderType.UNIT;
			return item;
		}
	}

	public static final Model model = VGame.game.getModel(R.model.missile);

	public MissileA(Model model, float x, float y, float z) {
		super(model, x, y, z);
		scale(0.6f);
	}

	private int vcount;

	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		super.render(modelBatch, environment);

		// vcount starts at 0, so there is no puff at aliveTime 0; at aliveTime 3 the first render
		// emits, and later renders still at 3 do not.
		if (vcount != aliveTime) {
			vcount = aliveTime;
			ParticleEffekseer oneSmoke = EffekUtilA.get().oneSmoke;
			// setTranslation changes only the position part, keeping the effect's rotation and
			// scale.
			oneSmoke.transform.setTranslation(position);
			oneSmoke.play();
		}
	}

	@Override
	public void onCollision(int lineType) {
		if (effected) {
			VGame.game.playSound("audio/explode/explode.mp3", position);
			if (aoe) {
				ParticleEffekseer boom = EffekUtilA.get().boom;
				boom.transform.setTranslation(position);
				boom.play();
			} else {
				ParticleEffekseer hited = EffekUtilA.get().hited;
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

	public static MissileA obtain() {
		return pool.obtain();
	}

	public static void free(MissileA bullet) {
		pool.free(bullet);
	}

}
