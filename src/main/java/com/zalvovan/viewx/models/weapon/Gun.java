/*
 * Handgun weapon: each shot takes an AmmoUzi from obtain, starts it one characterDir ahead of and
 * 0.2 above the owner with speed 160, force 40 and aliveTime 10, and queues it in
 * StageGameX.bullets. Effected shots also play a sound and a hit effect.
 */
package com.zalvovan.viewx.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.AmmoUzi;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

//手枪
public class Gun extends Weapon {

    public Gun(GameBlockX owner) {
        super(owner);
        type = 14;
        init();
    }


    @Override
    public void initParms() {
        magazine = 2;
    }

    /**
     * No atk is assigned here, so the bullet carries whatever atk this field holds from Weapon.
     */
    public void init() {
        initCd();
    }

    public void initCd() {
        cd = 10;
        configCd = 10;
        beforeCd = 1;
    }


    @Override
    public void shoot(int beat, boolean effected) {
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV, owner.characterDir.x, 0.2f, owner.characterDir.z);
        AmmoUzi uzi = AmmoUzi.obtain();
        uzi.owner = owner;
        uzi.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        uzi.camp = owner.camp;
        uzi.atk = atk;
        uzi.effected = effected;
        uzi.aliveTime = 10;
        uzi.scanRound = owner.scanRound;
        uzi.force = 40;
        uzi.speed = 160;
        uzi.dir.set(owner.characterDir);
        StageGameX.bullets.add(uzi);
        if (effected) {
            VGame.game.playSound("audio/fire/handgun.mp3", uzi.position, owner.isMy);
            ParticleEffekseer hitEffect = EffekUtilX.get().hit_eff;
            // The hit effect is placed a quarter direction-length ahead of the bullet and 1.8
            // above it.
            tmpV.set(uzi.position).add(owner.characterDir.x / 4, 1.8f, owner.characterDir.z / 4);
            hitEffect.transform.setTranslation(tmpV);
            hitEffect.play();
        }
    }
}
