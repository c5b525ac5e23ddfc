/*
 * Tall tower built from the whole model; its creation hook is empty, so it stays where it was
 * constructed.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class TowerHightA extends GameObjectA{
    public TowerHightA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
    }

    @Override
    public void onCreateFinish() {
    }
}
