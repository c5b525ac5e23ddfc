/*
 * Defines a static tent unit of type 3 with 3000 hp and a large mass. fixedUpdate only copies the
 * effected flag and checks buffs, so it never moves, scans or uses skills. Its scanx and
 * onModelFinish are empty, so no target search or model repositioning happens.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameBlockA;

public class TentA extends GameBlockA{
    
    public TentA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        type = 3;
        init();
    }
    
    public void init(){
        scale(0.4f);
        maxhp = 3000;
        hp = 3000;
        mass = 10000;
    }

    @Override
    public void fixedUpdate(int time, boolean effected) {
        this.effected = effected;
        checkBuff(time);
    }
    
    @Override
    public void scanx(int time){
        
    }

    @Override
    public void onModelFinish() {
        
    }
}
