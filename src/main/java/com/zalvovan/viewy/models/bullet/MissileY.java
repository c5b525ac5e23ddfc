/*
 * Pooled missile using the missile model, shrunk to 0.6 at construction. On impact it plays an
 * explosion sound and a blast for aoe shots or a hit effect otherwise, then hides.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class MissileY extends BaseBulletY{

	public static final Model model_3;

	static {
		model_3 = VGame.game.getModel(R.model.missile);
	}

	private static final MissilePool pool = new MissilePool();

	public MissileY(Model model, float x, float y, float z){
		super(model,x,y,z);

		// Runs once per pooled object, so radius shrinks from 0.5 to 0.3, and reset does not
		// restore it.
		scale(0.6f);
	}
	
	@Override
	public void onCollision(int base) {
		if(effected){
			VGame.game.playSound("audio/explode/explode.mp3", position);
			if (aoe) {
				//火焰
				ParticleEffekseer boom = EffekUtilY.get().boom;
				boom.transform.setTranslation(position);
				boom.play();
			} else {
				ParticleEffekseer hited = EffekUtilY.get().hited;
				hited.transform.setTranslation(position);
				hited.play();
			}
		}
		// Hides even with effects off; alive is cleared by the caller.
		visible = false;
	}
	
	public static class MissilePool extends Pool<MissileY> {
		@Override
		protected MissileY newObject () {
			MissileY obj=new MissileY(model_3,0, 0, 0);
			return obj;
		}
	};
	
	@Override
	public void free(){
		pool.free(this);
	}
	
	public static MissileY obtain() {
		return pool.obtain();
	}

	public static void free(MissileY taction) {
		pool.free(taction);
	}

}
