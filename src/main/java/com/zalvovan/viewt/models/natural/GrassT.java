/*
 * Places a grass model instance built from the grass_large node. It is scaled twelvefold and set
 * at y -0.5, whatever y the caller passed.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class GrassT extends GameObjectT {

    public static String[] parentNodeIds = {"grass_large"};

    public GrassT(Model mod, float x, float y, float z) {
        super(mod, x, y, z, false, parentNodeIds);
        init();
    }

    /*初始化参数*/
    @Override
    protected void init() {
        scale(12f);
        setPosition(position.x, -0.5f, position.z);
    }

}
