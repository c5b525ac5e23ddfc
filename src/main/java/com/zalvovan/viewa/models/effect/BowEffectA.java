/*
 * Bow effect recycled through a static pool: obtain takes an instance, free hands it back, and
 * newObject builds new ones from the shared bow model.
 */
package com.zalvovan.viewa.models.effect;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;

import var3d.net.center.VGame;

public class BowEffectA extends BaseEffectA {
    public static final EeffectPool pool = new EeffectPool();

    public BowEffectA(Model model) {
        super(model);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static BowEffectA obtain() {
        return pool.obtain();
    }

    public static class EeffectPool extends Pool<BowEffectA> {

        /**
         * Pitch, scale and userData set here persist across reuses, since reset only restores
         * visible, the counter and offsets.
         */
        @Override
        protected BowEffectA newObject() {
            BowEffectA effect = new BowEffectA(model_3);
            FixedMath.setPitch(effect.transform, 30);
            effect.scale(0.2f);
            effect.userData = ShaderType.UNIT;
            return effect;
        }
    }

    /**
     * Shared by every pooled instance.
     */
    public static Model model_3;

    static {
        model_3 = VGame.game.getModel(R.model.bow);
    }
}
