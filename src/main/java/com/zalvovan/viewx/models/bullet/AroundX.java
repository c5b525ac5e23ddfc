/*
 * A pooled bullet on the "sphere" node of BaseModel.get() that draws no mesh. Instead, while
 * effected, each render moves the magicMeteo particle effect to the bullet's position, so the
 * effect follows the bullet. Instances are taken with obtain() and returned with free().
 */
package com.zalvovan.viewx.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewx.effekseer.EffekUtilX;

public class AroundX extends BaseBulletX {
    public static class AroundPool extends Pool<AroundX> {
        @Override
        protected AroundX newObject() {
            return new AroundX(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public static final AroundPool pool = new AroundPool();

    public AroundX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float cd) {
        // Only the effect's translation changes here; the effect is not played or stopped, so its
        // playback is controlled elsewhere.
        if (effected) {
            EffekUtilX.get().magicMeteo.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    public static AroundX obtain() {
        return pool.obtain();
    }

    public static void free(AroundX bullet) {
        pool.free(bullet);
    }
}
