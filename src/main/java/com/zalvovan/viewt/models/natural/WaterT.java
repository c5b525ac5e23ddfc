/*
 * Wraps the water_box node as a model instance translated to the given point, with no scaling.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class WaterT extends ModelInstance {
    public WaterT(Model model, float x, float y, float z) {
        super(model, "water_box");
        transform.setTranslation(x, y, z);
    }


}
