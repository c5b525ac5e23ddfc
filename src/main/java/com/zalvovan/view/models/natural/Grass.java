/*
 * Places the large grass node at four times scale on the given x and z; init resets its height to
 * -0.5, ignoring the passed y.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

public class Grass extends GameObject {

	public final static String[] parentNodeIds = { "grass_large" };

	public Grass(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {
		scale(4f);
		setPosition(position.x, -0.5f, position.z);
	}

}
