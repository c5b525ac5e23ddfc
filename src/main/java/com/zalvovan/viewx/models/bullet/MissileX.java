/*
 * MissileX is a pooled missile bullet on the missile model, built with root node "missile_root"
 * and scaled to half size. On collision, when it is effected, it plays the explosion sound and
 * then the boom effect for aoe bullets or the hited effect otherwise.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class MissileX extends BaseBulletX {
    /**
     * Loaded at class initialization, so VGame.game must be ready before MissileX is first
     * touched.
     */
    public final static Model model_3 = VGame.game.getModel(R.model.missile);
    public final static String[] parentNodeIds = new String[1];

    private final static MissilePool pool = new MissilePool();

    static {
        parentNodeIds[0] = "missile_root";
    }

    public static MissileX obtain() {
        return pool.obtain();
    }

    public static void free(MissileX x) {
        pool.free(x);
    }

    public static class MissilePool extends Pool<MissileX> {
        @Override
        protected MissileX newObject() {
            MissileX missile = new MissileX(model_3, 0, 0, 0);
            // Pooled instances carry ShaderType.UNIT in userData; ones made with the public
            // constructor do not.
            missile.userData = ShaderType.UNIT;
            return missile;
        }
    }

    public MissileX(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        // Applied in the constructor, so direct construction gets the 0.5 scale too.
        scale(0.5f);
    }

    @Override
    public void onCollision(int level) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            if (aoe) {
                ParticleEffekseer boom = EffekUtilX.get().boom;
                boom.transform.setTranslation(position);
                boom.play();
            } else {
                ParticleEffekseer hited = EffekUtilX.get().hited;
                hited.transform.setTranslation(position);
                hited.play();
            }
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }
}
