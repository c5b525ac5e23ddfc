/*
 * Fires one pooled ArrowY along the owner's characterDir. It spawns one unit above the owner's
 * translation, nudged by the unscaled direction's x and z. initCd sets only beforeCd, so cd and
 * configCd keep whatever values the base class gives them. An owner level above 0 sets buffType 0
 * on the arrow, and the firing sound plays only when effected.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.ArrowY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class BowY extends WeaponY {


    public BowY(GameBlockY owner) {
        super(owner);
        type=1;
        init();
    }

    @Override
    public void initParms(){
        bulletMax=100;
    }
    public void init(){
        //cd
        initCd();

        atk=50;
    }
    public void initCd(){
        beforeCd=12;
    }

    @Override
    public void shoot(int context, boolean effected) {

        owner.transform.getTranslation( tmpV);
        // The horizontal offset uses characterDir as is, with no scaling, while y is raised by a
        // fixed 1.
        FixedMath.add(tmpV,owner.characterDir.x, 1, owner.characterDir.z);
        ArrowY arrow = ArrowY.obtain();
        arrow.owner=owner;
        arrow.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        arrow.camp=owner.camp;
        arrow.atk=atk;
        arrow.effected=effected;
        arrow.aliveTime=12;
        arrow.scanRound=owner.scanRound;
        if(owner.level>0)
            arrow.buffType=0;
        arrow.dir.set(owner.characterDir);
        StageGameY.bullets.add(arrow);
        if(effected)
        VGame.game.playSound("audio/fire/1.ogg",arrow.position,owner.isMy);
    }
}
