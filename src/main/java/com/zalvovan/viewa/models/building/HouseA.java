/*
 * House built from the whole model, with no node filter, and lifted to height 2.6 once its model
 * finishes.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class HouseA extends GameObjectA{

    public HouseA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 2.6f, position.z);
    }

    public void init(){
    }
}
