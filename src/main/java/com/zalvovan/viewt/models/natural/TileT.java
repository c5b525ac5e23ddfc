/*
 * Wraps the tile node as a model instance placed at the given point and stretched fourfold on x
 * and z.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileT extends ModelInstance {
    public TileT(Model model, float x, float y, float z) {
        super(model, "tile");
        transform.setTranslation(x, y, z);
        scale(4, 1, 4);
    }


    /**
     * Overwrites each node's scale rather than multiplying it, then recalculates the node
     * transforms.
     */
    public void scale(float sx, float sy, float sz) {
        for (Node node : nodes) {
            node.scale.set(sx, sy, sz);
        }
        calculateTransforms();
    }


}
