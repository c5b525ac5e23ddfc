/*
 * Wall corner whose yaw after creation depends on i and j. (7,7) gives 90, (8,7) and (16,8) give
 * 60, and (16,16) gives 30. Every other pair is left unchanged.
 */
package com.zalvovan.viewa.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameObjectA;

public class WallCornerA extends GameObjectA{
    public WallCornerA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
    }

    @Override
    public void onCreateFinish() {
        if (i == 7 && j==7){
            setYaw(90);
        }
        if (i == 8 && j==7){
            setYaw(60);
        }
        if (i == 16){
            if (j == 8){
                setYaw(60);
            }
            if (j == 16){
                setYaw(30);
            }
        }

    }
}
