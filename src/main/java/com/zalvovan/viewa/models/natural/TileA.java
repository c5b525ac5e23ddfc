/*
 * Ground tile stretched 4 times in x and z; its height is forced to -0.6 whenever the superclass
 * calls onModelFinish.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class TileA extends GameObjectA {

    public TileA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        scale(4, 1f, 4);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.6f, position.z);
    }
}
