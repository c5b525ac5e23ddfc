/*
 * A static house scenery object built from the house_type13 node, scaled 2×3×2 at construction and
 * moved to y = -0.5 once its model finishes.
 */
package com.zalvovan.viewy.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;

public class House13Y extends GameObjectY {
    public static final String[] parentNodeIds = {"house_type13"};

    public House13Y(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {
        this.scale(2, 3, 2);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }
}
