/*
 * Tower attack that fires an ArrowX along the owner's characterDir and adds it to
 * StageGameX.bullets. The arrow starts raised above the owner's translation and has a small
 * dropSpeed. A sound plays only when effected is true. init sets beforeCd and a low attack of 10.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.ArrowX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class TowerShoot extends Weapon {
    public TowerShoot(GameBlockX unit) {
        super(unit);
        this.type = 5;
        init();
    }

    public void init() {
        initCd();
        atk = 10;
    }

    public void initCd() {
        // Only beforeCd is set here; cd and configCd are left to the base class.
        beforeCd = 12;
    }

    @Override
    public void shoot(int round, boolean effected) {
        owner.transform.getTranslation(tmpV);
        // The start point is the owner's translation plus characterDir, raised by 2.
        FixedMath.add(tmpV, owner.characterDir.x, 2f, owner.characterDir.z);
        ArrowX bullet = ArrowX.obtain();

        bullet.owner = owner;
        // Unlike the gun weapons, the height here is tmpV.y, so the arrow keeps the raise of 2.
        bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        bullet.camp = owner.camp;
        bullet.atk = atk;
        bullet.effected = effected;
        bullet.aliveTime = 18;
        bullet.scanRound = owner.scanRound;
        // dropSpeed -0.1 is handed to ArrowX. How it changes the flight path is decided by the
        // bullet.
        bullet.dropSpeed = -0.1f;
        bullet.dir.set(owner.characterDir);

        StageGameX.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/fire/1.ogg", bullet.position, owner.isMy);
        }

    }
}
