/*
 * A pooled bullet made from the "sphere" node of BaseModel. Its render is empty, so it exists only
 * as a moving hit test driven by BaseBulletT.fixedUpdate.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

/**
 * 空气球
 */

public class AirBallT extends BaseBulletT{

    /**
     * One static libGDX Pool shared by all air balls; obtain reuses freed instances before
     * creating new ones.
     */
    public static final AirBallPool pool = new AirBallPool();

    public AirBallT(Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId, x, y, z);
    }

    @Override
    public void free() {
        // libGDX Pool.free calls reset() on Poolable objects, so the BaseBulletT defaults are
        // restored before reuse.
        pool.free(this);
    }

    public static AirBallT obtain() {
        return pool.obtain();
    }

    public static void free(AirBallT ball) {
        pool.free(ball);
    }

    /**
     * Draws nothing, so neither the sphere model nor any particle is shown.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float visibleTime) {

    }

    public static class AirBallPool extends Pool<AirBallT> {

        @Override
        protected AirBallT newObject() {
            return new AirBallT(BaseModel.get(), "sphere", 0, 0, 0);
        }

    }

}
