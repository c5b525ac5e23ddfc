/*
 * A pooled arrow bullet built from the arrow model's Object01_None node and scaled to 0.2. A scale
 * below 0.5 makes the radius use the factor 0.7, so it becomes 0.35. On its final hit it hides
 * itself, playing the shared hit_eff at its position first when effects are on.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

/**
 * 箭
 */
public class ArrowZ extends BaseBulletZ {
    public static final String[] parentNodeIds = new String[]{"Object01_None"};
    public static final ArrowPool pool = new ArrowPool();
    public static final Model model = VGame.game.getModel(R.model.arrow);

    public ArrowZ(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        scale(0.2f);
    }

    /**
     * Overrides BaseBulletZ.onCollision, which pointDo and aoeDo call once power reaches 0.
     */
    public void onCollision(int frame) {
        if (effected) {
            ParticleEffekseer eff = EffekUtilZ.get().hit_eff;
            eff.transform.setTranslation(position);
            eff.play();
        }
        visible = false;
    }

    public static class ArrowPool extends Pool<ArrowZ> {
        @Override
        protected ArrowZ newObject() {
            return new ArrowZ(model, 0, 0, 0);
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static ArrowZ obtain() {
        return pool.obtain();
    }

    public static void free(ArrowZ z) {
        pool.free(z);
    }
}
