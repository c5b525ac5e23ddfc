/*
 * Pooled arrow bullet using a shared model scaled to 0.3. On its final hit it plays the hit
 * particle effect when effects are on, then hides it. Instances come from a static pool and are
 * tagged for the unit shader.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class ArrowA extends BaseBulletA {
    public static final ArrowPool pool = new ArrowPool();
    /**
     * Loaded during class initialisation, so VGame.game must exist before the class is first used.
     */
    public static final Model model = VGame.game.getModel(R.model.arrow);

    public ArrowA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // Because 0.3 is below 0.5, scale() uses 0.7 for the radius, giving 0.5 × 0.7 = 0.35
        // rather than 0.15.
        scale(0.3f);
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

    public static ArrowA obtain() {
        return pool.obtain();
    }

    public static void free(ArrowA bullet) {
        pool.free(bullet);
    }

    public static class ArrowPool extends Pool<ArrowA> {
        @Override
        protected ArrowA newObject() {
            ArrowA bullet = new ArrowA(ArrowA.model, 0, 0, 0);
            // Set once at creation; reset() does not clear it.
            bullet.userData = ShaderType.UNIT;
            return bullet;
        }
    }
}
