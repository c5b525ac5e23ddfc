/*
 * Creates a water instance from the water_box node and moves it to the given point, unscaled.
 */
package com.zalvovan.viewz.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class WaterZ extends ModelInstance {

	public WaterZ(Model model, float x, float y, float z) {
		super(model, "water_box");
		transform.setTranslation(x, y, z);
	}
}
