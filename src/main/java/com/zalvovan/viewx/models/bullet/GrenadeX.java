/*
 * GrenadeX is a pooled bullet using the grenade model scaled by 8. When it is effected, a
 * collision plays the explosion sound and the boom effect at its position.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class GrenadeX extends BaseBulletX {

    public final static GrenadePool pool = new GrenadePool();
    /**
     * Loaded at class initialization, so VGame.game must exist before GrenadeX is first used.
     */
    public static final Model model_3 = VGame.game.getModel(R.model.grenade);

    public static GrenadeX obtain() {
        return pool.obtain();
    }

    public static void free(GrenadeX x) {
        pool.free(x);
    }

    public static class GrenadePool extends Pool<GrenadeX> {
        @Override
        protected GrenadeX newObject() {
            return new GrenadeX(model_3, 0, 0, 0);
        }
    }

    public GrenadeX(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // Applied in the constructor, so pooled and directly built grenades are both scaled by 8.
        scale(8);
    }

    @Override
    public void onCollision(int level) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer boom = EffekUtilX.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }
}
