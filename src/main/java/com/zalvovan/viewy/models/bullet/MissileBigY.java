/*
 * Pooled heavy missile using the exocet model. It detonates on a collision, or while effected once
 * its height converted by FixedMath.toInt is under 100. Both paths play the explosion sound and,
 * when buffType is not negative, a frost or blast effect.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class MissileBigY extends BaseBulletY {

	public static final Model model_3;

	static {
		model_3 = VGame.game.getModel(R.model.exocet);
	}

	private static final MissilePool pool = new MissilePool();

	public MissileBigY(Model model, float x, float y, float z){
		super(model,x,y,z);
	}

	@Override
	public void render(ModelBatch batch, Environment environment,float delta) {
		super.render(batch, environment,delta);

			// This low-height burst hides the missile but leaves alive true, so movement and
			// scanning still decide when it ends; it repeats on every render call that meets the
			// condition.
			if (effected && alive && FixedMath.toInt(position.y) < 100) {
				VGame.game.playSound("audio/explode/explode.mp3", position);
				if (buffType >= 0) fireEffek();
				visible = false;
			}

	}
	
	@Override
	public void onCollision(int base) {
		if(effected){
			VGame.game.playSound("audio/explode/explode.mp3",position);

			if (buffType >= 0) fireEffek();
		}

		// Unlike the other subclasses, this clears alive itself.
		alive=false;
		visible = false;
	}

	private void fireEffek() {
		// buffType 0 gives the water effect and any other value the boom; callers skip this for
		// negative values such as the reset default -1.
		if(buffType==0){//冰冻
			ParticleEffekseer water = EffekUtilY.get().water;
			water.transform.setTranslation(position);
			water.play();
		}else{
			ParticleEffekseer boom = EffekUtilY.get().boom;
			boom.transform.setTranslation(position);
			boom.play();
		}
	}

	public static class MissilePool extends Pool<MissileBigY> {
		@Override
		protected MissileBigY newObject () {
			MissileBigY obj=new MissileBigY(model_3,0, 0, 0);
			return obj;
		}
	};
	
	@Override
	public void free(){
		pool.free(this);
	}
	
	public static MissileBigY obtain() {
		return pool.obtain();
	}

	public static void free(MissileBigY taction) {
		pool.free(taction);
	}

}
