/*
 * Spawns an AirBall at the owner's position along characterDir with a life of 4 and queues it in
 * StageGameX.bullets. It has no model or render code. init sets both cooldowns to 30, beforeCd to
 * 8, and attack 80.
 */
package com.zalvovan.viewx.models.weapon;

import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.AirBall;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class TrexaGush extends Weapon {

    public TrexaGush(GameBlockX unit) {
        super(unit);
        this.type = 21;
        init();
    }

    public void init() {
        initCd();
        atk = 80;
    }

    public void initCd() {
        cd = 30;
        configCd = 30;
        beforeCd = 8;
    }

    @Override
    public void shoot(int round, boolean effected) {
        AirBall bullet = AirBall.obtain();

        bullet.owner = owner;
        bullet.setPosition(owner.position.x, owner.position.y, owner.position.z);
        bullet.camp = owner.camp;
        bullet.atk = atk;
        bullet.effected = effected;
        bullet.scanRound = owner.scanRound;
        bullet.dir.set(owner.characterDir);
        // aliveTime 4 gives the ball a far shorter life than the gun rounds.
        bullet.aliveTime = 4;

        StageGameX.bullets.add(bullet);
        if (effected) {
            // This playSound call passes only a path and a position, with no owner.isMy argument,
            // unlike the other weapons.
            VGame.game.playSound("audio/dragon/atk.mp3", owner.position);
        }
    }
}
