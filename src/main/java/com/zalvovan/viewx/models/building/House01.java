/*
 * A GameObjectX limited to the "Cube.001" node of its model, scaled by 1.2 during construction;
 * when the model finishes it keeps x and z and sets the height to 2.4.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class House01 extends GameObjectX {
    public static final String[] parentNodeIds = {"Cube.001"};

    public House01(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {
        scale(1.2f);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 2.4f, position.z);
    }
}
