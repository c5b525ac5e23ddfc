/*
 * Pooled grenade-smoke bullet using the grenadeSmoke model scaled by 8. On collision, if it is
 * effected, it plays the explosion sound and the shared boom effect at its position. It is hidden
 * in every case. Unlike FireZ, it keeps the inherited render.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class GrenadeSmokeZ extends BaseBulletZ {
    public static final GrenadeSmokePool pool = new GrenadeSmokePool();
    /**
     * Loaded during class initialisation, so VGame.game must already exist when this class is
     * first used. The pool is created earlier, but newObject reads this field only when obtain
     * runs.
     */
    public static final Model model = VGame.game.getModel(R.model.grenadeSmoke);

    public GrenadeSmokeZ(Model model, float x, float y, float z) {
        super(model, x, y, z);
        scale(8);
    }

    @Override
    public void onCollision(int hited) {
        if (effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);

            ParticleEffekseer boom = EffekUtilZ.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }
        // Hiding does not depend on effected, so only the sound and the burst are optional.
        visible = false;
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static GrenadeSmokeZ obtain() {
        return pool.obtain();
    }

    public static void free(GrenadeSmokeZ model) {
        pool.free(model);
    }

    public static class GrenadeSmokePool extends Pool<GrenadeSmokeZ> {
        @Override
        protected GrenadeSmokeZ newObject() {
            return new GrenadeSmokeZ(model, 0, 0, 0);
        }
    }
}
