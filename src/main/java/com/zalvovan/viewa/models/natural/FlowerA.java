/*
 * Flower decoration built from the flower node, pinned to height -0.5 at the given x and z and
 * scaled by 4.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class FlowerA extends GameObjectA {

    public FlowerA(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    protected void init() {
        setPosition(position.x, -0.5f, position.z);
        scale(4);
    }

    /**
     * Passed to the superclass constructor.
     */
    public static String[] parentNodeIds = new String[]{
            "flower_purpleA",
    };

}
