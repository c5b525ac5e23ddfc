/*
 * Floor piece from the "tile" node, translated to the given point and stretched by 4 on x and z
 * while y stays at 1.
 */
package com.zalvovan.viewy.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileY extends ModelInstance {

	public TileY(Model model, float x, float y, float z) {
		super(model, "tile");
		transform.setTranslation(x, y, z);
		scale(4, 1, 4);
	}
	
	/**
	 * Overwrites every node's scale, so repeated calls do not compound, then recalculates
	 * transforms so the change takes effect.
	 */
	public void scale(float scaleX, float scaleY, float scaleZ) {
        for(Node node : nodes) {
            node.scale.set(scaleX, scaleY, scaleZ);
        }
        calculateTransforms();
    }
}
