/*
 * A GameObjectX limited to the "Cube.003" node of its model, placed at (x, y, z); when the model
 * finishes it keeps x and z and sets the height to 2.5.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class House03 extends GameObjectX {
    public static final String[] parentNodeIds = {"Cube.003"};

    public House03(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {

    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 2.5f, position.z);
    }
}
