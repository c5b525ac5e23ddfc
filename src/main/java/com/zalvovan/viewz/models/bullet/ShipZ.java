/*
 * Pooled ship model built from the eight listed node ids and scaled to 0.1. When effected, each
 * onThrough places and plays the shared smallWater effect at its position without hiding the ship.
 * Collision handling and rendering stay as inherited.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

import var3d.net.center.VGame;

public class ShipZ extends BaseBulletZ {
    /**
     * Passed with the ship model to the base constructor. This static array is shared by every
     * instance, so changing an entry affects all instances created afterwards.
     */
    public static final String[] parentNodeIds = new String[]{
        "ship_light",
        "cannon_front",
        "cannon_left",
        "cannon_right",
        "sail_back",
        "sail_front",
        "sail_middle",
        "steering",
    };

    public static final InnerPool pool = new InnerPool();
    /**
     * Loaded during class initialisation, so VGame.game must exist before ShipZ is first used.
     */
    public static final Model model = VGame.game.getModel(R.model.ship);

    public ShipZ(Model model, float x, float y, float z) {
        super(model, x, y, z, parentNodeIds);
        scale(0.1f);
    }

    @Override
    public void onThrough() {
        if (effected) {
            ParticleEffekseer water = EffekUtilZ.get().smallWater;
            water.transform.setTranslation(position);
            water.play();
        }
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static ShipZ obtain() {
        return pool.obtain();
    }

    public static void free(ShipZ model) {
        pool.free(model);
    }

    public static class InnerPool extends Pool<ShipZ> {
        @Override
        protected ShipZ newObject() {
            return new ShipZ(model, 0, 0, 0);
        }
    }
}
