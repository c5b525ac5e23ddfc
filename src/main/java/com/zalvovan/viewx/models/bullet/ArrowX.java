/*
 * A pooled arrow bullet limited to the "Object01_None" node of the shared arrow model. On impact
 * it moves the hit_eff particle effect to its position and plays it. The pool builds each arrow at
 * the origin with ShaderType.UNIT in userData, and callers take arrows with obtain() and return
 * them with free().
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class ArrowX extends BaseBulletX {

    /**
     * 弓箭
     */
    public static class ArrowPool extends Pool<ArrowX> {

        @Override
        protected ArrowX newObject() {
            ArrowX ammoBullet = new ArrowX(model_3, 0, 0, 0);
            ammoBullet.userData = ShaderType.UNIT;
            return ammoBullet;
        }
    }

    public static final String[] parentNodeIds = {"Object01_None"};
    public static final ArrowPool pool = new ArrowPool();
    public static final Model model_3 = VGame.game.getModel(R.model.arrow);

    public ArrowX(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        // In BaseBulletX.scale a value below 0.5 uses 0.7 for the radius, so the hit radius
        // becomes 0.5 * 0.7 = 0.35 while the mesh shrinks to 0.2.
        scale(0.2f);
    }


    @Override
    public void onCollision(int cd) {
        // No impact effect when the last fixedUpdate passed effected as false.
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

    public static ArrowX obtain() {
        return pool.obtain();
    }

    public static void free(ArrowX bullet) {
        pool.free(bullet);
    }
}
