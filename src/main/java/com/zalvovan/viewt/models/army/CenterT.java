/*
 * A stationary unit of type 3 with 6000 hp and mass 10000 that never scans for targets. Each fixed
 * update only copies sameRow into effected, without calling the base update.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameBlockT;

public class CenterT extends GameBlockT{

    public CenterT(Model model, float x, float y, float z) {
        super(model, x, y, z,false);
        type = 3;
        init();
    }

    public void init(){
        maxhp=6000;
        hp=6000;
        mass = 10000;
    }

    @Override
    public void fixedUpdate(int dt,byte grid,boolean sameRow) {
        this.effected = sameRow;
    }

    @Override
    public void scanx(int dt) {
        return ;
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x,position.y-0.2f,position.z);
    }
}
