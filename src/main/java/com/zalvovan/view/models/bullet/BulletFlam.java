/*
 * Flame-ball bullets made from the "sphere" part of the shared base model and pooled like the
 * other bullets. render draws nothing of the model itself. Instead it counts calls and, from the
 * twelfth on, replays a fireball effect two units above the ball on every fourth call. On a hit,
 * type 1 adds a fire effect.
 */
package com.zalvovan.view.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.models.BaseModel;

public class BulletFlam extends BaseBullet {
	public final static BulletFlamPool pool = new BulletFlamPool();
	public int type;
	public int count;

	public BulletFlam(Model model, String subMesh, float x, float y, float z) {
		super(model, subMesh, x, y, z);
	}

	public void reset() {
		super.reset();
		type = 0;
		// Zeroing count makes a reused ball wait twelve render calls again before its first
		// fireball.
		count = 0;
	}

	/**
	 * There is no super.render call, so only the effect shows.
	 */
	public void render(ModelBatch mb, Environment env, float deltaTime) {
		if (effected) {
			// count values 12, 16, 20 and so on trigger the effect; count grows even with effects
			// off.
			if (count > 11 && count % 4 == 0) {
				ParticleEffekseer fireball = EffekUtil.get().fireball;
				fireball.transform.setTranslation(position.x, position.y + 2, position.z);
				fireball.play();
			}
		}
		count++;
	}

	@Override
	public void onCollision(int tick) {
		if (effected) {
			if (type == 1) {
				ParticleEffekseer fire = EffekUtil.get().fire;
				fire.transform.setTranslation(position);
				fire.play();
			}
		}
		visible = false;
	}

	@Override
	public void free() {
		super.free();
		pool.free(this);
	}

	public static BulletFlam obtain() {
		return pool.obtain();
	}

	public static void free(BulletFlam arrow) {
		pool.free(arrow);
	}

	public static class BulletFlamPool extends Pool<BulletFlam> {
		@Override
		protected BulletFlam newObject() {
			final BulletFlam obj = new BulletFlam(BaseModel.get(), "sphere", 0, 0, 0);
			return obj;
		}
	}
}
