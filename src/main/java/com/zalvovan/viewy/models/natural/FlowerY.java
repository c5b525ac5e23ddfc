/*
 * Decorative flower from the "flower_purpleA" node; init replaces the given y with -0.5 and then
 * scales the model by 4.
 */
package com.zalvovan.viewy.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;

public class FlowerY extends GameObjectY {

	public static String[] parentNodeIds = new String[] { "flower_purpleA" };

	public FlowerY(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {
		setPosition(position.x, -0.5f, position.z);
		scale(4);
	}
}
