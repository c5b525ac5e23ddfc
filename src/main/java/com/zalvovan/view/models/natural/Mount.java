/*
 * Wraps the model's two named nodes as a scene object at the passed position; init adds no scaling
 * or placement of its own.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

public class Mount extends GameObject {
	public static String[] parentNodeIds = new String[] { "Cylinder", "terrain" };

	public Mount(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {

	}

}
