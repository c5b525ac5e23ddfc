/*
 * Places the tall tree node at double scale, forced to height -0.5 on the given x and z.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

/**
 * 大树
 *
 */
public class Tree extends GameObject {
	public final static String[] parentNodeIds = { "treeHigh" };

	public Tree(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		init();
	}

	protected void init() {
		scale(2f);
		setPosition(position.x, -0.5f, position.z);
		// Sets the inherited shadowRadius field to 3 for trees.
		shadowRadius = 3;
	}

}
