/*
 * Builds a large grass object from the model's grass_large node; init then scales it twelvefold
 * and drops it to height -0.5, keeping x and z.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameObjectZ;

public class GrassZ extends GameObjectZ {
	public static String[] parentNodeIds = { "grass_large" };

	public GrassZ(Model model, float x, float z, float yaw) {
		super(model, x, z, yaw, false, parentNodeIds);
		init();
	}

	@Override
	protected void init() {
		scale(12f);
		setPosition(position.x, -0.5f, position.z);
	}
}
