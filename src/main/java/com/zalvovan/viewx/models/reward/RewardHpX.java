/*
 * A pickup model, scaled to 0.4, that spins: each render advances yaw by one, wraps it to 0 once
 * it passes 120, and applies it.
 */
package com.zalvovan.viewx.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class RewardHpX extends RewardX {
    public static final int ADD_HP = 10;
    public static final String[] parentNodeIds = {"shield"};

    public RewardHpX(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        scale(0.4f);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float deltaTime) {
        super.render(batch, environment, deltaTime);
        // The step is one per frame, not per second, so the spin speed follows the frame rate.
        yaw++;
        if (yaw > 120) {
            yaw = 0;
        }
        setYaw(yaw);
    }
}
