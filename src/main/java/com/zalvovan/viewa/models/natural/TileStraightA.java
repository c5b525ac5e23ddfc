/*
 * Gray tile stretched 4 times in x and z; each onModelFinish call lifts it to height 1.2 while
 * keeping x and z.
 */
package com.zalvovan.viewa.models.natural;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class TileStraightA extends GameObjectA {

    public TileStraightA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        scale(4, 1f, 4);
        setColor(Color.GRAY);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 1.2f, position.z);
    }
}
