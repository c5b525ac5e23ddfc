/*
 * Defines an inert wall block, built from the whole model or from one named node, that is set to
 * height -2 after the base model setup and has an empty fixedUpdate.
 */
package com.zalvovan.view.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameBlock;

public class Wall extends GameBlock {

    public Wall(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    public Wall(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        setPosition(position.x,-2,position.z);
    }

    @Override
    public void fixedUpdate(int simpleFrame, byte ourKey, byte playKey, boolean ps) {

    }
}
