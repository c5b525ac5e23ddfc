/*
 * Base of the pickable rewards: adds a numeric type and a way to clear itself from the AoiCheckT
 * grid.
 */
package com.zalvovan.viewt.models.reward;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;
import com.zalvovan.viewt.utils.AoiCheckT;

public class RewardT extends GameObjectT {
    // Read by GameBlockT.onPickedReward: 1 heals, 2 gives an item. Each subclass sets its own.
    public int type;

    public RewardT(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
    }

    public RewardT(Model model, float x, float y, float z, boolean animating, String... rootNodeIds) {
        super(model, x, y, z, animating, rootNodeIds);
    }

    /**
     * Empties the reward slot of the AoiCheckT area at this object's i and j.
     */
    public void removeFromArea() {
        // i and j are this object's cell; leaving the slot set would keep the area referring to
        // this reward after it is gone.
        AoiCheckT.getArea(i, j).reward = null;
    }
}
