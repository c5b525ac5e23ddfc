/*
 * Plays brief spark bursts at world positions as billboard particles that face the game camera.
 * init() builds one template controller, and the inner pool copies it on demand. addEmitter starts
 * a copy at a given point and tracks it. render advances and draws all tracked copies into the
 * single shared batch, recycling those that have finished. Calling addEmitter before init() leaves
 * the pool nothing to copy, so init must come first.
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

public class SparkParticle {

    /**
     * Built on first use of the class, which reads BaseCamera and VGame.game, so both need to be
     * ready beforehand.
     */
    private static SparkParticle instance = new SparkParticle();
    /**
     * Set once by init(); the pool's newObject copies it.
     */
    private ParticleController pc;
    /**
     * Scratch vector shared by all addEmitter calls.
     */
    private Vector3 tmpVector = new Vector3();
    /**
     * Active sparks; render drops those that are complete.
     */
    private Array<ParticleController> emitters = new Array<ParticleController>();
    public final ParticleControllerPool pool = new ParticleControllerPool();
    /**
     * One batch serves the template and all its copies, drawn in a single pass per render.
     */
    private BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch();
    private Texture texture;

    public SparkParticle() {
        this.billboardParticleBatch.setCamera(BaseCamera.get());
        TextureRegion region = VGame.game.getTextureRegion2(R.packs.pre_particle);
        texture = region.getTexture();
        this.billboardParticleBatch.setTexture(region.getTexture());
        this.billboardParticleBatch.setUseGpu(true);
    }

    public static SparkParticle get() {
        return instance;
    }

    public void init() {
        // Only the first call builds the template; the start color is an orange red of 255, 31 and
        // 12 out of 255.
        if (pc == null)
            pc = createBillboardController(new float[]{255 / 255f, 31 / 255f, 12 / 255f}, texture);
    }

    public void addEmitter(float x, float y, float z) {
        // A pooled controller is reused when available, otherwise the template is copied.
        ParticleController p = pool.obtain();
        // Reinitializing and starting makes a recycled controller emit again from time zero.
        p.init();
        p.start();
        p.setTranslation(this.tmpVector.set(x, y, z));
        emitters.add(p);
    }

    private ParticleController createBillboardController(float[] c, Texture texture) {

        // Duration and life of 100 (milliseconds in libGDX), a 2-particle cap and no looping make
        // each spark a one-tenth-second flash that then completes.
        RegularEmitter regularEmitter = new RegularEmitter();
        regularEmitter.getDuration().setLow(100);
        regularEmitter.getEmission().setHigh(1000);
        regularEmitter.getLife().setHigh(100);
        regularEmitter.setMaxParticleCount(2);
        regularEmitter.setContinuous(false);

        PointSpawnShapeValue spawnShapeValue = new PointSpawnShapeValue();

        // All three offsets are active, so each particle starts somewhere up to 1 unit from the
        // emitter along x, y and z.
        spawnShapeValue.xOffsetValue.setLow(0, 1);
        spawnShapeValue.xOffsetValue.setActive(true);

        spawnShapeValue.yOffsetValue.setLow(0, 1);
        spawnShapeValue.yOffsetValue.setActive(true);

        spawnShapeValue.zOffsetValue.setLow(0, 1);
        spawnShapeValue.zOffsetValue.setActive(true);


        SpawnInfluencer spawnInfluencer = new SpawnInfluencer(spawnShapeValue);

        ScaleInfluencer scaleInfluencer = new ScaleInfluencer();
        // Scale grows from 0.1 to 0.2 across the life, keeping sparks small.
        scaleInfluencer.value.setTimeline(new float[]{0f, 1f});
        scaleInfluencer.value.setScaling(new float[]{0.1f, 0.2f});
        scaleInfluencer.value.setLow(0);
        scaleInfluencer.value.setHigh(1f);


        ColorInfluencer.Single colorInfluencer = new ColorInfluencer.Single();
        // Color shifts linearly from the passed orange red to white over the life.
        colorInfluencer.colorValue.setColors(new float[]{c[0], c[1], c[2], 1, 1, 1});
        colorInfluencer.colorValue.setTimeline(new float[]{0f, 1f});

        colorInfluencer.alphaValue.setHigh(1);
        // Alpha rises to 0.15 at 30% of life (30 ms of 100), drops to 0.02 at 50% (50 ms) and
        // reaches 0 at the end.
        colorInfluencer.alphaValue.setTimeline(new float[]{0f, 0.3f, 0.5f, 1f});
        colorInfluencer.alphaValue.setScaling(new float[]{0, 0.15f, 0.02f, 0f});

        DynamicsInfluencer dynamicsInfluencer = new DynamicsInfluencer();
        DynamicsModifier.BrownianAcceleration brownianAcceleration = new DynamicsModifier.BrownianAcceleration();
        // Brownian strength starts between 1 and 5 and climbs toward 80 with age, scattering the
        // sparks more as they fade.
        brownianAcceleration.strengthValue.setTimeline(new float[]{0, 1});
        brownianAcceleration.strengthValue.setScaling(new float[]{0, 1});
        brownianAcceleration.strengthValue.setHigh(80);
        brownianAcceleration.strengthValue.setLow(1, 5);
        dynamicsInfluencer.velocities.add(brownianAcceleration);

        ParticleController particleController = new ParticleController("spark", regularEmitter, new BillboardRenderer(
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
        // Nothing is touched on frames without active sparks.
        if (emitters.size > 0) {
            billboardParticleBatch.begin();
            for (Iterator<ParticleController> it = emitters.iterator(); it.hasNext(); ) {
                ParticleController emitter = it.next();
                // Finished controllers are removed through the iterator, not the array, so the
                // loop keeps its place, then handed back to the pool.
                if (emitter.isComplete()) {
                    it.remove();
                    pool.free(emitter);
                } else {
                    emitter.update();
                    emitter.draw();
                }
            }
            // Ending the billboard batch first prepares its geometry for the ModelBatch render
            // call that follows.
            billboardParticleBatch.end();
            batch.render(billboardParticleBatch, environment);
        }
    }

    /**
     * Unlike render, this path resets the controller before pooling it.
     */
    public void free(ParticleController controller) {
        controller.reset();
        this.pool.free(controller);
    }

    /**
     * Non-static, so newObject reaches the enclosing instance's template.
     */
    public class ParticleControllerPool extends Pool<ParticleController> {
        @Override
        protected ParticleController newObject() {
            return pc.copy();
        }
    }
}
