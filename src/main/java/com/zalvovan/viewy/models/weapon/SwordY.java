/*
 * Melee weapon with no model of its own: each shoot drops a short-lived SparkY at the owner's
 * exact position, facing its characterDir.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.SparkY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public  class SwordY extends WeaponY {
    public SwordY(GameBlockY owner) {
        super(owner);
        type=2;
        init();
    }

    @Override
    public void initParms() {
        bulletMax=200;
    }

    public void init() {
        initCd();
        atk=180;
    }


    /**
     * Only beforeCd is set, so cd and configCd keep their inherited values.
     */
    public void initCd() {
        beforeCd=10;
    }



    @Override
    public void shoot(int index, boolean effected) {
        SparkY bullet = SparkY.obtain();
        bullet.owner=owner;
        bullet.setPosition(owner.position.x,owner.position.y,owner.position.z);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.scanRound=owner.scanRound;
        bullet.dir.set(owner.characterDir);
        bullet.aliveTime=2;
        if (owner.level>1){
            bullet.buffType= 2;
        }
        StageGameY.bullets.add(bullet);
        // The chop sound needs both effected and a heroIndex of 0 or more, so owners with a
        // negative heroIndex stay silent.
        if (effected && owner.heroIndex>=0){
            VGame.game.playSound("audio/fire/chop.mp3",bullet.position,owner.isMy);
        }
    }
}
