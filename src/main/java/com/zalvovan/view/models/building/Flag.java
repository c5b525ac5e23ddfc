/*
 * Defines a spinning marker that is shown for a limited time after fixed places it. fixed sets
 * position, count 200 and inView; render lowers count on each rendered frame while inView and
 * clears inView when it reaches zero, so the flag shows for 200 render calls. fixedUpdate is
 * empty.
 */
package com.zalvovan.view.models.building;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.Shadow;

import var3d.net.center.VGame;

public class Flag extends GameObject {
    public static final String[] parentNodeIds = {"flagWhiteWide", "Group"};


    public Flag(Model model, float x, float y, float z) {
        super(model, x, y, z, false,parentNodeIds);
        scale(0.2f);
        // The shadow comes from a pool and is placed at the starting position.
        shadow = Shadow.obtain();
        shadow.setScale(1f);
        shadow.update(position);
        kind = -2;
        setColor(Color.RED);
    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        setPosition(position.x, -0.4f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        // Spin: yaw rises by one per rendered frame through setYaw and goes back to 0 once it
        // reaches 120, so 119 → 120 → 1.
        if (yaw >= 120)
            yaw = 0;
        setYaw(yaw + 1);
        if (inView) {
            // Counted per rendered frame, not per fixed frame, so how long it shows in time
            // depends on the frame rate.
            count--;
            if (count <= 0) {
                inView = false;
            }
        }
    }

    @Override
    public void fixedUpdate(int simpleFrame, byte ourKey, byte playKey, boolean ps) {

    }

    public int count;

    /**
     * Each call restarts the count at 200, so calling again while shown makes it last longer.
     */
    public void fixed(float x, float y, float z) {
        setPosition(x, y, z);
        count = 200;
        inView = true;
        VGame.game.playSoundMp3("audio/flag.mp3");
    }
}
