/*
 * TileX is a ModelInstance of the "tile" node, moved to x, y, z and stretched by 4 in x and z with
 * height unchanged.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileX extends ModelInstance {

    public TileX(Model model, float x, float y, float z) {
        super(model, "tile");
        transform.setTranslation(x, y, z);
        scale(4, 1, 4);
    }

    public void scale(float x, float y, float z) {
        for (Node node : nodes) {
            // Overwrites each node's scale; calculateTransforms then rebuilds the node transforms.
            node.scale.set(x, y, z);
        }
        calculateTransforms();
    }
}
