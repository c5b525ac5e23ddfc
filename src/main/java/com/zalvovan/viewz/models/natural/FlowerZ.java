/*
 * Builds a flower from the model's flower_purpleA node, then fixes its height and size.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameObjectZ;

public class FlowerZ extends GameObjectZ {
	public static String[] parentNodeIds = { "flower_purpleA" };

	public FlowerZ(Model model, float x, float z, float yaw) {
		super(model, x, z, yaw, false, parentNodeIds);
		init();
	}

	@Override
	protected void init() {
		// Keeps the constructor's x and z, forcing only the height.
		setPosition(position.x, -0.5f, position.z);
		scale(4f);
	}
}
