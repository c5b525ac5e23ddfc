/*
 * GrassX is a scenery object built from the "grass_large" node, scaled by 5 and dropped to height
 * -0.5.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class GrassX extends GameObjectX {

    public static String[] parentNodeIds = {"grass_large"};

    public GrassX(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }


    @Override
    protected void init() {
        scale(5);
        // Only y changes; x and z stay.
        setPosition(position.x, -0.5f, position.z);
    }
}
