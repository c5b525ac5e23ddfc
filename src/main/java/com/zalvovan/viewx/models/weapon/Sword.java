/*
 * Melee weapon that spawns a short-lived SparkX at the owner's position, facing characterDir, on
 * each shot, and adds it to StageGameX.bullets. It has no model and no render override. The
 * constructor sets the type, then init sets beforeCd and attack.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.SparkX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class Sword extends Weapon {
    public Sword(GameBlockX unit) {
        super(unit);
        this.type = 2;
        init();
    }

    public void init() {
        initCd();
        atk = 64;
    }

    public void initCd() {
        // Only beforeCd is set; cd and configCd keep the values the base class gives them.
        beforeCd = 10;
    }

    @Override
    public void shoot(int round, boolean effected) {
        SparkX spark = SparkX.obtain();

        spark.owner = owner;
        spark.setPosition(owner.position.x, owner.position.y, owner.position.z);
        spark.camp = owner.camp;
        spark.atk = atk;
        spark.effected = effected;
        spark.scanRound = owner.scanRound;
        spark.dir.set(owner.characterDir);
        spark.aliveTime = 2;
        // Owners above level 1 give the spark buffType 2. At level 1 or below the spark keeps the
        // buffType it came with from obtain.
        if (owner.level > 1) spark.buffType = 2;

        StageGameX.bullets.add(spark);
        // The chop sound needs both effected and a heroIndex of 0 or more, so a negative heroIndex
        // always stays silent.
        if (effected && owner.heroIndex >= 0) {
            VGame.game.playSound("audio/fire/chop.mp3", spark.position, owner.isMy);
        }
    }
}
