/*
 * Fires an ArrowY from one characterDir step ahead of the owner and two units up, with a small
 * downward dropSpeed and a sound when effected is true.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.ArrowY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public  class TowerShootY extends WeaponY {
    public TowerShootY(GameBlockY owner) {
        super(owner);
        type=5;
        init();
    }


    public void init() {
        initCd();
        atk=80;
    }


    /**
     * Only beforeCd is set, and there is no initParms override, so cd, configCd and magazine are
     * left as inherited.
     */
    public void initCd() {
        beforeCd=12;

    }

    @Override
    public void shoot(int index, boolean effected) {
        owner.transform.getTranslation(tmpV);
        // The arrow's height comes from this +2 offset on the owner's translation, not from
        // gunpositionY as with the gun weapons.
        FixedMath.add(tmpV,owner.characterDir.x,2,owner.characterDir.z);
        ArrowY bullet = ArrowY.obtain();
        bullet.owner=owner;
        bullet.setPositionAndYaw(tmpV.x,tmpV.y,tmpV.z,owner.yaw);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.aliveTime=18;
        bullet.scanRound=owner.scanRound;
        bullet.dropSpeed=-0.1f;
        bullet.dir.set(owner.characterDir);
        StageGameY.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/1.ogg",bullet.position,owner.isMy);
        }
    }
}
