/*
 * Tree decoration from the treeHigh node, scaled by 2 and pinned to height -0.5 at its x and z,
 * ignoring the given y.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class TreeA extends GameObjectA {

    public TreeA(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    protected void init() {
        scale(2);
        setPosition(position.x, -0.5f, position.z);
    }

    public static String[] parentNodeIds = new String[]{
            "treeHigh",
    };

}
