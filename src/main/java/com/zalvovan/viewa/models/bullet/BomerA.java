/*
 * Pooled bullet drawn with the shared airplane model at default scale. Each round of hits
 * decrements power and then calls onThrough, which plays the boom effect whenever the new power is
 * a multiple of 4 and effects are on. Instances come from a static pool that, unlike the other
 * bullets, sets no shader userData.
 */
package com.zalvovan.viewa.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewa.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class BomerA extends BaseBulletA{
    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded during class initialisation, so VGame.game must exist before the class is first used.
     */
    public static final Model model = VGame.game.getModel(R.model.airplane);

    public BomerA(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void onThrough() {
        // Starting at power 12, booms play as power reaches 8, 4 and finally 0, since 0 % 4 is
        // also 0.
        if (!effected || power%4 != 0) return;
        ParticleEffekseer boom = EffekUtilA.get().boom;
        boom.transform.setTranslation(position);
        boom.play();
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static BomerA obtain() {
        return pool.obtain();
    }

    public static void free(BomerA bullet) {
        pool.free(bullet);
    }

    public static class InnerPool extends Pool<BomerA> {
        @Override
        protected BomerA newObject() {
            return new BomerA(BomerA.model, 0, 0, 0);
        }
    }
}
