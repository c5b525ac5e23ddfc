/*
 * A pooled missile on the exocet model, drawn normally. Its render also emits the oneSmoke effect
 * whenever aliveTime differs from the last value seen, giving one puff per fixed tick however many
 * frames render between ticks. On the final hit, with effects on, it plays an explosion sound and
 * then boom for area missiles or hited for single-target ones. It then hides itself.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class ExocetZ extends BaseBulletZ {
    /**
     * Private, unlike the other bullet pools, so instances are reached only through obtain and
     * free.
     */
    private static final ExocetPool pool = new ExocetPool();
    public static final Model model = VGame.game.getModel(R.model.exocet);

    public ExocetZ(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    /**
     * Starts at 0 and is not cleared by reset, so the first render while aliveTime is nonzero
     * emits a puff.
     */
    private int vcount;

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (vcount != aliveTime) {
            vcount = aliveTime;
            ParticleEffekseer eff = EffekUtilZ.get().oneSmoke;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    public void onCollision(int frame) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            if (aoe) {
                ParticleEffekseer eff = EffekUtilZ.get().boom;
                eff.transform.setTranslation(position);
                eff.play();
            } else {
                ParticleEffekseer eff = EffekUtilZ.get().hited;
                eff.transform.setTranslation(position);
                eff.play();
            }
        }
        visible = false;
    }

    public static class ExocetPool extends Pool<ExocetZ> {
        @Override
        protected ExocetZ newObject() {
            return new ExocetZ(model, 0, 0, 0);
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static ExocetZ obtain() {
        return pool.obtain();
    }

    public static void free(ExocetZ z) {
        pool.free(z);
    }
}
