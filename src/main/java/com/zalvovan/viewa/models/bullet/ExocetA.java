/*
 * Pooled missile-style bullet drawn with the exocet model and the UNIT shader tag, which trails
 * smoke while flying and plays an explosion sound and effect on collision. render draws the mesh
 * through the base class, then emits one smoke puff for each new aliveTime value. onCollision
 * picks the boom effect for area hits and the hited effect otherwise, then hides the bullet.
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

public class ExocetA extends BaseBulletA {
	private static final ExocetPool pool = new ExocetPool();
	public static class ExocetPool extends Pool<ExocetA> {
		@Override
		protected ExocetA newObject() {
			// Reads the static model only when the pool needs a new instance, after class
			// initialization has assigned it, so the pool can be declared first.
			ExocetA item = new ExocetA(model, 0, 0, 0);
			item.userData = ShaderType.UNIT;
			return item;
		}
	}
	
	public static final Model model = VGame.game.getModel(R.model.exocet);
	public ExocetA(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	private int vcount;
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		super.render(modelBatch, environment);
		
		// vcount holds the last aliveTime that produced smoke, so repeated renders at the same
		// aliveTime emit once; two renders while aliveTime stays 5 give a single puff.
		if (vcount != aliveTime) {
			vcount = aliveTime;
			ParticleEffekseer oneSmoke = EffekUtilA.get().oneSmoke;
			// setToTranslation resets the whole transform to a pure translation, dropping any
			// earlier rotation or scale on the effect.
			oneSmoke.transform.setToTranslation(position);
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
			}else {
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
	
	public static ExocetA obtain() {
		return pool.obtain();
	}
	
	public static void free(ExocetA bullet) {
		pool.free(bullet);
	}
	
}
