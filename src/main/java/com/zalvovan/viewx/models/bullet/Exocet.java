/*
 * Exocet is a pooled bullet that draws its model through the inherited render and drops one smoke
 * effect at its position whenever aliveTime has changed since the last render. On collision it
 * plays an explosion sound and a blast or hit effect. obtain reuses a freed instance or builds one
 * through newObject, and free hands it back to the same static pool.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class Exocet extends BaseBulletX {
    /**
     * Loaded once when the class initializes, so VGame.game must already be set by then.
     */
    public final static Model model_3 = VGame.game.getModel(R.model.exocet);

    private final static ExocetPool pool = new ExocetPool();

    public static Exocet obtain() {
        return pool.obtain();
    }

    public static void free(Exocet exocet) {
        pool.free(exocet);
    }

    public static class ExocetPool extends Pool<Exocet> {
        @Override
        protected Exocet newObject() {
            Exocet exocet = new Exocet(model_3, 0, 0, 0);
            // Pooled instances are created at 0,0,0 and tagged with ShaderType.UNIT through
            // userData.
            exocet.userData = ShaderType.UNIT;
            return exocet;
        }
    }

    /**
     * Last aliveTime seen by render, so smoke is emitted at most once per change.
     */
    private int vcount;

    public Exocet(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float speedMul) {
        super.render(modelBatch, environment, speedMul);
        // Example: aliveTime reading 3 on two renders in a row gives one puff, and a later 4 gives
        // another; since vcount starts at 0, no puff appears while aliveTime is still 0.
        if (vcount != aliveTime) {
            vcount = aliveTime;
            ParticleEffekseer smoke = EffekUtilX.get().oneSmoke;
            smoke.transform.setTranslation(position);
            smoke.play();
        }
    }

    @Override
    public void onCollision(int level) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            // Area bullets get the boom effect, others the hited effect.
            if (aoe) {
                ParticleEffekseer boom = EffekUtilX.get().boom;
                boom.transform.setTranslation(position);
                boom.play();
            } else {
                ParticleEffekseer hited = EffekUtilX.get().hited;
                hited.transform.setTranslation(position);
                hited.play();
            }
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }
}
