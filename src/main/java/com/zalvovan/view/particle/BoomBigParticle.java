/*
 * Plays a large reddish burst as pooled billboard particles. One eagerly built instance owns a
 * billboard batch bound to the shared camera and the particle pack texture. init builds a template
 * controller and the pool hands out copies of it; addEmitter starts a copy at a world position and
 * queues it, and render advances and draws queued controllers, recycling finished ones. init must
 * run before the first addEmitter, because the pool copies the template.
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

public class BoomBigParticle {
	/**
	 * Built when the class is first used, so the game's texture lookup and the camera must already
	 * exist by then.
	 */
	private static BoomBigParticle instance = new BoomBigParticle();
	private ParticleController pc;
	private Vector3 tmpVector = new Vector3();
	private Array<ParticleController> emitters = new Array<ParticleController>();
	/**
	 * As an inner class instance, this pool creates new controllers by copying this object's pc
	 * template.
	 */
	public final ParticleControllerPool pool = new ParticleControllerPool();

	private BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch();

	public BoomBigParticle() {
		billboardParticleBatch.setCamera(BaseCamera.get());
		TextureRegion tr = VGame.game.getTextureRegion2(R.packs.pre_particle);

		texture = tr.getTexture();

		billboardParticleBatch.setTexture(tr.getTexture());
		billboardParticleBatch.setUseGpu(true);
	}

	public static BoomBigParticle get() {
		return instance;
	}

	/**
	 * Has no initializer, so the value assigned in the constructor stands even though the field is
	 * declared after it.
	 */
	private Texture texture;

	public void init() {
		// Only the first call builds the template; later calls keep the one pooled copies came
		// from.
		if (pc == null) {
			pc = createBillboardController(new float[] { 1, 31f / 255f, 12f / 255 }, texture);
		}
	}

	public void addEmitter(float posx, float posy, float posz) {
		ParticleController cp = pool.obtain();
		// A reused controller is initialised and restarted before it is placed, so it replays from
		// the beginning.
		cp.init();
		cp.start();
		cp.setTranslation(tmpVector.set(posx, posy, posz));
		emitters.add(cp);

	}

	private ParticleController createBillboardController(float[] colors, Texture texture) {
		RegularEmitter emitter = new RegularEmitter();
		// Emits for 4000 ms with particles living up to 4000 ms, capped at two particles;
		// non-continuous, so the controller completes and render can recycle it.
		emitter.getDuration().setLow(4000);
		emitter.getEmission().setHigh(1000);
		emitter.getLife().setHigh(4000);
		emitter.setMaxParticleCount(2);
		emitter.setContinuous(false);
		PointSpawnShapeValue spawnShapeValue = new PointSpawnShapeValue();
		// The spawn point is offset by a random 0 to 1 on each axis from the emitter position.
		spawnShapeValue.xOffsetValue.setLow(0, 1);
		spawnShapeValue.xOffsetValue.setActive(true);
		spawnShapeValue.yOffsetValue.setLow(0, 1);
		spawnShapeValue.yOffsetValue.setActive(true);
		spawnShapeValue.zOffsetValue.setLow(0, 1);
		spawnShapeValue.zOffsetValue.setActive(true);
		SpawnInfluencer spawnInfluencer = new SpawnInfluencer(spawnShapeValue);
		ScaleInfluencer scaleInfluencer = new ScaleInfluencer();

		// Scale goes from 1 to 10 over the first tenth of life, then to 30 at the end; at 55% of
		// life it is 10 + 20 × 0.5 = 20.
		scaleInfluencer.value.setTimeline(new float[] { 0, .1f, 1 });
		scaleInfluencer.value.setScaling(new float[] { 1, 10, 30 });
		scaleInfluencer.value.setLow(0);
		scaleInfluencer.value.setHigh(1);

		ColorInfluencer.Single ci = new ColorInfluencer.Single();
		// Colour starts as the passed RGB, dims to grey 0.1 by a tenth of life, and ends black.
		float[] clrs = new float[] { colors[0], colors[1], colors[2], .1f, .1f, .1f, 0, 0, 0 };
		ci.colorValue.setColors(clrs);
		ci.colorValue.setTimeline(new float[] { 0f, .1f, 1f });
		ci.alphaValue.setHigh(1f);
		// Alpha fades in to 0.45 at 30% of life, drops to 0.25 by half life, then to 0; at 40% it
		// is 0.35.
		ci.alphaValue.setTimeline(new float[] { 0, .3f, .5f, 1f });
		ci.alphaValue.setScaling(new float[] { 0, .45f, .25f, 0 });

		DynamicsInfluencer dynamicsInfluencer = new DynamicsInfluencer();
		DynamicsModifier.BrownianAcceleration ba = new DynamicsModifier.BrownianAcceleration();

		// Random drift whose strength grows linearly over each particle's life toward its sampled
		// value.
		ba.strengthValue.setTimeline(new float[] { 0, 1 });
		ba.strengthValue.setScaling(new float[] { 0, 1f });
		ba.strengthValue.setHigh(80f);
		ba.strengthValue.setLow(1, 5);
		dynamicsInfluencer.velocities.add(ba);

		RegionInfluencer flame = new RegionInfluencer.Single(texture);
		return new ParticleController("boomBig", emitter, new BillboardRenderer(billboardParticleBatch), flame,
				spawnInfluencer, scaleInfluencer, ci, dynamicsInfluencer);
	}

	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		// With nothing queued, begin, end and the model batch submission are all skipped.
		if (emitters.size > 0) {
			billboardParticleBatch.begin();
			Iterator<ParticleController> it = emitters.iterator();
			while (it.hasNext()) {
				ParticleController p = it.next();
				if (p.isComplete()) {
					// Removing through the iterator lets the queue shrink while it is walked; the
					// finished controller returns to the pool for later addEmitter calls.
					it.remove();
					pool.free(p);
				} else {
					p.update();
					p.draw();
				}
			}
			billboardParticleBatch.end();
			// Comes after end, so the particles collected this frame are handed to the model batch
			// with the environment.
			modelBatch.render(billboardParticleBatch, environment);
		}
	}

	public void free(ParticleController cp) {
		// Resetting before pooling leaves no state from the controller's last run.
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
