/*
 * A straight ground tile from the tile_straight node, placed at a point and stretched four times
 * on x and z only.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileStraightZ extends ModelInstance {

	public TileStraightZ(Model model, float x, float y, float z) {
		super(model, "tile_straight");
		transform.setTranslation(x, y, z);
		scale(4f, 1f, 4f);
	}

	/**
	 * Sets each node's scale, replacing rather than multiplying it, then recomputes transforms so
	 * the change shows.
	 */
	public void scale(float dx, float dy, float dz) {
		for (Node node : nodes) {
			node.scale.set(dx, dy, dz);
		}
		calculateTransforms();
	}
}
