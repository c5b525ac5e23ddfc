/*
 * Static scene object built from one named node of a model, with no behaviour beyond GameObjectT.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class PlaneT extends GameObjectT {

	public PlaneT(Model model, String nodeId, float x, float y, float z){
		super(model, nodeId, x, y, z);
	}
	
}
