/*
 * Palm tree from the tree_palm node, scaled by 2 and placed at height -0.5, ignoring the given y.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class TreePalmA extends GameObjectA {

    public TreePalmA(Model model, float x, float y, float z) {
        super(model, x, y, z, false, "tree_palm");
        init();
    }

    protected void init() {
        scale(2);
        setPosition(position.x, -0.5f, position.z);
    }

}
