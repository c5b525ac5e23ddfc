/*
 * Pooled laser bullet shown only through shared effects. Each effected render moves the shared
 * laser effect onto the bullet. A collision plays laserHit at the impact point and hides the
 * bullet. It mirrors FireZ, swapping in different effect objects.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

public class LaserZ extends BaseBulletZ {
    public static final LaserZPool pool = new LaserZPool();

    public LaserZ(Model model, String meshId, float x, float y, float z) {
        super(model, meshId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float delta) {
        if (effected) {
            EffekUtilZ.get().laser.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            ParticleEffekseer laserHit = EffekUtilZ.get().laserHit;
            laserHit.transform.setTranslation(position);
            laserHit.play();
        }
        // Hidden regardless of effected, so a collision always ends the visible bullet.
        visible = false;
    }

    public static LaserZ obtain() {
        return pool.obtain();
    }

    public static void free(LaserZ sprite) {
        pool.free(sprite);
    }

    public static class LaserZPool extends Pool<LaserZ> {
        @Override
        protected LaserZ newObject() {
            // New instances start at the origin with the "sphere" mesh from BaseModel.get().
            return new LaserZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
