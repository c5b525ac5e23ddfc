/*
 * House on node Plane.051 that is lowered to height -0.5 once its model finishes, keeping its x
 * and z; init() does nothing.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class House51A extends GameObjectA{
    public static final String[] parentNodeIds = {"Plane.051"};

    public House51A(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    public void init(){
    }
}
