/*
 * A reward built from the whole model through the four-argument constructor; type 2 is set after
 * super returns.
 */
package com.zalvovan.viewt.models.reward;

import com.badlogic.gdx.graphics.g3d.Model;

/**
 * The box dropped by wild units: picking it up gives a free item.
 */
public class RewardBox extends RewardT {

    public RewardBox(Model model, float x, float y, float z) {
        super(model, x, y, z);
        type = 2;
    }
}
