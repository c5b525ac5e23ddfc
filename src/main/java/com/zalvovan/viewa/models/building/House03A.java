/*
 * House on node Cube.003 that is lifted to height 2.5 once its model finishes, keeping its x and
 * z; init() does nothing.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class House03A extends GameObjectA{
    public static final String[] parentNodeIds = {"Cube.003"};

    public House03A(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 2.5f, position.z);
    }

    public void init(){
    }
}
