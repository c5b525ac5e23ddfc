/*
 * TileStraight is a ModelInstance of the "tile_straight" node, moved to x, y, z and stretched by 4
 * in x and z.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileStraight extends ModelInstance {

    public TileStraight(Model model, float x, float y, float z) {
        super(model, "tile_straight");
        transform.setTranslation(x, y, z);
        scale(4, 1, 4);
    }

    /**
     * Overwrites, not multiplies, every node's scale, then recalculates node transforms so the
     * change shows.
     */
    public void scale(float x, float y, float z) {
        for (Node node : nodes) {
            node.scale.set(x, y, z);
        }
        calculateTransforms();
    }
}
