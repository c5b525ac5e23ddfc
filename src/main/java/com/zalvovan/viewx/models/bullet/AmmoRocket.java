/*
 * A pooled rocket bullet that uses the shared ammo_rocket model, scaled by 8. On impact it plays
 * an explosion sound and the boom particle effect at its position. The pool builds each rocket at
 * the origin with ShaderType.UNIT in userData. Callers take rockets with obtain() and hand them
 * back with free().
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class AmmoRocket extends BaseBulletX {
    /**
     * 导弹
     */
    public static class AmmoRocketPool extends Pool<AmmoRocket> {

        @Override
        protected AmmoRocket newObject() {
            AmmoRocket ammoBullet = new AmmoRocket(model_3, 0, 0, 0);
            ammoBullet.userData = ShaderType.UNIT;
            return ammoBullet;
        }
    }

    public static final AmmoRocketPool pool = new AmmoRocketPool();
    /**
     * Loaded once when the class initializes, so VGame.game must already exist by then; newObject
     * gives every pooled rocket this same model.
     */
    public static final Model model_3 = VGame.game.getModel(R.model.ammo_rocket);

    public AmmoRocket(Model model, float x, float y, float z) {
        super(model, x, y, z);
        scale(8);
    }


    @Override
    public void onCollision(int cd) {
        // effected comes from the last fixedUpdate call; when it is false the rocket still dies on
        // impact but plays no sound and no effect.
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

    public static AmmoRocket obtain() {
        return pool.obtain();
    }

    public static void free(AmmoRocket bullet) {
        pool.free(bullet);
    }
}
