/*
 * Spear effect recycled through a static pool; new instances are pitched 30, keep the model's own
 * scale and carry the COLOR shader tag rather than UNIT.
 */
package com.zalvovan.viewa.models.effect;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;

import var3d.net.center.VGame;

public class SpearEffectA extends BaseEffectA {
    public static final EeffectPool pool = new EeffectPool();

    public SpearEffectA(Model model) {
        super(model);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static SpearEffectA obtain() {
        return pool.obtain();
    }

    public static class EeffectPool extends Pool<SpearEffectA> {

        /**
         * Pitch and userData set here outlast reuse, as reset does not touch them.
         */
        @Override
        protected SpearEffectA newObject() {
            SpearEffectA effect = new SpearEffectA(model_3);
            FixedMath.setPitch(effect.transform, 30);
            effect.userData = ShaderType.COLOR;
            return effect;
        }
    }

    public static Model model_3;

    static {
        model_3 = VGame.game.getModel(R.model.spear);
    }
}
