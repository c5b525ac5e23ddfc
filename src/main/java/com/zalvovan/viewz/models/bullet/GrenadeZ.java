/*
 * Follows the same pooled pattern as GrenadeSmokeZ, but with the grenade model. An effected
 * collision plays the explosion sound together with the shared water effect rather than boom.
 * Scale 8 is applied in the constructor, so every pooled instance carries it from creation.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class GrenadeZ extends BaseBulletZ {
    public static final GrenadePool pool = new GrenadePool();
    /**
     * Read by newObject rather than by the constructor's parameter of the same name, which shadows
     * it.
     */
    public static final Model model = VGame.game.getModel(R.model.grenade);

    public GrenadeZ(Model model, float x, float y, float z) {
        super(model, x, y, z);
        scale(8);
    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);

            ParticleEffekseer water = EffekUtilZ.get().water;
            water.transform.setTranslation(position);
            water.play();
        }
        // Visibility is cleared whether or not effected is set.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static GrenadeZ obtain() {
        return pool.obtain();
    }

    public static void free(GrenadeZ model) {
        pool.free(model);
    }

    public static class GrenadePool extends Pool<GrenadeZ> {
        @Override
        protected GrenadeZ newObject() {
            return new GrenadeZ(model, 0, 0, 0);
        }
    }
}
