/*
 * A GameObjectX limited to the "House14" node; when the model finishes it sets the height to 0.2
 * and moves z by -1.9 from its current value.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class House14 extends GameObjectX {
    public static final String[] parentNodeIds = {"House14"};

    public House14(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {
    }

    @Override
    public void onModelFinish() {
        // The z offset is relative, so each run of this hook moves the house another 1.9 toward
        // lower z.
        setPosition(position.x, 0.2f, position.z - 1.9f);
    }
}
