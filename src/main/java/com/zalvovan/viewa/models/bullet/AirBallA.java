/*
 * Pooled bullet built from the sphere node of BaseModel that never draws, because render is empty.
 * Its movement and hits come from BaseBulletA. obtain and free both go through one static pool,
 * whose newObject creates each instance at the origin.
 */
package com.zalvovan.viewa.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class AirBallA extends BaseBulletA{
    public static final AirBallPool pool = new AirBallPool();

    public AirBallA(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment) {
    }

    @Override
    public void free() {
        // Pool.free calls reset() on this Poolable, which restores the bullet defaults before the
        // instance is handed out again.
        pool.free(this);
    }

    public static AirBallA obtain(){
        return pool.obtain();
    }

    public static void free(AirBallA bullet){
        pool.free(bullet);
    }

    public static class AirBallPool extends Pool<AirBallA> {
        @Override
        protected AirBallA newObject() {
            AirBallA bullet = new AirBallA(BaseModel.get(), "sphere", 0, 0, 0);
            return bullet;
        }
    }
}
