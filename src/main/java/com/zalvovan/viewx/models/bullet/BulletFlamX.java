/*
 * A pooled bullet with no visible mesh. While effected, each render drags a particle effect 2
 * units above it: aura_green when buffType is MOVE_SPEED_SLOW, otherwise fire. Instances use the
 * "sphere" node of BaseModel.get() and cycle through obtain() and free(). reset adds nothing to
 * the base defaults, so a reused bullet has buffType -1 and shows fire until a caller sets the
 * field again.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.army.buff.BuffTypeX;

public class BulletFlamX extends BaseBulletX {
    public static class BulletFlamPool extends Pool<BulletFlamX> {
        @Override
        protected BulletFlamX newObject() {
            return new BulletFlamX(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public static final BulletFlamPool pool = new BulletFlamPool();

    public BulletFlamX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    @Override
    public void reset() {
        // Only the base defaults are restored here.
        super.reset();
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float cd) {
        if (effected) {
            // The slow aura is chosen by buffType alone; any other value, including -1, falls
            // through to fire.
            if (buffType == BuffTypeX.MOVE_SPEED_SLOW) {
                //减速效果
                float Y = position.y + 2;
                if (Y < 1) {
                    Y = 1;
                }
                ParticleEffekseer aura_green = EffekUtilX.get().aura_green;
                aura_green.transform.setTranslation(position.x, Y, position.z);
                // Matrix4.scl multiplies the existing matrix, so the aura grows by another 2
                // percent on every render in which the bullet is effected.
                aura_green.transform.scl(1.02f);
            } else {
                EffekUtilX.get().fire.transform.setTranslation(position.x, position.y + 2, position.z);
            }
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static BulletFlamX obtain() {
        return pool.obtain();
    }

    public static void free(BulletFlamX bullet) {
        pool.free(bullet);
    }
}
