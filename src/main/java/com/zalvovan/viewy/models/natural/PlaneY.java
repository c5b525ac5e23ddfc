/*
 * Plain game object for any named node of a model, placed at the given point with no further
 * setup.
 */
package com.zalvovan.viewy.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;

public class PlaneY extends GameObjectY {

	public PlaneY(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

}
