/*
 * Water box instance from the "water_box" node, only moved to the given point with no scaling or
 * game logic.
 */
package com.zalvovan.viewy.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class WaterY extends ModelInstance {

	public WaterY(Model model, float x, float y, float z) {
		super(model, "water_box");
		transform.setTranslation(x, y, z);
	}

}
