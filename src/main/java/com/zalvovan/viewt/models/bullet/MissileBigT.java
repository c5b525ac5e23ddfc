/*
 * A pooled missile that explodes on collision or once it falls low enough. After each render, an
 * effected live missile whose y position, converted by FixedMath.toInt, is below 100 plays an
 * explosion sound, may fire a particle effect, and is hidden. onCollision does the same for
 * effected missiles and always marks the missile dead and hidden. fireEffek picks the water effect
 * for buffType 0 and the boom effect for any positive value. Instances come from a private static
 * Pool through obtain and free.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

public class MissileBigT extends BaseBulletT {
    public static final String[] parentNodeIds = {"missile_root"};
    private static final MissilePool pool = new MissilePool();

    public MissileBigT(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        // The ground check runs after the model is drawn, so the missile is still rendered on the
        // frame it explodes.
        if (effected && alive && FixedMath.toInt(position.y) < 100) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            // A negative buffType gives the sound only, with no particle effect.
            if (buffType >= 0)
                fireEffek();
            visible = false;
        }
    }

    @Override
    public void onCollision(int hurt) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            if (buffType >= 0)
                fireEffek();
        }
        // alive and visible are cleared even when effected is false, so the missile disappears
        // silently.
        alive = false;
        visible = false;
    }

    private void fireEffek() {
        if (buffType == 0) {
            ParticleEffekseer water = EffekUtilT.get().water;
            water.transform.setTranslation(position);
            water.play();
        } else {
            ParticleEffekseer boom = EffekUtilT.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }


    /**
     * Builds a missile at the origin from the game's model only when no freed instance is
     * available.
     */
    public static class MissilePool extends Pool<MissileBigT> {

        protected MissileBigT newObject() {
            return new MissileBigT(VGame.game.getModel(), 0, 0, 0);
        }
    }

    public static MissileBigT obtain() {
        return pool.obtain();
    }

    public static void free(MissileBigT bullet) {
        pool.free(bullet);
    }
}
