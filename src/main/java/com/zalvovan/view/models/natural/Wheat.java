/*
 * Places the wheat leaf node at 0.4 scale, with its height forced to 1 while keeping the passed x
 * and z.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

public class Wheat extends GameObject {
	public final static String[] parentNodeIds = { "lvs_38" };

	public Wheat(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {
		scale(.4f);
		setPosition(position.x, 1f, position.z);
	}
}
