/*
 * A pooled carrier on the sphere node whose render draws no mesh. When effects are on, it instead
 * moves one shared particle effect, chosen by buffType: aura for 1, aura_green for 0, and fire for
 * any other value, including the default -1.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

/**
 * 用于充做飞行流弹的角色，内建之
 */
public class BulletFlamZ extends BaseBulletZ {
    public static final BulletFlamPool pool = new BulletFlamPool();

    /**
     * Adds nothing to the base reset; buffType returns to -1 there, which selects fire.
     */
    @Override
    public void reset() {
        super.reset();
    }

    public BulletFlamZ(final Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        if (effected) {
            if (buffType == 1) {
                EffekUtilZ eu = EffekUtilZ.get();
                // The aura sits 2 above the bullet but never below 1: a bullet at y -3 gives -1,
                // which is raised to 1.
                float y = position.y + 2;
                y = y < 1 ? 1 : y;
                ParticleEffekseer eff = eu.aura;
                eff.transform.setTranslation(position.x, y, position.z);
                // scl compounds on the effect's existing transform at every render, so after 10
                // calls the extra factor is about 1.22 unless the transform is rebuilt in between.
                eff.transform.scl(1.02f);
            } else if (buffType == 0) {
                EffekUtilZ eu = EffekUtilZ.get();
                float y = position.y + 2;
                y = y < 1 ? 1 : y;
                ParticleEffekseer eff = eu.aura_green;
                eff.transform.setTranslation(position.x, y, position.z);
                eff.transform.scl(1.02f);
            } else {
                EffekUtilZ eu = EffekUtilZ.get();
                // The fire effect is placed 2 above the bullet with no lower clamp.
                eu.fire.transform.setTranslation(position.x, position.y + 2, position.z);
            }
        }
    }

    /**
     * 流弹
     */
    public static class BulletFlamPool extends Pool<BulletFlamZ> {
        @Override
        protected BulletFlamZ newObject() {
            return new BulletFlamZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    public static BulletFlamZ obtain() {
        return pool.obtain();
    }

    public static void free(BulletFlamZ z) {
        pool.free(z);
    }
}
