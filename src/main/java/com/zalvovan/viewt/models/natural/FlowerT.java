/*
 * Places a flower model instance built from the flower_purpleA node. At construction it is set at
 * y -0.5 and scaled up fourfold.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class FlowerT extends GameObjectT {

    public static String[] parentNodeIds = {"flower_purpleA"};

    public FlowerT(Model mod, float x, float y, float z) {
        super(mod, x, y, z, false, parentNodeIds);
        init();
    }

    /*初始化参数*/
    @Override
    protected void init() {
        setPosition(position.x, -0.5f, position.z);
        scale(4f);
    }

}
