/*
 * Pooled sphere bullet that is never drawn. While effects are enabled, each render call moves the
 * shared magicMeteo particle effect to the bullet's position. This class only moves the effect and
 * never calls play on it. A hit uses the base onCollision, which just hides the bullet.
 */
package com.zalvovan.viewa.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.effekseer.EffekUtilA;

public class AroundA extends BaseBulletA{
    public static final AroundPool pool = new AroundPool();

    public AroundA(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment) {
        // When effects are off the effect is not moved, so it stays at the last position set.
        if (!effected) return;
        EffekUtilA.get().magicMeteo.transform.setTranslation(position.x, position.y, position.z);
    }

    public static AroundA obtain(){
        return pool.obtain();
    }

    public static void free(AroundA bullet){
        pool.free(bullet);
    }

    public static class AroundPool extends Pool<AroundA> {
        @Override
        protected AroundA newObject() {
            return new AroundA(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
