/*
 * Pooled bullet that draws nothing and whose collision only plays a sound. When effected, the
 * owner's mid selects between two audio files, and the bullet is hidden either way. Instances use
 * the "sphere" mesh from BaseModel.get() at the origin.
 */
package com.zalvovan.viewz.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

import var3d.net.center.VGame;

public class SparkZ extends BaseBulletZ {
    public static final SparkPool pool = new SparkPool();

    public SparkZ(Model model, String meshId, float x, float y, float z) {
        super(model, meshId, x, y, z);
    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            // A mid of 16 plays attack.mp3, and any other value plays hit1.wav. owner is read only
            // when effected, and it must be non-null then or this dereference throws.
            if (owner.mid == 16) {
                VGame.game.playSound("audio/low/attack.mp3", position);
            } else {
                VGame.game.playSound("audio/fire/hit1.wav", position);
            }
        }

        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static SparkZ obtain() {
        return pool.obtain();
    }

    public static void free(SparkZ model) {
        pool.free(model);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float delta) {}

    public static class SparkPool extends Pool<SparkZ> {
        @Override
        protected SparkZ newObject() {
            return new SparkZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
