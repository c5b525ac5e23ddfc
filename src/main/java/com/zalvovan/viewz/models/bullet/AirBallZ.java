/*
 * A pooled bullet on the shared base model's sphere node that draws nothing. It still moves and
 * collides through the BaseBulletZ tick logic while staying unseen. Both free methods return it to
 * its static pool.
 */
package com.zalvovan.viewz.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

//用于充做空气球的角色，内建之
public class AirBallZ extends BaseBulletZ {
    public static final AirBallPool pool = new AirBallPool();

    public AirBallZ(Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    /**
     * An empty override, so the sphere is never drawn; the base class would pass the bullet to the
     * batch.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
    }

    /**
     * 空气球
     */
    public static class AirBallPool extends Pool<AirBallZ> {
        @Override
        protected AirBallZ newObject() {
            return new AirBallZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public static AirBallZ obtain() {
        return pool.obtain();
    }

    public static void free(AirBallZ z) {
        pool.free(z);
    }
}
