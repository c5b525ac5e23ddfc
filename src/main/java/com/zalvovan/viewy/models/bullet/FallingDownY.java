/*
 * Pooled falling projectile that draws no model and marks its path with periodic smoke, plus a
 * puff each time it passes through a target.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewy.effekseer.EffekUtilY;

public class FallingDownY extends BaseBulletY {
	
	private static final InnerPool pool = new InnerPool();
	
	public FallingDownY(Model model, String rootNode, float x, float y, float z) {
		super(model,rootNode, x,y,z);
	}
	
	public static class InnerPool extends Pool<FallingDownY> {
		@Override
		protected FallingDownY newObject () {
			return new FallingDownY(BaseModel.get(),"sphere", 0,0,0);
		}
	}
	
	@Override
	public void render(ModelBatch batch, Environment environment,float delta) {
		//用 yaw 计数，定时冒烟
		yaw++;
		if(yaw>120) yaw=0;
		if (effected) {
			//冒烟
			if (yaw % 30 == 0) {
				ParticleEffekseer smoke = EffekUtilY.get().smoke;
				smoke.transform.setTranslation(position);
				smoke.play();
			}
		}
	}
	
	@Override
	public void onThrough() {
		if(effected){
			ParticleEffekseer smoke = EffekUtilY.get().smoke;
			smoke.transform.setTranslation(position);
			smoke.play();
		}
	}
	
	@Override
	public void free(){
		pool.free(this);
	}
	
	public static FallingDownY obtain() {
		return pool.obtain();
	}

	public static void free(FallingDownY taction) {
		pool.free(taction);
	}

}
