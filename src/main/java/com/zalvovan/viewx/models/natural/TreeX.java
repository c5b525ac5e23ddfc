/*
 * TreeX is a scenery object built from the "treeHigh" node, doubled in size and set to height
 * -0.5.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class TreeX extends GameObjectX {

    public static String[] parentNodeIds = {"treeHigh"};

    public TreeX(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }


    @Override
    protected void init() {
        scale(2);
        // x and z stay as passed in.
        setPosition(position.x, -0.5f, position.z);
    }
}
