/*
 * Places the purple flower node at four times scale on the given x and z, always at height -0.5
 * whatever y is passed.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

public class Flower extends GameObject {
	public final static String[] parentNodeIds = { "flower_purpleA" };

	public Flower(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {
		setPosition(position.x, -0.5f, position.z);
		scale(4f);
	}

}
