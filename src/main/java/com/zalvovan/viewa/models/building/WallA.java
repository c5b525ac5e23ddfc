/*
 * Wall piece that turns to yaw 30 after creation when i is strictly between 8 and 16, that is 9 to
 * 15.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class WallA extends GameObjectA{
    public WallA(Model model, float x, float y, float z) {
        super(model, x, y, z,false);
    }

    @Override
    public void onCreateFinish() {
        if (i > 8 && i<16){
            setYaw(30);
        }
    }
}
