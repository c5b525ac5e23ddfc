/*
 * A pooled bullet built on the "sphere" node of BaseModel.get() that draws nothing, so only the
 * movement and hit logic inherited from BaseBulletX applies. Instances come from obtain() and go
 * back through free(), called either on the instance or through the static form.
 */
package com.zalvovan.viewx.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class AirBall extends BaseBulletX {
    public static class AirBallPool extends Pool<AirBall> {
        @Override
        protected AirBall newObject() {
            return new AirBall(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public static final AirBallPool pool = new AirBallPool();

    public AirBall(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AirBall obtain() {
        return pool.obtain();
    }

    public static void free(AirBall bullet) {
        pool.free(bullet);
    }

    /**
     * An empty body replaces the inherited batch.render call, so the ball never appears on screen.
     */
    @Override
    public void render(ModelBatch batch, Environment environment, float cd) {
    }
}
