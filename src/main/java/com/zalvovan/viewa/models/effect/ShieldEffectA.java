/*
 * Shield effect recycled through a static pool, built at 0.2 scale with the UNIT shader tag; its
 * render adds an extra yaw step during the first frames.
 */
package com.zalvovan.viewa.models.effect;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;

import var3d.net.center.VGame;

public class ShieldEffectA extends BaseEffectA {
    public static final EeffectPool pool = new EeffectPool();

    public ShieldEffectA(Model model) {
        super(model);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    /**
     * The counter is already incremented here, so for the first 49 frames the yaw is set again one
     * step ahead: the first call yields setYaw(0) then setYaw(1). From 50 on only the base call
     * applies.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment) {
        super.render(modelBatch, environment);
        if (showCount < 50) {
            FixedMath.setYaw(transform, showCount);
        }
    }

    public static ShieldEffectA obtain() {
        return pool.obtain();
    }

    public static class EeffectPool extends Pool<ShieldEffectA> {

        @Override
        protected ShieldEffectA newObject() {
            ShieldEffectA effect = new ShieldEffectA(model_3);
            effect.scale(0.2f);
            effect.userData = ShaderType.UNIT;
            return effect;
        }
    }

    public static Model model_3;

    static {
        model_3 = VGame.game.getModel(R.model.shield);
    }
}
