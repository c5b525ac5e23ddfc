/*
 * Throws a GrenadeX with area damage from the owner's ground position along characterDir and
 * queues it in StageGameX.bullets. It has no model or render code. The constructor sets the type
 * and runs init, which sets the cooldowns and attack 100.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.GrenadeX;
import com.zalvovan.viewx.stages.StageGameX;

public class ThrowerX extends Weapon {
    public ThrowerX(GameBlockX unit) {
        super(unit);
        this.type = 17;
        init();
    }

    @Override
    public void initParms() {
        this.magazine = 0;
        // The magazine starts at 0, with at most 2 grenades.
        this.bulletMax = 2;
    }

    public void init() {
        initCd();
        atk = 100;
    }

    public void initCd() {
        configCd = 36;
        cd = 36;
        beforeCd = 28;
    }

    @Override
    public void shoot(int round, boolean effected) {
        GrenadeX grenade = GrenadeX.obtain();

        grenade.owner = owner;
        // The grenade always starts at height 1, whatever the owner's y. It takes only x and z
        // from the owner.
        grenade.setPosition(owner.position.x, 1, owner.position.z);
        grenade.camp = owner.camp;
        grenade.atk = atk;
        grenade.effected = effected;
        grenade.scanRound = owner.scanRound;
        grenade.aoe = true;
        grenade.speed = 60;
        grenade.dir.set(owner.characterDir);
        grenade.aliveTime = 30;

        grenade.buffType = 1;
        // No sound or particle is played here; effected is only passed on to the grenade.
        StageGameX.bullets.add(grenade);
    }
}
