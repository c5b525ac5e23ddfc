/*
 * A pooled bullet that draws the fuselage and propeller nodes and, when effected is set, plays the
 * shared boom effect where it passes through.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewt.effekseer.EffekUtilT;

import var3d.net.center.VGame;

/**
 * 轰炸机
 */
public class BomerT extends BaseBulletT {
    public static final String[] parentNodeIds =
            new String[]{"Cylinder.002","propeller"};
    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded in the static initializer, so VGame.game must exist before this class is first used;
     * Pool builds nothing until obtain, so newObject sees model although it is declared after
     * pool.
     */
    public static final Model model = VGame.game.getModel(R.model.airplane);

    public BomerT(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
    }

    @Override
    public void onThrough() {
        if (effected) {
            // boom is one shared effect, so a second bomber in the same frame moves it to its own
            // position.
            ParticleEffekseer eff = EffekUtilT.get().boom;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    public static class InnerPool extends Pool<BomerT> {
        @Override
        protected BomerT newObject() {
            return new BomerT(model, 0, 0, 0);
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static BomerT obtain() {
        return pool.obtain();
    }

    public static void free(BomerT z) {
        pool.free(z);
    }
}
