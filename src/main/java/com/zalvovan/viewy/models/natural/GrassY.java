/*
 * Grass from the "grass_large" node, scaled by 8, with its y forced to -0.5 while x and z keep the
 * constructor values.
 */
package com.zalvovan.viewy.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;

public class GrassY extends GameObjectY {

	public static String[] parentNodeIds = new String[] { "grass_large" };

	public GrassY(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {
		scale(8);
		setPosition(position.x, -0.5f, position.z);
	}
}
