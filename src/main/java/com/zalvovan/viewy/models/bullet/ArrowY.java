/*
 * A pooled arrow bullet built from the Object01_None node of the arrow model, scaled down to 0.2
 * and tagged with the UNIT shader type when the pool creates it. On collision it hides itself and
 * plays the hit effect only when effects are on. Free returns it to the static pool for reuse.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class ArrowY extends BaseBulletY {
    public static final String[] parentNodeIds = {"Object01_None"};
    public static final ArrowPool pool = new ArrowPool();
    /**
     * Loaded once at class initialisation and shared by all pooled arrows.
     */
    public static final Model arrowModel = VGame.game.getModel(R.model.arrow);

    public ArrowY(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        this.scale(0.2f);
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

    public static ArrowY obtain() {
        return pool.obtain();
    }

    public static void free(ArrowY ball) {
        pool.free(ball);
    }

    public static class ArrowPool extends Pool<ArrowY> {
        @Override
        protected ArrowY newObject() {
            ArrowY arrow = new ArrowY(arrowModel, 0f, 0f, 0f);
            arrow.userData = ShaderType.UNIT;
            return arrow;
        }
    }
}
