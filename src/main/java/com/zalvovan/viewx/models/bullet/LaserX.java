/*
 * LaserX is a pooled bullet on the "sphere" node of BaseModel.get(). While it is effected, render
 * keeps the shared laser effect on its position, and a collision plays laserHit there.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewx.effekseer.EffekUtilX;

public class LaserX extends BaseBulletX {

    public final static LaserXPool pool = new LaserXPool();

    public static LaserX obtain() {
        return pool.obtain();
    }

    public static void free(LaserX x) {
        pool.free(x);
    }

    public static class LaserXPool extends Pool<LaserX> {
        @Override
        protected LaserX newObject() {
            return new LaserX(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public LaserX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    /**
     * Overrides render without calling super, so only the laser effect's translation is updated;
     * the effect is not started here.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float speedMul) {
        if (effected) {
            EffekUtilX.get().laser.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    @Override
    public void onCollision(int level) {
        // Collisions of bullets that are not effected produce nothing; level is not read.
        if (effected) {
            ParticleEffekseer laserHit = EffekUtilX.get().laserHit;
            laserHit.transform.setTranslation(position);
            laserHit.play();
        }
    }
}
