/*
 * Pooled bullet using the shared bullet model scaled 10 times. Its final hit plays the hit
 * particle effect at its position when effects are on, then hides it. Instances come from a static
 * pool and are tagged for the unit shader.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class AmmoUziA extends BaseBulletA {
    public static final AmmoUziPool pool = new AmmoUziPool();
    /**
     * Loaded during class initialisation, so VGame.game must exist before the class is first used.
     */
    public static final Model model = VGame.game.getModel(R.model.bullet);

    public AmmoUziA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // Scaling by 10 also raises the cull radius from 0.5 to 5.
        scale(10f);
    }

    @Override
    public void onCollision(int tick) {
        if (effected) {
            ParticleEffekseer hit_eff = EffekUtilA.get().hit_eff;
            hit_eff.transform.setTranslation(position);
            hit_eff.play();
        }
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoUziA obtain() {
        return pool.obtain();
    }

    public static void free(AmmoUziA bullet) {
        pool.free(bullet);
    }

    public static class AmmoUziPool extends Pool<AmmoUziA> {
        @Override
        protected AmmoUziA newObject() {
            AmmoUziA bullet = new AmmoUziA(AmmoUziA.model, 0, 0, 0);
            // Set only at creation; reset() leaves userData as it is.
            bullet.userData = ShaderType.UNIT;
            return bullet;
        }
    }
}
