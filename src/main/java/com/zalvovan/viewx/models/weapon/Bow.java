/*
 * Bow weapon: each shot takes an ArrowX from obtain, places it just ahead of and 0.2 above the
 * owner, aims it along characterDir with atk 20 and aliveTime 12, and queues it in
 * StageGameX.bullets; initParms sets bulletMax 100.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.ArrowX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

//弓箭
public class Bow extends Weapon {

    public Bow(GameBlockX owner) {
        super(owner);
        type = 1;
        init();
    }

    @Override
    public void initParms() {
        bulletMax = 100;
    }

    public void init() {
        initCd();
        atk = 20;
    }

    /**
     * Only beforeCd is set here; cd and configCd keep whatever values Weapon gives them.
     */
    public void initCd() {
        beforeCd = 12;
    }

    @Override
    public void shoot(int beat, boolean effected) {
        owner.transform.getTranslation(tmpV);
        // characterDir is added unscaled on x and z, so the arrow starts one direction-length
        // ahead of the owner.
        FixedMath.add(tmpV, owner.characterDir.x, 0.2f, owner.characterDir.z);
        ArrowX arrow = ArrowX.obtain();
        arrow.owner = owner;
        arrow.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        arrow.camp = owner.camp;
        arrow.atk = atk;
        arrow.effected = effected;
        arrow.aliveTime = 12;
        arrow.scanRound = owner.scanRound;
        if (owner.level > 0) {
            arrow.buffType = 0;
        }
        arrow.dir.set(owner.characterDir);
        StageGameX.bullets.add(arrow);
        // Effected arrows get only a sound; no particle effect is played.
        if (effected) {
            VGame.game.playSound("audio/fire/1.ogg", arrow.position, owner.isMy);
        }
    }
}
