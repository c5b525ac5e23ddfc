/*
 * Fist weapon: each shot spawns an AirBall at the owner's position along characterDir, with atk
 * 100 and aliveTime 1, and adds it to StageGameX.bullets. cd and configCd start at 16 and beforeCd
 * at 4.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.AirBall;
import com.zalvovan.viewx.stages.StageGameX;

//拳头
public class Hand extends Weapon {

    public Hand(GameBlockX owner) {
        super(owner);
        type = 13;
        init();
    }

    public void init() {
        initCd();
        atk = 100;
    }

    public void initCd() {
        cd = 16;
        configCd = 16;
        beforeCd = 4;
    }

    /**
     * effected is only copied onto the AirBall; this method starts no sound or particle effect.
     */
    @Override
    public void shoot(int beat, boolean effected) {
        AirBall fly = AirBall.obtain();
        fly.owner = owner;
        fly.setPosition(owner.position.x, owner.position.y, owner.position.z);
        fly.camp = owner.camp;
        fly.atk = atk;
        fly.effected = effected;
        fly.scanRound = owner.scanRound;
        fly.dir.set(owner.characterDir);
        fly.aliveTime = 1;
        // Owners above level 1 give the AirBall buffType 2.
        if (owner.level > 1) {
            fly.buffType = 2;
        }
        StageGameX.bullets.add(fly);
    }
}
