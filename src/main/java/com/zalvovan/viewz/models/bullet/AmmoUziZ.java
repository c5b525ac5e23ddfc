/*
 * A pooled small bullet made from the ammo_sniper node of the bullet model, scaled by 10, which
 * turns radius 0.5 into 5. On its final hit it hides itself. If effects are enabled it first moves
 * the shared hit_eff to its position and plays it. Freeing returns it to the static pool.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class AmmoUziZ extends BaseBulletZ {
    public static final String[] parentNodeIds = new String[]{"ammo_sniper"};
    public static final AmmoUziPool pool = new AmmoUziPool();
    /**
     * Loaded once at class initialisation and shared by every instance the pool creates.
     */
    public static final Model model = VGame.game.getModel(R.model.bullet);

    public AmmoUziZ(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        scale(10);
    }

    @Override
    public void onCollision(int frame) {
        if (effected) {
            ParticleEffekseer eff = EffekUtilZ.get().hit_eff;
            eff.transform.setTranslation(position);
            eff.play();
        }
        visible = false;
    }

    public static class AmmoUziPool extends Pool<AmmoUziZ> {
        @Override
        protected AmmoUziZ newObject() {
            return new AmmoUziZ(model, 0, 0, 0);
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoUziZ obtain() {
        return pool.obtain();
    }

    public static void free(AmmoUziZ z) {
        pool.free(z);
    }

}
