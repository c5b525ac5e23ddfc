/*
 * Creates a plain ground tile from the model's tile node, translated to a point and widened four
 * times on x and z.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;

public class TileZ extends ModelInstance {

	public TileZ(Model model, float x, float y, float z) {
		super(model, "tile");
		transform.setTranslation(x, y, z);
		scale(4f, 1f, 4f);
	}

	/**
	 * Replaces the node scales, then rebuilds the transforms.
	 */
	public void scale(float dx, float dy, float dz) {
		for (Node node : nodes) {
			node.scale.set(dx, dy, dz);
		}
		calculateTransforms();
	}
}
