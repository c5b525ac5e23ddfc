/*
 * Spawns short-lived, one-shot burning effects at world positions and draws them as billboards
 * that face the game camera. init() builds one template controller, and the inner pool hands out
 * copies of it. addEmitter starts a copy at a point and keeps it in the active list. render
 * updates and draws every active controller into one shared billboard batch, and returns finished
 * ones to the pool. init() must run before the first addEmitter, because the pool copies the
 * template and the template is null until then.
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

public class BurningParticle {

    /**
     * Created when the class is first used, so BaseCamera and VGame.game must already be usable by
     * then; get() returns this one object.
     */
    private static BurningParticle instance = new BurningParticle();
    /**
     * Template controller built by init(); every pooled controller is a copy of it.
     */
    private ParticleController pc;
    /**
     * Reused by every addEmitter call, so placing an effect allocates no new vector.
     */
    private Vector3 tmpVector = new Vector3();
    /**
     * Controllers currently playing; render removes each one once it reports complete.
     */
    private Array<ParticleController> emitters = new Array<ParticleController>();
    public final ParticleControllerPool pool = new ParticleControllerPool();
    /**
     * Shared by the template and every copy through their BillboardRenderer, so all active effects
     * are drawn in one begin/end pass.
     */
    private BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch();
    private Texture texture;

    public BurningParticle() {
        this.billboardParticleBatch.setCamera(BaseCamera.get());
        TextureRegion region = VGame.game.getTextureRegion2(R.packs.pre_particle);
        texture = region.getTexture();
        this.billboardParticleBatch.setTexture(region.getTexture());
        this.billboardParticleBatch.setUseGpu(true);
    }

    public static BurningParticle get() {
        return instance;
    }

    public void init() {
        // The guard keeps repeated calls from rebuilding the template; the color is full red,
        // 31/255 green and 12/255 blue, an orange red.
        if (pc == null)
            pc = createBillboardController(new float[]{255 / 255f, 31 / 255f, 12 / 255f}, texture);
    }

    public void addEmitter(float x, float y, float z) {
        // Reuses a freed controller when one exists, otherwise copies the template.
        ParticleController p = pool.obtain();
        // init and start make a reused, finished controller play again from the beginning.
        p.init();
        p.start();
        p.setTranslation(this.tmpVector.set(x, y, z));
        emitters.add(p);
    }

    private ParticleController createBillboardController(float[] c, Texture texture) {

        // One non-continuous cycle of 4000 and a life of 4000 per particle (milliseconds in
        // libGDX), with at most 2 particles alive, so the effect ends by itself and isComplete
        // then lets render recycle it.
        RegularEmitter regularEmitter = new RegularEmitter();
        regularEmitter.getDuration().setLow(4000);
        regularEmitter.getEmission().setHigh(1000);
        regularEmitter.getLife().setHigh(4000);
        regularEmitter.setMaxParticleCount(2);
        regularEmitter.setContinuous(false);

        PointSpawnShapeValue spawnShapeValue = new PointSpawnShapeValue();

        // Only the y offset is active, so particles start up to 1 unit away from the emitter along
        // y and exactly at its x and z.
        spawnShapeValue.xOffsetValue.setLow(0, 1);
        spawnShapeValue.xOffsetValue.setActive(false);

        spawnShapeValue.yOffsetValue.setLow(0, 1);
        spawnShapeValue.yOffsetValue.setActive(true);

        spawnShapeValue.zOffsetValue.setLow(0, 1);
        spawnShapeValue.zOffsetValue.setActive(false);
        SpawnInfluencer spawnInfluencer = new SpawnInfluencer(spawnShapeValue);

        ScaleInfluencer scaleInfluencer = new ScaleInfluencer();
        // Over each particle's life the scale curve rises from 1 to 10, so with a high of 1 a
        // particle grows to ten times its start size as it ages.
        scaleInfluencer.value.setTimeline(new float[]{0f, 1f});
        scaleInfluencer.value.setScaling(new float[]{1, 10});
        scaleInfluencer.value.setLow(0);
        scaleInfluencer.value.setHigh(1f);


        ColorInfluencer.Single colorInfluencer = new ColorInfluencer.Single();
        // Three color keys at 0, 0.05 and 1 of the life: the passed color at birth, almost black
        // by 5% (200 ms of a 4000 life) and black at the end.
        colorInfluencer.colorValue.setColors(new float[]{c[0], c[1], c[2], 0.01f, 0.01f, 0.01f, 0, 0, 0});
        colorInfluencer.colorValue.setTimeline(new float[]{0f, 0.05f, 1});

        colorInfluencer.alphaValue.setHigh(1);
        // Alpha peaks at 0.1 at 10% of life (400 ms), halves to 0.05 at 20% (800 ms) and fades to
        // 0 at the end, keeping the effect faint.
        colorInfluencer.alphaValue.setScaling(new float[]{0, 0.1f, 0.05f, 0});
        colorInfluencer.alphaValue.setTimeline(new float[]{0f, 0.1f, 0.2f, 1f});


        DynamicsInfluencer dynamicsInfluencer = new DynamicsInfluencer();
        DynamicsModifier.BrownianAcceleration brownianAcceleration = new DynamicsModifier.BrownianAcceleration();
        // Random jitter whose strength starts between 1 and 5 and scales toward 80 as the particle
        // ages, so motion gets more erratic late in life.
        brownianAcceleration.strengthValue.setTimeline(new float[]{0, 1});
        brownianAcceleration.strengthValue.setScaling(new float[]{0, 1});
        brownianAcceleration.strengthValue.setHigh(80);
        brownianAcceleration.strengthValue.setLow(1, 5);
        dynamicsInfluencer.velocities.add(brownianAcceleration);

        // The controller bundles the emitter, the renderer bound to the shared batch and the four
        // influencers; pooled copies are made from this whole set.
        ParticleController particleController = new ParticleController("burning", regularEmitter, new BillboardRenderer(
                billboardParticleBatch),
                new RegionInfluencer.Single(texture),
                spawnInfluencer,
                scaleInfluencer,
                colorInfluencer,
                dynamicsInfluencer
        );

        return particleController;
    }

    public void render(ModelBatch batch, Environment environment, float delta) {
        // Frames with no active effects skip the batch and the ModelBatch call entirely.
        if (emitters.size > 0) {
            billboardParticleBatch.begin();
            for (Iterator<ParticleController> it = emitters.iterator(); it.hasNext(); ) {
                ParticleController emitter = it.next();
                // Finished controllers are removed through the iterator so the loop keeps its
                // place, then go back to the pool for the next addEmitter.
                if (emitter.isComplete()) {
                    it.remove();
                    pool.free(emitter);
                } else {
                    emitter.update();
                    emitter.draw();
                }
            }
            // The billboard batch is ended before ModelBatch takes its render data; the ModelBatch
            // itself must already have been begun by the caller.
            billboardParticleBatch.end();
            batch.render(billboardParticleBatch, environment);
        }
    }

    /**
     * This path resets the controller before pooling it, while render pools finished controllers
     * directly.
     */
    public void free(ParticleController controller) {
        controller.reset();
        this.pool.free(controller);
    }

    /**
     * Inner, non-static class, so newObject can read this instance's template.
     */
    public class ParticleControllerPool extends Pool<ParticleController> {
        @Override
        protected ParticleController newObject() {
            return pc.copy();
        }
    }
}
