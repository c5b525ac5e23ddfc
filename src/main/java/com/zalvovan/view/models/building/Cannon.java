/*
 * Defines a cannon game block placed at given coordinates, with its model file's path.
 */
package com.zalvovan.view.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.models.GameBlock;

public class Cannon extends GameBlock {
	
	public static final String FILENAME = "models/army/cannon/cannon.g3db";
	
	public Cannon(Model model,float x, float y, float z) {
		// Model and position pass straight to GameBlock; the cannon keeps no state of its own.
		super(model,x, y, z);
	}

}
