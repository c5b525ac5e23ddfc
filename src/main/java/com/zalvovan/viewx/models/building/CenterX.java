/*
 * A GameObjectX built from the given model at (x, y, z); when its model finishes it keeps the
 * superclass handling and then drops the height to -0.4 while keeping x and z.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class CenterX extends GameObjectX {
    public CenterX(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        init();
    }

    public void init() {

    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        setPosition(position.x, -0.4f, position.z);
    }
}
