/*
 * Plays a smaller reddish burst as pooled billboard particles, built the same way as the large
 * burst but with gentler scale and alpha curves. A single instance holds a camera-bound billboard
 * batch with the particle pack texture. init makes a template controller that the pool copies;
 * addEmitter starts a copy at a position, and render updates, draws and recycles the queued
 * copies. Call init before addEmitter, since the pool copies the template.
 */
package com.zalvovan.view.particle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ColorInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.DynamicsInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.DynamicsModifier;
import com.badlogic.gdx.graphics.g3d.particles.influencers.RegionInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ScaleInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.SpawnInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.renderers.BillboardRenderer;
import com.badlogic.gdx.graphics.g3d.particles.values.PointSpawnShapeValue;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.view.stages.base.BaseCamera;

import java.util.Iterator;

import var3d.net.center.VGame;

public class BoomParticle {
	/**
	 * Created on first use of the class, so the game's texture lookup and the camera must be ready
	 * at that point.
	 */
	private static BoomParticle instance = new BoomParticle();
	private ParticleController pc;
	private Vector3 tmpVector = new Vector3();
	private Array<ParticleController> emitters = new Array<ParticleController>();
	/**
	 * Inner class pool, so its new controllers are copies of this instance's pc.
	 */
	public final ParticleControllerPool pool = new ParticleControllerPool();

	private BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch();

	public BoomParticle() {

		billboardParticleBatch.setCamera(BaseCamera.get());
		TextureRegion tr = VGame.game.getTextureRegion2(R.packs.pre_particle);

		texture = tr.getTexture();

		billboardParticleBatch.setTexture(tr.getTexture());
		billboardParticleBatch.setUseGpu(true);
	}

	public static BoomParticle get() {
		return instance;
	}

	/**
	 * Assigned in the constructor; with no initializer, that assignment is kept despite the field
	 * being declared later.
	 */
	private Texture texture;

	public void init() {
		// The template is built once; repeat calls leave it in place.
		if (pc == null) {
			pc = createBillboardController(new float[] { 1, 31f / 255f, 12f / 255 }, texture);
		}
	}

	public void addEmitter(float posx, float posy, float posz) {
		ParticleController cp = pool.obtain();
		// init and start rewind a pooled copy before it is moved to the new position and queued.
		cp.init();
		cp.start();
		cp.setTranslation(tmpVector.set(posx, posy, posz));
		emitters.add(cp);

	}

	private ParticleController createBillboardController(float[] colors, Texture texture) {
		RegularEmitter emitter = new RegularEmitter();
		// 4000 ms of emission, particle life up to 4000 ms and at most two particles;
		// non-continuous, so isComplete eventually turns true.
		emitter.getDuration().setLow(4000);
		emitter.getEmission().setHigh(1000);
		emitter.getLife().setHigh(4000);
		emitter.setMaxParticleCount(2);
		emitter.setContinuous(false);
		PointSpawnShapeValue spawnShapeValue = new PointSpawnShapeValue();
		// The spawn point sits at a random 0 to 1 offset per axis from the emitter position.
		spawnShapeValue.xOffsetValue.setLow(0, 1);
		spawnShapeValue.xOffsetValue.setActive(true);
		spawnShapeValue.yOffsetValue.setLow(0, 1);
		spawnShapeValue.yOffsetValue.setActive(true);
		spawnShapeValue.zOffsetValue.setLow(0, 1);
		spawnShapeValue.zOffsetValue.setActive(true);
		SpawnInfluencer spawnInfluencer = new SpawnInfluencer(spawnShapeValue);
		ScaleInfluencer scaleInfluencer = new ScaleInfluencer();

		// Scale grows linearly from 1 to 20 over life; at half life it is 1 + 19 × 0.5 = 10.5.
		scaleInfluencer.value.setTimeline(new float[] { 0, 1 });
		scaleInfluencer.value.setScaling(new float[] { 1, 20 });
		scaleInfluencer.value.setLow(0);
		scaleInfluencer.value.setHigh(1);

		ColorInfluencer.Single ci = new ColorInfluencer.Single();
		// Colour runs from the passed RGB to grey 0.1 at a tenth of life, ending near black at
		// 0.0001.
		float[] clrs = new float[] { colors[0], colors[1], colors[2], .1f, .1f, .1f, .0001f, .0001f, .0001f };
		ci.colorValue.setColors(clrs);
		ci.colorValue.setTimeline(new float[] { 0f, .1f, 1f });

		ci.alphaValue.setHigh(1f);
		ci.alphaValue.setTimeline(new float[] { 0, .3f, .5f, 1f });
		// Alpha peaks at 0.3 at 30% of life, falls to 0.15 by half life and fades out; at 40% it
		// is 0.225.
		ci.alphaValue.setScaling(new float[] { 0, .3f, .15f, 0 });

		DynamicsInfluencer dynamicsInfluencer = new DynamicsInfluencer();
		DynamicsModifier.BrownianAcceleration ba = new DynamicsModifier.BrownianAcceleration();

		// Brownian drift whose strength rises linearly over life up to its sampled value.
		ba.strengthValue.setTimeline(new float[] { 0, 1 });
		ba.strengthValue.setScaling(new float[] { 0, 1f });
		ba.strengthValue.setHigh(80f);
		ba.strengthValue.setLow(1, 5);
		dynamicsInfluencer.velocities.add(ba);

		RegionInfluencer flame = new RegionInfluencer.Single(texture);
		return new ParticleController("boom", emitter, new BillboardRenderer(billboardParticleBatch), flame,
				spawnInfluencer, scaleInfluencer, ci, dynamicsInfluencer);
	}

	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		// An empty queue skips the batch entirely, including the model batch call.
		if (emitters.size > 0) {
			billboardParticleBatch.begin();
			Iterator<ParticleController> it = emitters.iterator();
			while (it.hasNext()) {
				ParticleController p = it.next();
				if (p.isComplete()) {
					// The iterator's remove drops finished controllers mid-walk, and the pool
					// keeps them for reuse.
					it.remove();
					pool.free(p);
				} else {
					p.update();
					p.draw();
				}
			}
			billboardParticleBatch.end();
			// Follows end, so this frame's particles are passed to the model batch with the
			// environment.
			modelBatch.render(billboardParticleBatch, environment);
		}
	}

	public void free(ParticleController cp) {
		// Reset first so the pooled controller carries nothing from its previous burst.
		cp.reset();
		pool.free(cp);
	}

	public class ParticleControllerPool extends Pool<ParticleController> {
		@Override
		protected ParticleController newObject() {
			return pc.copy();
		}
	}
}
