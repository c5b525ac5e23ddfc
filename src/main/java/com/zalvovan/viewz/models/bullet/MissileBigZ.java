/*
 * Pooled large missile built from the missile model's "missile_root" node, which bursts either on
 * collision or when it flies low. render first draws through super.render. Then, while effected
 * and alive, it converts position.y with FixedMath.toInt, and below 100 it plays the explosion
 * sound, an effect chosen by buffType, and hides itself. onCollision does the same sound and
 * effect but also clears alive, so the height check in later renders no longer fires. Its pool is
 * private, so callers reach instances only through obtain and free.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class MissileBigZ extends BaseBulletZ {
    private static final MissilePool pool = new MissilePool();
    public static final String [] parentNodeIds = new String[]{"missile_root"};
    public static final Model model = VGame.game.getModel(R.model.missile);

    public MissileBigZ(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float delta) {
        super.render(modelBatch, env, delta);

        if (effected && alive) {
			// Example: a y that converts to 99 triggers the burst, while 100 does not. Only
			// visible is cleared here; alive is left as it is.
			if (FixedMath.toInt(position.y) < 100) {
                VGame.game.playSound("audio/explode/explode.mp3", position);

                // A negative buffType gives sound only. 0 gives water, and any positive value
                // gives boom, as chosen in fireEffek.
                if (0 <= buffType) {
                    fireEffek();
                }

                visible = false;
			}
		}


    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);

            if (0 <= buffType) {
                fireEffek();
            }
        }

        // Clearing alive stops the low-height branch in render from starting a second burst after
        // this one.
        alive = false;
        visible = false;
    }

    /**
     * Expects buffType to be 0 or more, since both callers check this first. For example, 0 plays
     * water and 2 plays boom.
     */
    private void fireEffek() {
        if (0 == buffType) {
            ParticleEffekseer water = EffekUtilZ.get().water;
            water.transform.setTranslation(position);
            water.play();
        } else {
            ParticleEffekseer boom = EffekUtilZ.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static MissileBigZ obtain() {
        return pool.obtain();
    }

    public static void free(MissileBigZ model) {
        pool.free(model);
    }

    public static class MissilePool extends Pool<MissileBigZ> {
        @Override
        protected MissileBigZ newObject() {
            return new MissileBigZ(model, 0, 0, 0);
        }
    }
}
