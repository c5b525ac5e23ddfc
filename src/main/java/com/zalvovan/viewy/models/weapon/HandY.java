/*
 * Spawns one pooled AirBall per shot at the owner's position along characterDir, with aliveTime 2.
 * An owner level above 1 adds buffType 2. The constructor sets type 13 and calls init for the
 * cooldowns and atk 64.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.AirBall;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class HandY extends WeaponY {
    public HandY(GameBlockY owner) {
        super(owner);
        type=13;
        init();
    }
    @Override
    public void initParms(){
        bulletMax=100;
    }
    public void init(){
        //cd
       initCd();
        atk=64;
    }
    public void initCd(){
        cd=12;
        configCd=12;
        beforeCd=4;
    }

    @Override
    public void shoot(int context,boolean effected) {
        AirBall missile=AirBall.obtain();
        missile.owner=owner;
        missile.setPosition(owner.position.x,owner.position.y,owner.position.z);
        missile.camp=owner.camp;
        missile.atk=atk;
        missile.effected=effected;
        missile.scanRound=owner.scanRound;
        missile.dir.set(owner.characterDir);
        missile.aliveTime=2;
        if(owner.level>1) {
            missile.buffType = 2;
        }
        StageGameY.bullets.add(missile);
        // This sound call passes only the position, with no isMy flag, unlike the other weapons'
        // firing sounds.
        if(effected)
        VGame.game.playSound("audio/fire/chop.mp3",owner.position);
    }


}
