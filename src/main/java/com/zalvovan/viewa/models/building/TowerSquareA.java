/*
 * Square tower that is lowered by 2 units from its constructed height after creation, keeping x
 * and z.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class TowerSquareA extends GameObjectA{

    public TowerSquareA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
    }

    @Override
    public void onCreateFinish() {
        setPosition(position.x, position.y - 2f, position.z);
    }
}
