/*
 * Heavy-cannon weapon: each shot spawns one MissileX offset from the owner along characterDir,
 * with speed 128, force 400 and aliveTime 6, and adds it to StageGameX.bullets. An owner with a
 * driver folds the driver's weapon into the shot, and effected shots add sound and smoke.
 */
package com.zalvovan.viewx.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.MissileX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

//巨炮
public class Barrel extends Weapon {

    public Barrel(GameBlockX owner) {
        super(owner);
        type = 3;
        init();
    }

    public void init() {
        initCd();
        atk = 150;
    }

    public void initCd() {
        cd = 64;
        configCd = 64;
        beforeCd = 5;
    }

    @Override
    public void shoot(int beat, boolean effected) {
        // After FixedMath.scl with -340, tmpDir is both the spawn offset added to the owner's
        // translation and the missile's direction, so changing that factor moves the muzzle and
        // the flight vector together; the extra 1.6 raises the spawn point.
        owner.transform.getTranslation(tmpV);
        tmpDir.set(owner.characterDir);
        FixedMath.scl(tmpDir, -340);
        FixedMath.add(tmpV, tmpDir);
        FixedMath.add(tmpV, 0, 1.6f, 0);
        MissileX missile = MissileX.obtain();
        missile.owner = owner;
        missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        missile.camp = owner.camp;
        missile.atk = atk;
        missile.effected = effected;
        missile.aliveTime = 6;
        missile.scanRound = owner.scanRound;
        missile.speed = 128;
        missile.force = 400;
        // With a driver, the driver's weapon atk is added; for example, a driver holding a Bow
        // (atk 20) gives 150 + 20 = 170. A driver weapon of type 9 turns on splash, and any other
        // type sets hitmax to owner.level instead.
        if (owner.driver != null) {
            Weapon secondary = owner.driver.weapon;
            missile.atk += secondary.atk;
            if (secondary.type == 9) {
                missile.aoe = true;
            } else {
                missile.hitmax = owner.level;
            }
        }
        missile.dir.set(tmpDir);
        StageGameX.bullets.add(missile);
        // The missile itself is fired either way; effected only adds the fire sound and the smoke
        // effect at the missile's position.
        if (effected) {
            VGame.game.playSound("audio/fire/5.ogg", missile.position, owner.isMy);
            ParticleEffekseer smoke = EffekUtilX.get().smoke;
            smoke.transform.setTranslation(missile.position);
            smoke.play();
        }
    }
}
