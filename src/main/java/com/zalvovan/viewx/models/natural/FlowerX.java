/*
 * FlowerX is a scenery object built from the "flower_purpleA" node, set to height -0.5 and scaled
 * by 4.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class FlowerX extends GameObjectX {

    public static String[] parentNodeIds = {"flower_purpleA"};

    public FlowerX(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }


    @Override
    protected void init() {
        // Only y changes; x and z from the constructor stay.
        setPosition(position.x, -0.5f, position.z);
        scale(4);
    }
}
