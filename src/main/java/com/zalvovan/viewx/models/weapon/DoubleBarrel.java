/*
 * Twin-barrel weapon that fires Exocet missiles built by createMissileX. Every shot launches two
 * missiles from side points, plus a third from the centre when the owner has a driver; all of them
 * travel along the same scaled characterDir and are queued in StageGameX.bullets.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.Exocet;
import com.zalvovan.viewx.stages.StageGameX;

//双管炮
public class DoubleBarrel extends Weapon {
    public DoubleBarrel(GameBlockX owner) {
        super(owner);
        type = 15;
        init();
    }

    @Override
    public void initParms() {
        bulletMax = 40;
    }

    public void init() {
        initCd();
        atk = 50;
    }


    public void initCd() {
        cd = 20;
        configCd = 20;
        beforeCd = 5;
    }

    @Override
    public void shoot(int beat, boolean effected) {
        owner.transform.getTranslation(tmpV);
        tmpDir.set(owner.characterDir);
        FixedMath.scl(tmpDir, 50);
        // After FixedMath.scl with 50, tmpDir supplies the horizontal spawn offset, with y raised
        // by 4, and also each missile's direction.
        FixedMath.add(tmpV, tmpDir.x, 4f, tmpDir.z);
        // The side offsets (x by -66, z by +134 and -134) are applied in FixedMath's integer form
        // on the world axes and are not rotated by yaw, so the spread between the two muzzles
        // stays the same in world space whichever way the owner faces.
        float x0 = FixedMath.toFloat(FixedMath.toInt(tmpV.x) - 66);
        float z0_1 = FixedMath.toFloat(FixedMath.toInt(tmpV.z) + 134);
        float z0_2 = FixedMath.toFloat(FixedMath.toInt(tmpV.z) - 134);
        Exocet missile = createMissileX(x0, tmpV.y, z0_1, effected);
        missile.dir.set(tmpDir);
        StageGameX.bullets.add(missile);
        missile = createMissileX(x0, tmpV.y, z0_2, effected);
        missile.dir.set(tmpDir);
        StageGameX.bullets.add(missile);
        if (owner.driver != null) {
            missile = createMissileX(tmpV.x, tmpV.y, tmpV.z, effected);
            missile.dir.set(tmpDir);
            StageGameX.bullets.add(missile);
        }
    }

    /**
     * Shared setup for every missile of a shot: the yaw is owner.yaw plus 30, normalized by
     * FixedMath.norDegrees, with aliveTime 32, speed 128, force 250 and dropSpeed -0.1.
     */
    private Exocet createMissileX(float x0, float y0, float z0, boolean effected) {
        Exocet missile = Exocet.obtain();
        missile.owner = owner;
        missile.setPositionAndYaw(x0, y0, z0, FixedMath.norDegrees(owner.yaw + 30));
        missile.camp = owner.camp;
        missile.atk = atk;
        missile.effected = effected;
        missile.aliveTime = 32;
        missile.scanRound = owner.scanRound;
        missile.speed = 128;
        missile.force = 250;
        missile.dropSpeed = -0.1f;
        return missile;
    }
}
