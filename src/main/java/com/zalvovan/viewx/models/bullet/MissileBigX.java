/*
 * MissileBigX is a pooled missile bullet on the missile model, built with root node
 * "missile_root". Both render and onCollision play the explosion sound and, for a non-negative
 * buffType, the impact effect chosen by fireEffek. Render does this on every call while the bullet
 * is effected, alive and low enough.
 */
package com.zalvovan.viewx.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;

import var3d.net.center.VGame;

public class MissileBigX extends BaseBulletX {
    public final static Model model_3 = VGame.game.getModel(R.model.missile);
    /**
     * Root node ids handed to the base constructor, filled in by the static block below.
     */
    public final static String[] parentNodeIds = new String[1];

    private final static MissilePool pool = new MissilePool();

    static {
        parentNodeIds[0] = "missile_root";
    }

    public static MissileBigX obtain() {
        return pool.obtain();
    }

    public static void free(MissileBigX x) {
        pool.free(x);
    }

    public static class MissilePool extends Pool<MissileBigX> {
        @Override
        protected MissileBigX newObject() {
            return new MissileBigX(model_3, 0, 0, 0);
        }
    }

    public MissileBigX(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float speedMul) {
        super.render(modelBatch, environment, speedMul);
        // Example: FixedMath.toInt(position.y) giving 99 triggers the sound and effect, while 100
        // does not; it triggers again on each later render while all three conditions hold.
        if (effected && alive && FixedMath.toInt(position.y) < 100) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            if (buffType >= 0) {
                fireEffek();
            }
        }
    }

    @Override
    public void onCollision(int level) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            if (buffType >= 0) {
                fireEffek();
            }
        }

    }

    /**
     * buffType 0 gives the water effect, and any other value reaching here, positive because
     * callers check for at least 0, gives boom.
     */
    private void fireEffek(){
        if (buffType == 0) {
            ParticleEffekseer water = EffekUtilX.get().water;
            water.transform.setTranslation(position);
            water.play();
        } else {
            ParticleEffekseer boom = EffekUtilX.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }
}
