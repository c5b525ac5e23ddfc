/*
 * Pooled bullet whose sphere model is never drawn, because render does not call the base render.
 * render only moves the red aura effect to follow the bullet, and onThrough plays the fireball
 * effect at its position. Both act only while the inherited effected flag is set.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.effekseer.EffekUtilT;

public class FireBallNoneT extends BaseBulletT {

	public static final FireBallNonePool pool = new FireBallNonePool();

	public FireBallNoneT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {
		if (effected) {
			float y = position.y;//位置过低
			// Keeps the aura at a height of at least 2, so a bullet at y = 0.5 shows its aura at y
			// = 2, while x and z still track the bullet.
			y = y < 2 ? 2 : y;
			EffekUtilT.get().aura_red.transform.setTranslation(position.x, y, position.z);
		}
	}

	@Override
	public void onThrough() {
		if (effected) {
			ParticleEffekseer fireball = EffekUtilT.get().fireball;//开始绘制
			fireball.transform.setTranslation(position);
			fireball.play();
		}
	}

	public static class FireBallNonePool extends Pool<FireBallNoneT> {

		@Override
		protected FireBallNoneT newObject() {
			// New instances start at the origin on the BaseModel.get() model with id "sphere";
			// obtain hands back a freed instance before building a new one.
			return new FireBallNoneT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static FireBallNoneT obtain() {
		return pool.obtain();
	}

	public static void free(FireBallNoneT bullet) {
		pool.free(bullet);
	}

}
