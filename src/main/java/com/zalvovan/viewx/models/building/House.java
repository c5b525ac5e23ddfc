/*
 * A GameObjectX limited to the "Cube000" node of its model, placed at (x, y, z); when the model
 * finishes it keeps x and z and sets the height to 2.6.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class House extends GameObjectX {
    public static final String[] parentNodeIds = {"Cube000"};

    public House(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {

    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 2.6f, position.z);
    }
}
