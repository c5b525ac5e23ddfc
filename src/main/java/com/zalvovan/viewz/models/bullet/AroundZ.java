/*
 * A pooled carrier on the sphere node for an orbiting effect, with no mesh drawn. On each render,
 * when effects are on, it moves the shared magicMeteo effect to the bullet's position. The effect
 * is a single shared instance, so the last AroundZ rendered in a frame sets where it appears.
 */
package com.zalvovan.viewz.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

//用于充做环绕的角色，内建之
public class AroundZ extends BaseBulletZ {
    public static final AroundPool pool = new AroundPool();

    public AroundZ(Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        if (effected) {
            EffekUtilZ eu = EffekUtilZ.get();
            // Only translates the effect; this class never calls play() on it.
            eu.magicMeteo.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    /**
     * 气旋
     */
    public static class AroundPool extends Pool<AroundZ> {
        @Override
        protected AroundZ newObject() {
            return new AroundZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public static AroundZ obtain() {
        return pool.obtain();
    }

    public static void free(AroundZ z) {
        pool.free(z);
    }
}
