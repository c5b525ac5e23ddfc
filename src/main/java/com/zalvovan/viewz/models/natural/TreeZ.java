/*
 * Builds a tree object from the treeHigh model node, scaled twofold and lowered to height -0.5,
 * with its x and z kept.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameObjectZ;

public class TreeZ extends GameObjectZ {
	public static String[] parentNodeIds = { "treeHigh" };

	public TreeZ(Model model, float x, float z, float yaw) {
		super(model, x, z, yaw, false, parentNodeIds);
		init();
	}

	@Override
	protected void init() {
		scale(2f);
		setPosition(position.x, -0.5f, position.z);
	}
}
