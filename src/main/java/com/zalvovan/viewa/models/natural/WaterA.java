/*
 * Water block from the water_box node, scaled by 1.2.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class WaterA extends GameObjectA {

    public WaterA(Model model, float x, float y, float z) {
        super(model, "water_box", x, y, z);
        scale(1.2f);
    }

    /**
     * Shifts by -0.5 on each axis from the current spot, e.g. (3, 0, 3) becomes (2.5, -0.5, 2.5).
     */
    @Override
    public void onCreateFinish() {
        setPosition(position.x - 0.5f, position.y - 0.5f, position.z - 0.5f);
    }

}
