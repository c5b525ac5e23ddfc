/*
 * A House built from the Plane.051 node and set to -0.5, below zero.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;

public class House51 extends House {

    public House51(Model model, float x, float y, float z) {
        super(model, x, y, z, -0.5f, "Plane.051");
    }
}
