/*
 * A pooled bomber projectile built from the Cylinder.002 and propeller nodes of the airplane
 * model. On each tick it hits something, onThrough plays the shared boom effect at its position
 * when effects are on. A bomber with power above 1 therefore explodes once per hitting tick. It
 * keeps the base onCollision, which only hides it.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

/**
 * 轰炸机
 */
public class BomerZ extends BaseBulletZ {
    public static final String[] parentNodeIds =
            new String[]{"Cylinder.002","propeller"};
    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded once at class initialisation and shared by every pooled bomber.
     */
    public static final Model model = VGame.game.getModel(R.model.airplane);

    public BomerZ(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
    }

    @Override
    public void onThrough() {
        if (effected) {
            ParticleEffekseer eff = EffekUtilZ.get().boom;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    public static class InnerPool extends Pool<BomerZ> {
        @Override
        protected BomerZ newObject() {
            return new BomerZ(model, 0, 0, 0);
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static BomerZ obtain() {
        return pool.obtain();
    }

    public static void free(BomerZ z) {
        pool.free(z);
    }
}
