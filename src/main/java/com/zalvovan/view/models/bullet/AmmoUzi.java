/*
 * A pooled bullet that hides itself on collision and, when its effected flag is set, first plays a
 * hit particle effect at its own position. Instances come from a static libGDX Pool: obtain reuses
 * a freed bullet or builds a new one at the origin from the game's model, and free (static or
 * instance) hands it back.
 */
package com.zalvovan.view.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.effekseer.EffekUtil;

import var3d.net.center.VGame;

public class AmmoUzi extends BaseBullet {
    public static final String[] parentNodeIds = {"ammo_sniper"};
    public static final AmmoUziPool pool = new AmmoUziPool();


    public AmmoUzi(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        scale(5f);
    }

    @Override
    public void onCollision(int hurt) {
        // The effect only plays when effected is set, but the bullet is hidden in every case.
        if (effected) {
            ParticleEffekseer hit_eff = EffekUtil.get().hit_eff;
            // The effect is moved to the bullet's position before play, so it appears at the
            // impact point.
            hit_eff.transform.setTranslation(position);
            hit_eff.play();
        }
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }


    public static class AmmoUziPool extends Pool<AmmoUzi> {

        /**
         * Pool calls this only when no freed instance is waiting; the origin coordinates are
         * placeholders until the caller positions the bullet.
         */
        protected AmmoUzi newObject() {
            return new AmmoUzi(VGame.game.getModel(), 0f, 0f, 0f);
        }
    }

    public static AmmoUzi obtain() {
        return pool.obtain();
    }

    public static void free(AmmoUzi uzi) {
        pool.free(uzi);
    }
}
