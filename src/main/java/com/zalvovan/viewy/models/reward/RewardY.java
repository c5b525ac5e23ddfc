/*
 * Base for pickups tied to a grid area; type holds the reward code.
 */
package com.zalvovan.viewy.models.reward;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;
import com.zalvovan.viewy.utils.AoiCheckY;

public class RewardY extends GameObjectY {
	public int type;

	public RewardY(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	public RewardY(Model model, float x, float y, float z) {
		super(model, x, y, z, false);
	}

	/**
	 * Looks up the area at this object's i and j and empties its reward slot.
	 */
	public void removeFromArea() {
		AoiCheckY.getArea(i, j).reward = null;
	}
}
