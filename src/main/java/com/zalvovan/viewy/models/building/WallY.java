/*
 * A static scenery object built from the given model and scaled uniformly to 0.4.
 */
package com.zalvovan.viewy.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;

public class WallY extends GameObjectY {
    public WallY(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        this.scale(0.4f);
    }
}
