/*
 * FireX is a pooled bullet built on the "sphere" node of BaseModel.get(). While it is effected,
 * each render moves the shared laserFire effect to its position, and a collision plays the fire
 * effect there.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewx.effekseer.EffekUtilX;

public class FireX extends BaseBulletX {

    public static final FireXPool pool = new FireXPool();

    public FireX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    /**
     * Replaces the inherited render without calling super, so the bullet only sets the laserFire
     * translation and never starts that effect here.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float speedMul) {
        if (effected) {
            EffekUtilX.get().laserFire.transform.setTranslation(position.x, position.y, position.z);
        }
    }

    @Override
    public void onCollision(int level) {
        // A collision does nothing unless effected is set; level is not read.
        if (effected) {
            ParticleEffekseer fire = EffekUtilX.get().fire;
            fire.transform.setTranslation(position);
            fire.play();
        }
    }

    public static FireX obtain() {
        return pool.obtain();
    }

    public static void free(FireX x) {
        pool.free(x);
    }

    public static class FireXPool extends Pool<FireX> {
        @Override
        protected FireX newObject() {
            return new FireX(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
