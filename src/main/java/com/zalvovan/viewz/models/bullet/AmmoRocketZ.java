/*
 * A pooled rocket bullet using the ammo_rocket model, scaled by 8 when created. When BaseBulletZ
 * calls onCollision after power runs out, the rocket plays an explosion sound if effects are on.
 * It also moves the shared boom effect to its position and plays it, then hides itself.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

/**
 * 火箭弹
 */
public class AmmoRocketZ extends BaseBulletZ {
    public static final AmmoRocketPool pool = new AmmoRocketPool();
    /**
     * Fetched once at class initialisation, so VGame.game must already exist when this class is
     * first touched; every pooled instance shares this model.
     */
    public static final Model model = VGame.game.getModel(R.model.ammo_rocket);

    public AmmoRocketZ(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // A scale of 8 also raises the collision radius from 0.5 to 4.
        scale(8);
    }

    @Override
    public void onCollision(int frame) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer eff = EffekUtilZ.get().boom;
            eff.transform.setTranslation(position);
            eff.play();
        }
        visible = false;
    }

    public static class AmmoRocketPool extends Pool<AmmoRocketZ> {
        @Override
        protected AmmoRocketZ newObject() {
            return new AmmoRocketZ(model, 0, 0, 0);
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoRocketZ obtain() {
        return pool.obtain();
    }

    public static void free(AmmoRocketZ z) {
        pool.free(z);
    }
}
