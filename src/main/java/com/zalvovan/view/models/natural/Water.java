/*
 * Wraps the model's single water node as an object at the passed position; init leaves its scale
 * and placement unchanged.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

public class Water extends GameObject {
	public final static String[] parentNodeIds = { "Cylinder.001" };

	public Water(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {

	}

}
