/*
 * A GameObjectX limited to the "brick_box" node; when the model finishes it shifts x by +2 and z
 * by -2 and puts the height at 0.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class WallX extends GameObjectX {
    public static final String[] parentNodeIds = {"brick_box"};

    public WallX(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }


    @Override
    public void onModelFinish() {
        setPosition(position.x + 2, 0, position.z - 2);
    }
}
