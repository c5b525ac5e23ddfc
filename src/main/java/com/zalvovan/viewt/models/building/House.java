/*
 * A non-animated GameObjectT prop; the y passed in only holds until onModelFinish, and subclasses
 * pick another root node and height through the protected constructor.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

/**
 * A house prop. House03 and House51 are the same with another model node and height.
 */
public class House extends GameObjectT {
    // The height set once the model is ready; x and z stay as they are.
    private final float height;

    public House(Model model, float x, float y, float z) {
        this(model, x, y, z, 2.6f, "Cube000");
    }

    protected House(Model model, float x, float y, float z, float height, String rootNodeId) {
        super(model, x, y, z, false, rootNodeId);
        this.height = height;
    }

    @Override
    public void onModelFinish() {
        // position is read back so only y changes; the y given to the constructor is lost here.
        setPosition(position.x, height, position.z);
    }
}
