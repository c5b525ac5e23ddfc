/*
 * Base class for map pickups. Its three constructors forward to GameObjectX, the four-float one
 * with animation off, and removeFromArea clears the reward slot of the AoiCheckX area at this
 * object's i and j.
 */
package com.zalvovan.viewx.models.reward;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.utils.AoiCheckX;

public class RewardX extends GameObjectX {
    //RewardType:
    public int type;

    public RewardX(Model model, String name, float x, float y, float z) {
        super(model, name, x, y, z);
    }

    public RewardX(Model model, float x, float y, float z) {
        super(model,x, y, z, false);
    }

    public RewardX(Model model, float x, float y, float z, boolean useAnimation, String... rootNodeIds) {
        super(model, x, y, z, useAnimation, rootNodeIds);
    }

    /**
     * Only the slot at the current i and j is cleared, so those fields must still name the cell
     * where this reward was stored.
     */
    public void removeFromArea() {
        AoiCheckX.getArea(i, j).reward = null;
    }
}
