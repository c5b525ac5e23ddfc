/*
 * A bullet made from the BaseModel "sphere" node that never draws the model. When effected, render
 * moves a particle chosen by buffType: aura for DIZZY, aura_green for MOVE_SPEED_SLOW, and fire
 * for anything else, including -1. Instances are recycled through a static pool.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.army.buff.BuffTypeT;

/**
 * 火焰球
 */
public class BulletFlamT extends BaseBulletT {

	public static final BulletFlamPool pool = new BulletFlamPool();

	public BulletFlamT(Model model, String rootNodeId, float x, float y, float z) {
		super(model, rootNodeId, x, y, z);
	}

	@Override
	public void reset() {
		// Adds nothing beyond the base reset, so buffType returns to -1 and the fire particle is
		// used until a shooter sets it.
		super.reset();
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float visibleTime) {
		// Particles are only repositioned here, never started, so the chosen effect must already
		// be playing.
		if (this.effected) {
			if (this.buffType == BuffTypeT.DIZZY) {
				// The aura sits 2 above the bullet but never below 1. For example, y -0.5 gives
				// 1.5, and y -3 gives -1, which is raised to 1.
				float y = this.position.y + 2;
				if (y < 1) {
					y = 1;
				}
				// 更新位置
				ParticleEffekseer eff = EffekUtilT.get().aura;
				eff.transform.setTranslation(this.position.x, y, this.position.z);
				if (this.aoe) {
					// Matrix4.scl multiplies the existing scale and setTranslation does not undo
					// it, so aoe auras grow by 2% on every render call. After 35 calls they are
					// about twice the size.
					eff.transform.scl(1.02f);
				}
			} else if (this.buffType == BuffTypeT.MOVE_SPEED_SLOW) {
				float y = this.position.y + 2;
				if (y < 1) {
					y = 1;
				}
				// 更新位置
				ParticleEffekseer eff = EffekUtilT.get().aura_green;
				eff.transform.setTranslation(this.position.x, y, this.position.z);
				if (this.aoe) {
					eff.transform.scl(1.02f);
				}
			} else {
				// 更新位置
				ParticleEffekseer eff = EffekUtilT.get().fire;
				// The fire particle takes y + 2 with no lower bound, unlike the two auras.
				eff.transform.setTranslation(this.position.x, this.position.y + 2, this.position.z);
			}
		}
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static BulletFlamT obtain() {
		return pool.obtain();
	}

	public static void free(BulletFlamT b) {
		pool.free(b);
	}

	public static class BulletFlamPool extends Pool<BulletFlamT> {
		@Override
		protected BulletFlamT newObject() {
			return new BulletFlamT(BaseModel.get(), "sphere", 0, 0, 0);
		}
	}

}
