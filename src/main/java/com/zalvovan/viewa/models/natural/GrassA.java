/*
 * Grass decoration from the large grass node, scaled by 6 and then pinned to height -0.5 at its x
 * and z; the given y is discarded.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class GrassA extends GameObjectA {

    public GrassA(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    protected void init() {
        scale(6);
        setPosition(position.x, -0.5f, position.z);
    }

    public static String[] parentNodeIds = new String[]{
            "grass_large",
    };

}
