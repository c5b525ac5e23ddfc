/*
 * Builds a tile from the model's tile node, stretched 4.2 times along x and z but left at height
 * scale 1.
 */
package com.zalvovan.view.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameObject;

public class Tile extends GameObject {

	public Tile(Model model, float x, float y, float z) {
		super(model, x, y, z, false, "tile");
		init();
	}

	protected void init() {
		scale(4.2f, 1f, 4.2f);
	}

}
