/*
 * A reward drawn from the shield node at 0.4 scale, with type 1, that turns a little every frame.
 */
package com.zalvovan.viewt.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class RewardHpT extends RewardT {
    public static final String[] parentNodeIds = {"shield"};

    public RewardHpT(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        scale(0.4f);
        type = 1;
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float deltaTime) {
        super.render(batch, environment, deltaTime);
        // yaw advances one step per rendered frame and wraps to 0 after passing 120.
        yaw++;
        if (yaw > 120) {
            yaw = 0;
        }
        // Applied after drawing, so the new yaw shows on the next frame; the step ignores
        // deltaTime, so spin speed follows the frame rate, and one cycle takes 121 frames.
        setYaw(yaw);
    }
}
