/*
 * Pooled missile drawn with the exocet model that leaves a smoke puff each movement tick. When
 * effected, it plays an explosion sound and a blast or hit effect on impact. The model is loaded
 * once at class initialisation, and new pool instances get ShaderType.UNIT as userData.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class Exocet extends BaseBulletY {

	public static final Model model_3;

	static {
		model_3 = VGame.game.getModel(R.model.exocet);
	}

	private static final ExocetPool pool = new ExocetPool();

	public Exocet(Model model, float x, float y, float z){
		super(model,x,y,z);
	}

	/**
	 * Last aliveTime a puff was spawned for; since aliveTime drops once per fixedUpdate, render
	 * emits at most one puff per tick however often it runs. The puff is not gated by effected,
	 * and reset does not clear this counter.
	 */
	private int vcount;
	
	@Override
	public void render(ModelBatch batch, Environment environment,float delta) {
		super.render(batch, environment,delta);


			if (vcount != aliveTime) {
				vcount = aliveTime;
				//尾部烟雾
				ParticleEffekseer oneSmoke = EffekUtilY.get().oneSmoke;
				oneSmoke.transform.setTranslation(position);
				oneSmoke.play();
			}
	}
	
	@Override
	public void onCollision(int base) {
		if(effected){
			VGame.game.playSound("audio/explode/explode.mp3",position);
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
	
	public static class ExocetPool extends Pool<Exocet> {
		@Override
		protected Exocet newObject () {
			Exocet obj=new Exocet(model_3,0, 0, 0);
			obj.userData= ShaderType.UNIT;
			return obj;
		}
	};
	
	@Override
	public void free(){
		pool.free(this);
	}
	
	public static Exocet obtain() {
		return pool.obtain();
	}

	public static void free(Exocet taction) {
		pool.free(taction);
	}
	
	

}
