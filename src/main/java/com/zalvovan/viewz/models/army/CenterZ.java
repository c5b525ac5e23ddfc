/*
 * A fixed block of type 3 with 700 hp and a mass of 10000.
 */
package com.zalvovan.viewz.models.army;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameBlockZ;

public class CenterZ extends GameBlockZ {
    public CenterZ(Model model, float px, float pz, float speed) {
        super(model, px, pz, speed, false);
        type = 3;
        init();
    }

    public void init() {
        maxhp = 700;
        hp = 700;
        mass = 10000;
    }

    @Override
    public void fixedUpdate(int round, byte action, boolean effected) {
        this.effected = effected;
    }

    @Override
    public void scanx(int round) {

    }
}
