/*
 * Places a palm tree model instance from the tree_palm node, doubled in size and set at y -0.5.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class TreePalmT extends GameObjectT {

	public TreePalmT(Model mod, float x, float y, float z) {
		super(mod, x, y, z, false,"tree_palm");
		init();
	}

	/*初始化参数*/
	@Override
	protected void init() {
		scale(2f);
		setPosition(position.x, -0.5f, position.z);
	}

}
