/*
 * Pooled rocket bullet that uses one shared model, scaled 8 times. On its final hit it plays an
 * explosion sound and the boom effect at its position when effects are enabled. It then hides
 * itself. Instances come from a static pool and are tagged for the unit shader.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class AmmoRocketA extends BaseBulletA {
    public static final AmmoRocketPool pool = new AmmoRocketPool();
    /**
     * The model is loaded during class initialisation, so VGame.game must already exist when this
     * class is first touched.
     */
    public static final Model model = VGame.game.getModel(R.model.ammo_rocket);

    public AmmoRocketA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // scale also multiplies the cull radius: 0.5 times 8 gives 4.
        scale(8f);
    }

    @Override
    public void onCollision(int tick) {
        // The sound and particles are skipped when effects are off, but the rocket is hidden
        // either way.
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer boom = EffekUtilA.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoRocketA obtain() {
        return pool.obtain();
    }

    public static void free(AmmoRocketA bullet) {
        pool.free(bullet);
    }

    public static class AmmoRocketPool extends Pool<AmmoRocketA> {
        @Override
        protected AmmoRocketA newObject() {
            AmmoRocketA bullet = new AmmoRocketA(AmmoRocketA.model, 0, 0, 0);
            // userData is set once at creation; reset() does not touch it, so the tag survives
            // reuse.
            bullet.userData = ShaderType.UNIT;
            return bullet;
        }
    }
}
