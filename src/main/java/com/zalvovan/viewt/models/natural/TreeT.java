/*
 * Places a tree model instance built from the treeHigh node. It is scaled twofold and set at y
 * -0.5, regardless of the y argument.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class TreeT extends GameObjectT {

	public static String[] parentNodeIds={"treeHigh"};

	public TreeT(Model mod, float x, float y, float z) {
		super(mod, x, y, z, false,parentNodeIds);
		init();
	}

	/*初始化参数*/
	@Override
	protected void init() {
		scale(2f);
		setPosition(position.x, -0.5f, position.z);
	}

}
