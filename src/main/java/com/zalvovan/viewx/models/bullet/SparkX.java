/*
 * SparkX is a pooled bullet on the "sphere" node of BaseModel.get() that draws nothing in render
 * and, when effected, only plays the hit1 sound at its position on collision.
 */
package com.zalvovan.viewx.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

import var3d.net.center.VGame;

public class SparkX extends BaseBulletX {

    public static final SparkPool pool = new SparkPool();

    public static class SparkPool extends Pool<SparkX> {
        @Override
        protected SparkX newObject() {
            return new SparkX(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public SparkX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    /**
     * The empty override replaces the inherited render entirely, so no base rendering runs for
     * sparks.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float speedMul) {

    }

    @Override
    public void onCollision(int level) {
        // Without effected set, a collision is silent.
        if (effected) {
            VGame.game.playSound("audio/fire/hit1.wav", position);
            // todo 特效
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static SparkX obtain() {
        return pool.obtain();
    }

    public static void free(SparkX x) {
        pool.free(x);
    }
}
