/*
 * Pooled bullet that draws no mesh of its own and is seen only through shared effects. While it is
 * effected, each render moves the shared laserFire effect to the bullet's position. A collision
 * places and plays the shared fire effect there and then hides the bullet. Instances come from the
 * static pool through obtain and go back through either free method.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

public class FireZ extends BaseBulletZ {
    public static final FirePool pool = new FirePool();

    public FireZ(Model model, String meshId, float x, float y, float z) {
        super(model, meshId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float delta) {
        if (effected) {
            EffekUtilZ.get().laserFire.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            ParticleEffekseer fire = EffekUtilZ.get().fire;
            fire.transform.setTranslation(position);
            fire.play();
        }
        // Cleared even when effected is false, so turning effects off never keeps a hit bullet
        // visible.
        visible = false;
    }

    public static FireZ obtain() {
        return pool.obtain();
    }

    public static void free(FireZ model) {
        pool.free(model);
    }

    public static class FirePool extends Pool<FireZ> {
        @Override
        protected FireZ newObject() {
            // Fresh instances start at the origin with the "sphere" mesh from BaseModel.get().
            return new FireZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
