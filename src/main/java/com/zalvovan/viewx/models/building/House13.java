/*
 * A GameObjectX limited to the "house_type13" node, stretched to 2, 3, 2 on x, y and z during
 * construction; when the model finishes it keeps x and z and sets the height to -0.5.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class House13 extends GameObjectX {
    public static final String[] parentNodeIds = {"house_type13"};

    public House13(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {
        scale(2, 3, 2);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }
}
