/*
 * A gold pickup built through the named RewardX constructor; it spins like the weapon pickups, but
 * it has no init, so no scale is applied and type stays 0.
 */
package com.zalvovan.viewx.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class RewardGoldX extends RewardX {
    public final static int ADD_GOLD = 40;

    public RewardGoldX(Model model, String name, float x, float y, float z) {
        super(model, name, x, y, z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        // The angle advances one step per render call, not by dt, and wraps back to 0 once it
        // passes 120.
        yaw++;
        if (yaw > 120) {
            yaw = 0;
        }
        setYaw(yaw);
    }
}
