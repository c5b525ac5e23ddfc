/*
 * A pooled bullet limited to the "ammo_sniper" node of the shared bullet model and scaled by 8. On
 * impact it moves the hit_eff particle effect to its position and plays it. The pool builds each
 * bullet at the origin with ShaderType.UNIT in userData, and callers cycle bullets through
 * obtain() and free().
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class AmmoUzi extends BaseBulletX {

    public static final String[] parentNodeIds = {"ammo_sniper"};
    /**
     * Uzi冲锋枪
     */
    public static class AmmoUziPool extends Pool<AmmoUzi> {

        @Override
        protected AmmoUzi newObject() {
            AmmoUzi ammoBullet = new AmmoUzi(model_3, 0, 0, 0);
            ammoBullet.userData = ShaderType.UNIT;
            return ammoBullet;
        }
    }

    public static final AmmoUziPool pool = new AmmoUziPool();
    /**
     * Loaded when the class initializes, which requires VGame.game; every pooled instance is built
     * from this one model.
     */
    public static final Model model_3 = VGame.game.getModel(R.model.bullet);

    public AmmoUzi(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        scale(8);
    }


    @Override
    public void onCollision(int cd) {
        // The hit effect plays only when the bullet's last fixedUpdate passed effected as true.
        if (effected) {
            ParticleEffekseer hit_eff = EffekUtilX.get().hit_eff;
            hit_eff.transform.setTranslation(position);
            hit_eff.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoUzi obtain() {
        return pool.obtain();
    }

    public static void free(AmmoUzi bullet) {
        pool.free(bullet);
    }
}
