/*
 * Throws a GrenadeY from the owner's horizontal position at a fixed height of 1, with area damage
 * and no sound or particle effect.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.GrenadeY;
import com.zalvovan.viewy.stages.StageGameY;

public  class ThrowerY extends WeaponY {
    public ThrowerY(GameBlockY owner) {
        super(owner);
        type=17;
        init();
    }

    @Override
    public void initParms() {
        this.magazine=0;
        bulletMax=2;
    }

    public void init() {
        initCd();
        atk=64;
    }


    public void initCd() {
        // The chained assignment gives configCd and cd the same value, 36.
        configCd=cd=36;
        beforeCd=26;
    }

    @Override
    public void shoot(int index, boolean effected) {

        GrenadeY bullet = GrenadeY.obtain();
        bullet.owner=owner;
        // The y coordinate is the constant 1, not the owner's y or gunpositionY.
        bullet.setPosition(owner.position.x,1,owner.position.z);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.scanRound=owner.scanRound;
        bullet.aoe=true;
        bullet.speed=60;
        bullet.force=160;
        bullet.dir.set(owner.characterDir);
        bullet.aliveTime=30;
        bullet.buffType= 1;
        StageGameY.bullets.add(bullet);
    }
}
