/*
 * An uzi pickup: construction scales the model by 10 and sets type to RewardType.uziLong, and each
 * render draws through RewardX and then spins it.
 */
package com.zalvovan.viewx.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class RewardUziLong extends RewardX {

    public RewardUziLong(Model model, float x, float y, float z) {
        super(model,x, y, z);
         init();
    }

    protected void init() {
        scale(10f);
        type = RewardType.uziLong;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        // The angle moves one step per render call with dt unused; starting from 0 it counts to
        // 120, and the next call resets it to 0.
        yaw++;
        if (yaw > 120) {
            yaw = 0;
        }
        setYaw(yaw);
    }
}
