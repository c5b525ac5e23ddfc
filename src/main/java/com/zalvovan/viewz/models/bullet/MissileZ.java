/*
 * Pooled missile built from the missile model's "missile_root" node and scaled to 0.6. On
 * collision, if it is effected, it plays the explosion sound and then one of two shared effects
 * chosen by aoe. It hides itself in every case. Unlike MissileBigZ, it has no height-triggered
 * burst and never touches alive.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class MissileZ extends BaseBulletZ {
    /**
     * Private, so instances are handed out only through obtain and returned through free.
     */
    private static final MissilePool pool = new MissilePool();
    public static final String [] parentNodeIds = new String[]{"missile_root"};
    public static final Model model = VGame.game.getModel(R.model.missile);

    public MissileZ(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        scale(0.6f);
    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);

            // When aoe is true it plays boom; when false it plays hited. Both effects are placed
            // at the missile's current position before play.
            if (aoe) {
                ParticleEffekseer boom = EffekUtilZ.get().boom;
                boom.transform.setTranslation(position);
                boom.play();
            } else {
                ParticleEffekseer hitEfk = EffekUtilZ.get().hited;
                hitEfk.transform.setTranslation(position);
                hitEfk.play();
            }
        }
        // Visibility is cleared even when effected is false.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static MissileZ obtain() {
        return pool.obtain();
    }

    public static void free(MissileZ model) {
        pool.free(model);
    }

    public static class MissilePool extends Pool<MissileZ> {
        @Override
        protected MissileZ newObject() {
            return new MissileZ(model, 0, 0, 0);
        }
    }
}
