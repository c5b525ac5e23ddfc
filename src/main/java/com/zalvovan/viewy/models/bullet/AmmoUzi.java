/*
 * A pooled bullet built from the ammo_sniper node of the bullet model at 8× scale and tagged with
 * the COLOR shader type at creation. On collision it hides itself and, only with effects on, plays
 * the hit effect with no sound. Both free methods return it to the single static pool.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class AmmoUzi extends BaseBulletY {
    public static final String[] parentNodeIds = {"ammo_sniper"};
    public static final AmmoUziPool pool = new AmmoUziPool();
    /**
     * Loaded once at class initialisation and shared by every pooled instance.
     */
    public static final Model uziModel = VGame.game.getModel(R.model.bullet);

    public AmmoUzi(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        this.scale(8f);
    }

    @Override
    public void onCollision(int x) {
        if (effected) {
            ParticleEffekseer eff = EffekUtilY.get().hit_eff;
            eff.transform.setTranslation(position);
            eff.play();
        }
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static AmmoUzi obtain() {
        return pool.obtain();
    }

    public static void free(AmmoUzi ball) {
        pool.free(ball);
    }

    public static class AmmoUziPool extends Pool<AmmoUzi> {
        @Override
        protected AmmoUzi newObject() {
            AmmoUzi uzi = new AmmoUzi(uziModel, 0f, 0f, 0f);
            // COLOR here, where the rocket and the arrow use UNIT.
            uzi.userData = ShaderType.COLOR;
            return uzi;
        }
    }
}
