/*
 * Water is a ModelInstance of the "water_box" node, translated to the given x, y, z.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class Water extends ModelInstance {

    public Water(Model model, float x, float y, float z) {
        super(model, "water_box");
        transform.setTranslation(x, y, z);
    }
}
