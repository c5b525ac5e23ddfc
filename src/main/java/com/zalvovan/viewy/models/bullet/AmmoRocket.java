/*
 * A pooled rocket bullet that uses the ammo_rocket model at 8× scale and is tagged with the UNIT
 * shader type when the pool creates it. On collision it hides itself, and only when effects are on
 * does it also play an explosion sound and the boom effect. Free returns it to the static pool.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class AmmoRocket extends BaseBulletY {
    public static final AmmoRocketPool pool = new AmmoRocketPool();
    /**
     * Loaded once when the class initialises and shared by every pooled rocket.
     */
    public static final Model rocketModel = VGame.game.getModel(R.model.ammo_rocket);

    public AmmoRocket(Model model, float x, float y, float z) {
        super(model, x, y, z);
        this.scale(8f);
    }

    @Override
    public void onCollision(int x) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer eff = EffekUtilY.get().boom;
            eff.transform.setTranslation(position);
            eff.play();
        }
        // Hidden here rather than freed; returning it to the pool is left to free.
        this.visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoRocket obtain() {
        return pool.obtain();
    }

    public static void free(AmmoRocket ball) {
        pool.free(ball);
    }

    public static class AmmoRocketPool extends Pool<AmmoRocket> {
        @Override
        protected AmmoRocket newObject() {
            AmmoRocket rocket = new AmmoRocket(rocketModel, 0f, 0f, 0f);
            rocket.userData = ShaderType.UNIT;
            return rocket;
        }
    }
}
