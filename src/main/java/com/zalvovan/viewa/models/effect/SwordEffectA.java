/*
 * Sword effect recycled through a static pool, built at 0.4 scale, twice the shield's, with the
 * UNIT shader tag.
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

public class SwordEffectA extends BaseEffectA {
    public static final EeffectPool pool = new EeffectPool();

    public SwordEffectA(Model model) {
        super(model);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    /**
     * After the base render the counter is one higher, so while it is below 50 the yaw is
     * reapplied one step ahead, e.g. setYaw(0) then setYaw(1) on the first call; later frames keep
     * the base yaw.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment) {
        super.render(modelBatch, environment);
        if (showCount < 50) {
            FixedMath.setYaw(transform, showCount);
        }
    }

    public static SwordEffectA obtain() {
        return pool.obtain();
    }

    public static class EeffectPool extends Pool<SwordEffectA> {

        @Override
        protected SwordEffectA newObject() {
            SwordEffectA effect = new SwordEffectA(model_3);
            effect.scale(0.4f);
            effect.userData = ShaderType.UNIT;
            return effect;
        }
    }

    public static Model model_3;

    static {
        model_3 = VGame.game.getModel(R.model.sword);
    }
}
