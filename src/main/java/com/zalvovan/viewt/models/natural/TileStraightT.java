/*
 * Wraps the tile_straight node as a model instance, moves it to the given point and stretches it
 * fourfold on x and z.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileStraightT extends ModelInstance {
    public TileStraightT(Model model, float x, float y, float z) {
        super(model, "tile_straight");
        transform.setTranslation(x, y, z);
        scale(4, 1, 4);
    }


    /**
     * Sets each node's scale outright rather than multiplying it, then recalculates transforms so
     * the new scale takes effect.
     */
    public void scale(float sx, float sy, float sz) {
        for (Node node : nodes) {
            node.scale.set(sx, sy, sz);
        }
        calculateTransforms();
    }


}
