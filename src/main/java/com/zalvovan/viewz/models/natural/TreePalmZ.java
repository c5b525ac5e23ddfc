/*
 * Builds a palm tree object from the tree_palm node, doubled in size and lowered to height -0.5.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameObjectZ;

public class TreePalmZ extends GameObjectZ {

	public TreePalmZ(Model model, float x, float z, float yaw) {
		super(model, x, z, yaw, false, "tree_palm");
		init();
	}

	@Override
	protected void init() {
		scale(2f);
		setPosition(position.x, -0.5f, position.z);
	}
}
