/*
 * A missile bullet drawn with the exocet model. render draws it and plays one smoke puff per logic
 * tick. On collision it plays an explosion sound with the boom particle for aoe or the hited
 * particle otherwise, when effected, then hides. Its pool is private, so instances come only
 * through obtain and go back through free.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

/**
 * 飞鱼飞弹
 */

public class ExocetT extends BaseBulletT {

    /**
     * Loaded during class initialisation, so VGame.game must already exist when ExocetT is first
     * used.
     */
    public static final Model model = VGame.game.getModel(R.model.exocet);
    private static final ExocetPool pool = new ExocetPool();
    /**
     * The aliveTime a puff was last played for. reset does not clear it, and it starts at 0.
     */
    private int vcount;

    public ExocetT(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float visibleTime) {
        super.render(modelBatch, environment, visibleTime);
        // 每个逻辑帧播放一次尾烟
        if (this.vcount != this.aliveTime) {
            // render runs more often than fixedUpdate, so only a change in aliveTime triggers a
            // puff. For example, a fresh bullet with aliveTime 4 and vcount 0 puffs on its first
            // frame, then again after each countdown.
            this.vcount = this.aliveTime;
            ParticleEffekseer eff = EffekUtilT.get().oneSmoke;
            eff.transform.setTranslation(this.position);
            eff.play();
        }
    }

    @Override
    public void onCollision(int visibleTime) {
        if (this.effected) {
            VGame.game.playSound("audio/explode/explode.mp3", this.position);
            // Area bullets get the larger boom particle; single-target ones get hited, both with
            // the same sound.
            if (this.aoe) {
                ParticleEffekseer eff = EffekUtilT.get().boom;
                eff.transform.setTranslation(this.position);
                eff.play();
            } else {
                ParticleEffekseer eff = EffekUtilT.get().hited;
                eff.transform.setTranslation(this.position);
                eff.play();
            }
        }
        // Hides the missile regardless of effected; alive has already been cleared by the caller.
        this.visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static ExocetT obtain() {
        return pool.obtain();
    }

    public static void free(ExocetT b) {
        pool.free(b);
    }

    public static class ExocetPool extends Pool<ExocetT> {

        @Override
        protected ExocetT newObject() {
            ExocetT result = new ExocetT(model, 0, 0, 0);
            // The userData tag is set once at creation and kept across pool reuse, since reset
            // does not touch it.
            result.userData = ShaderType.UNIT;
            return result;
        }
    }

}
