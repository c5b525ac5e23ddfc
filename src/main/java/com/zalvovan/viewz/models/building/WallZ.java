/*
 * A game object built from the brick_box node, moved and set down on the ground once its model
 * finishes loading.
 */
package com.zalvovan.viewz.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameObjectZ;

public class WallZ extends GameObjectZ {
    public static final String[] parentNodeIds = new String[]{"brick_box"};

    public WallZ(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }

    //模型加载后偏移位置并贴地
    @Override
    public void onModelFinish() {
        // Shifts x by +2, z by -2 and forces y to 0, so (10, 3, 10) becomes (12, 0, 8).
        setPosition(position.x + 2, 0, position.z - 2);
    }
}
