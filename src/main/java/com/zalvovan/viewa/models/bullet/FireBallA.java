/*
 * Pooled spinning fireball built from the fireball node of the shared base model and tagged with
 * the UNIT shader. Each render draws the mesh, advances a yaw counter that wraps after 120, emits
 * a fireball burst every 20 steps, keeps the fire effect on the ball and stops it sinking below
 * height 1.4. Passing through a target plays the hit_effx effect.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class FireBallA extends BaseBulletA {
	public static final String[] parentNodeIds = {
			"fireball"
	};
	private static final InnerPool pool = new InnerPool();
	public static class InnerPool extends Pool<FireBallA> {
		@Override
		protected FireBallA newObject() {
			return new FireBallA(BaseModel.get(), 0, 0, 0);
		}
	}
	
	
	
	public FireBallA(Model model, float x, float y, float z) {
		super(model, x, y, z, parentNodeIds);
		
	}
	@Override
	public void render(ModelBatch modelBatch, Environment environment) {
		super.render(modelBatch, environment);
		
		// Starting from 0 the counter runs 1..120 and then resets to 0, so bursts fire at 20, 40,
		// ..., 120 and again at 0, giving two bursts on back-to-back renders.
		yaw++;
		if (yaw > 120) {
			yaw = 0;
		}
		setYaw(yaw);
		
		
		if (effected) {
			if (yaw%20 == 0) {
				ParticleEffekseer fireball = EffekUtilA.get().fireball;
				fireball.transform.setTranslation(position);
				fireball.play();
			}
			
			EffekUtilA.get().fire.transform.setTranslation(position);
		}
		
		
		if (position.y < 1.4f) {
			// Clears the vertical part of dir and lifts the ball to 1.4, so a ball at y 0.9 is
			// placed back at 1.4 and moves level from there.
			dir.y = 0;
			setPosition(position.x, 1.4f, position.z);
		}
		
	}
	@Override
	public void onThrough() {
		if (effected) {
			ParticleEffekseer hit_effx = EffekUtilA.get().hit_effx;
			hit_effx.transform.setTranslation(position);
			hit_effx.play();
		}
	}
	@Override
	public void free() {
		pool.free(this);
	}
	
	public static FireBallA obtain() {
		FireBallA bullet = pool.obtain();
		// Set on every obtain, so fresh and reused instances both carry the UNIT tag.
		bullet.userData = ShaderType.UNIT;
		return bullet;
	}
	
	public static void free(FireBallA bullet) {
		pool.free(bullet);
	}
	
}
