/*
 * Ladder that is moved after creation: +1 in x and floor minus 2.4 in y, then turned to a yaw
 * chosen from i and j.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class LadderA extends GameObjectA{
    public LadderA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
    }

    @Override
    public void onCreateFinish() {
        setPosition(position.x + 1f, position.y + floor - 2.4f, position.z);
        if (i == 8){
            setYaw(30);
        }
        if (i == 16){
            setYaw(90);
        }
        // The j check runs last and overrides the others, so i = 8 with j = 9 ends at yaw 60.
        if (j == 9 || j == 16){
            setYaw(60);
        }
    }
}
