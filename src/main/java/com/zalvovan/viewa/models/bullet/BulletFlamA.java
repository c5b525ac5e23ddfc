/*
 * Pooled sphere-node bullet that draws no mesh of its own; each render instead pins one of several
 * particle effects to its position, chosen by buffType. Instances come from the shared pool
 * through obtain() and go back through free(), so an instance must not be used after it is freed.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class BulletFlamA extends BaseBulletA {
	/**
	 * Shared by all instances; obtain() reuses a freed bullet or builds a new one through
	 * newObject().
	 */
	public static final BulletFlamPool pool = new BulletFlamPool();
	public static class BulletFlamPool extends Pool<BulletFlamA> {
		@Override
		protected BulletFlamA newObject() {
			return new BulletFlamA(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}
	
	
	
	public BulletFlamA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	@Override
	public void reset() {
		super.reset();
		
	}
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		if (effected) {
			if (buffType == 1) {
				float y = position.y+2;
				// Keeps the aura at height 1 or more: position.y of -3 gives -1, which is raised
				// to 1, while position.y of 0 gives 2 and is kept.
				if (y < 1) {
					y = 1;
				}
				
				ParticleEffekseer aura = EffekUtilA.get().aura;
				aura.transform.setTranslation(position.x, y, position.z);
				// scl multiplies the existing transform, so the growth compounds on every render:
				// after 10 calls the scale is about 1.22 times its starting value.
				aura.transform.scl(1.02f);
			}else if (buffType == 0) {
				float y = position.y+2;
				if (y < 1) {
					y = 1;
				}
				
				ParticleEffekseer aura_green = EffekUtilA.get().aura_green;
				aura_green.transform.setTranslation(position.x, y, position.z);
				aura_green.transform.scl(1.02f);
			}else {
				
				// Any other buffType places the fire effect 2 above the bullet, with no lower
				// bound on height.
				EffekUtilA.get().fire.transform.setTranslation(position.x, position.y+2, position.z);
			}
		}
	}
	//高效回收
	@Override
	public void free() {
		pool.free(this);
	}
	
	public static BulletFlamA obtain() {
		return pool.obtain();
	}
	
	public static void free(BulletFlamA bullet) {
		pool.free(bullet);
	}
	
}
