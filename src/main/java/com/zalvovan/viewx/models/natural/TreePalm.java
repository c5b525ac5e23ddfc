/*
 * TreePalm is a scenery object built from the "tree_palm" node, doubled in size and set to height
 * -0.5 with x and z kept.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class TreePalm extends GameObjectX {

    public TreePalm(Model model, float x, float y, float z) {
        super(model, x, y, z, false, "tree_palm");
        init();
    }

    @Override
    protected void init() {
        scale(2);
        setPosition(position.x, -0.5f, position.z);
    }
}
