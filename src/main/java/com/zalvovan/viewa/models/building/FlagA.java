/*
 * Flag object with a pooled shadow that spins for a limited number of rendered frames once fixed()
 * plants it. fixed() sets the position, arms a 200-frame countdown, marks it alive and plays a
 * sound. render then draws the model and shadow every frame, and while alive it turns the yaw and
 * counts down until alive turns false.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.viewa.models.GameObjectA;

import var3d.net.center.VGame;

public class FlagA extends GameObjectA {
    public static final String[] parentNodeIds = {"flagWhiteWide", "Group"};
    public Shadow shadow;
    public float shadowRadius = 1.0f;
    public int count;

    public FlagA(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);

        scale(0.2f);

        shadow = Shadow.obtain();
        shadow.setScale(1.0f);
        shadow.update(position);
    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        // Once the model is ready, the flag drops to a fixed height of -0.4 and keeps its x and z.
        setPosition(position.x, -0.4f, position.z);
    }

    public void fixed(float x, float y, float z) {
        setPosition(x, y, z);
        count = 200;
        alive = true;
        VGame.game.playSoundMp3("audio/flag.mp3");
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        // The shadow follows the current position and is still drawn after the countdown has
        // ended.
        shadow.update(position.x, position.y, position.z);
        modelBatch.render(shadow.modelInstance, environment);

        if (!alive) return;

        // Yaw steps by 1 per rendered frame and wraps to 0 on reaching 120.
        yaw++;
        if (yaw >= 120)
            yaw = 0;
        setYaw(yaw);
        // The countdown runs per render call, so 200 means 200 frames, not a fixed time.
        count--;
        if (count <= 0)
            alive = false;
    }
}
