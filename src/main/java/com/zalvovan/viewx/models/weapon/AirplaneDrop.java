/*
 * Weapon whose shot releases a MissileBigX from the owner's own position, heading straight down
 * with splash damage, and queues it in StageGameX.bullets. init sets atk 5, cd and configCd 12 and
 * beforeCd 1.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.models.bullet.MissileBigX;
import com.zalvovan.viewx.stages.StageGameX;

//空对地导弹
public class AirplaneDrop extends Weapon {
    public AirplaneDrop(GameBlockX owner) {
        super(owner);
        type = 6;
        init();
    }

    public void init() {
        initCd();
        atk = 5;
    }

    public void initCd() {
        cd = 12;
        configCd = 12;
        beforeCd = 1;
    }

    @Override
    public void shoot(int beat, boolean effected) {
        throwMissile(owner.position.x, owner.position.y, owner.position.z, effected);
    }

    // drops a big missile straight down from the owner's position
    private void throwMissile(float x0, float y0, float z0, boolean effected) {
        MissileBigX missile = MissileBigX.obtain();
        // The model yaw is owner.yaw plus 60, normalized by GameObjectX.norDegrees; the flight
        // direction is set separately below and does not depend on yaw.
        missile.setPositionAndYaw(x0, y0, z0, GameObjectX.norDegrees(owner.yaw + 60));
        missile.owner = owner;
        missile.camp = owner.camp;
        missile.atk = atk;
        missile.aliveTime = 20;
        missile.scanRound = owner.scanRound;
        missile.aoe = true;
        // Both branches assign buffType, so the result depends only on owner.level: level 2 or
        // higher gives 1, and anything lower gives 0.
        if (owner.level > 1) {
            missile.buffType = 1;
        } else {
            missile.buffType = 0;
        }
        missile.dir.set(0, -1, 0);
        StageGameX.bullets.add(missile);
    }
}
