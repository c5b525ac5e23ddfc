/*
 * Defines a building tied to a Farmer and a Mine held in public fields set from outside. Each
 * rendered frame counts pickaxeYaw down, and each time it reaches 0 the house takes its original
 * color if the farmer exists and is alive, or a slate tint otherwise. fixedUpdate is empty.
 */
package com.zalvovan.view.models.building;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.army.Farmer;

public class House extends GameBlock {
    public static final String[] parentNodeIds = {"house_type13", "Shovel"};

    /**
     * Countdown that checkCanOpt uses to run the color check now and then instead of every frame.
     */
    private int pickaxeYaw = 120;
    public Farmer farmer;
    public Mine mine;

    public House(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {
        scale(1.8f);
        maxhp = 250;
        hp = 250;
    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        checkCanOpt();
    }

    private void checkCanOpt() {
        yawx();
        // Starting at 120, the first check happens on the 120th render; the next step goes to -1
        // and back to 120, so checks repeat every 121 frames.
        if (pickaxeYaw == 0) {
            // A null farmer is treated like a dead one.
            if (farmer != null && farmer.alive) {
                setOrgColor();
            } else {
                setColorAttribute(ColorAttrType.COLOR_SLATE);
            }
        }
    }

    public void yawx() {
        pickaxeYaw--;
        if (pickaxeYaw < 0)
            pickaxeYaw = 120;
    }

    @Override
    public void fixedUpdate(int simpleFrame, byte ourKey, byte playKey, boolean ps) {

    }
}
