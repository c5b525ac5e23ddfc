/*
 * A pooled bullet that is never drawn. Its pool creates instances from the sphere node of the
 * shared base model at the origin, and both free methods return them to that single static pool.
 */
package com.zalvovan.viewy.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class AirBall extends BaseBulletY {
    public static final AirBallPool pool = new AirBallPool();

    public AirBall(Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AirBall obtain() {
        return pool.obtain();
    }

    public static void free(AirBall ball) {
        pool.free(ball);
    }

    /**
     * Empty, so the ball draws nothing whatever its visible flag says.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environments, float delta) {
    }

    public static class AirBallPool extends Pool<AirBall> {
        @Override
        protected AirBall newObject() {
            return new AirBall(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
