/*
 * Defines a still block scaled by 2, with shadowRadius 4, set at a fixed height of -0.5; its
 * fixedUpdate does nothing, so it has no per-frame logic.
 */
package com.zalvovan.view.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.view.models.GameBlock;

public class Mine extends GameBlock {
    public static final String[] parentNodeIds = {"stone_tallB", "Shovel"};
    private Node pickaxe;

    public Mine(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    @Override
    public void onModelFinish() {
        // Only the height changes, and super.onModelFinish is not called.
        setPosition(position.x, -0.5f, position.z);
    }

    public void init() {
        scale(2f);
        shadowRadius = 4;
    }

    @Override
    public void fixedUpdate(int simpleFrame, byte ourKey, byte playKey, boolean ps) {

    }
}
