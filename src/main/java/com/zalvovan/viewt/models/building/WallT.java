/*
 * A static wall built from the "brick_box" node; it has no hp or update logic, only a placement
 * shift once its model has loaded.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

/**
 * 积木
 */

public class WallT extends GameObjectT {

    public static final String[] parentNodeIds = {"brick_box"};

    public WallT(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }
    @Override
    public void onModelFinish() {
        // The shift is relative to the current position, so each call moves the wall another +2 in
        // x and -2 in z and sets y to 0.
        this.setPosition(position.x + 2, 0, position.z - 2);
    }
}
