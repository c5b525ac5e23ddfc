/*
 * Launches one pooled FireBallY far ahead of the owner, spawned at the owner's translation plus
 * characterDir scaled by 800 through FixedMath. Its direction is characterDir with -0.5 added on
 * y, so it moves forward and downward. The constructor sets type 20 and calls init for cooldowns
 * and atk. shoot delegates to throwMissile, which adds the ball to the stage bullet list and plays
 * a fire particle at the spawn point when effected.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.FireBallY;
import com.zalvovan.viewy.stages.StageGameY;

/**
 * 火球攻击
 */

public class DragonDropY extends WeaponY {

    public DragonDropY(GameBlockY owner) {
        super(owner);
        type = 20;
        init();
    }

    public void init() {
        //cd
        initCd();
        atk = 160;
    }

    @Override
    public void initParms() {
        magazine = 0;
        bulletMax = 12;
    }

    public void initCd() {
        cd = 40;
        configCd = 40;
        beforeCd = 20;
    }

    @Override
    public void shoot(int context, boolean effected) {
        throwMissile(effected);
    }

    //impliment shoot
    private void throwMissile(boolean effected) {

        owner.transform.getTranslation(tmpV);
        // tmpDir is scaled here only to find the spawn point; it is reloaded from characterDir
        // below before becoming the direction, so the 800 scale never reaches the ball's motion.
        tmpDir.set(owner.characterDir);
        FixedMath.scl(tmpDir, 800);
        FixedMath.add(tmpV, tmpDir);

        FireBallY missile = FireBallY.obtain();
        missile.owner = owner;
        missile.setPosition(tmpV.x, tmpV.y, tmpV.z);
        missile.camp = owner.camp;
        missile.atk = atk;
        missile.effected = effected;
        missile.scanRound = owner.scanRound;
        missile.aliveTime = 60;
        missile.speed = 40;
        missile.power = 30;
        missile.force = 100;
        // A hit cap of 10 lets one fireball strike up to ten targets, compared with the per-level
        // cap used elsewhere.
        missile.hitmax = 10;
        missile.startAliveTime=56;
        missile.buffType=3;
        tmpDir.set(owner.characterDir);
        FixedMath.add(tmpDir,0,-0.5f,0);
        missile.dir.set(tmpDir);

        StageGameY.bullets.add(missile);
        if(effected) {
            ParticleEffekseer e = EffekUtilY.get().fire;
            e.transform.setTranslation(missile.position);
            e.play();

        }
    }

}
