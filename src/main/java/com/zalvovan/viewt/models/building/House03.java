/*
 * A House built from the Cube.003 node and raised to 2.5 once loaded.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;

public class House03 extends House {

    public House03(Model model, float x, float y, float z) {
        super(model, x, y, z, 2.5f, "Cube.003");
    }
}
