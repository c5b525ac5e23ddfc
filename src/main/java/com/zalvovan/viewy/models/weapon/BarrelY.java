/*
 * Fires one pooled MissileY from a point offset from the owner's translation by characterDir,
 * scaled through FixedMath, and raised by 1.6 on y. The missile's attack starts from this weapon's
 * atk. When the owner has a driver, the driver weapon's atk is added, and the driver weapon's type
 * chooses between area damage and a hit cap. When effected is set, it also plays a firing sound
 * and a smoke particle at the spawn point.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.MissileY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class BarrelY extends WeaponY {


    public BarrelY(GameBlockY owner) {
        super(owner);
        type=3;
        init();
    }

    public void init(){
        //cd
        initCd();
        atk = 120;
    }
    public void initCd(){
        cd=64;
        configCd=64;
        beforeCd=5;
    }

    @Override
    public void shoot(int context, boolean effected) {
        // tmpV and tmpDir are fields that each call overwrites, so their contents only hold within
        // one shot.
        owner.transform.getTranslation( tmpV);
        tmpDir.set(owner.characterDir);
        // The same scaled tmpDir serves as the spawn offset here and, below, as the missile's
        // direction.
        FixedMath.scl(tmpDir,-340);
        FixedMath.add(tmpV,tmpDir );
        FixedMath.add(tmpV,0,1.6f,0);

        MissileY missile = MissileY.obtain();
        missile.owner=owner;
        missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        missile.camp=owner.camp;
        missile.atk=atk;
        missile.effected=effected;
        missile.aliveTime=6;
        missile.scanRound=owner.scanRound;
        missile.speed=128;

        missile.force=128;
        // a driver adds its own weapon's attack
        if(owner.driver!=null){
            // Example: a driver whose weapon has atk 50 raises the missile's atk from 120 to 170.
            WeaponY we=owner.driver.weapon;
            missile.atk+=we.atk;
            // A driver weapon of type 9 turns on aoe; any other type caps hits at the owner's
            // level, so level 0 gives hitmax 0.
            if(we.type==9) {
                missile.aoe=true;
            }
            else
                missile.hitmax=owner.level;
        }
        missile.dir.set(tmpDir);
        StageGameY.bullets.add(missile);
        if(effected) {
            VGame.game.playSound("audio/fire/5.ogg",missile.position,owner.isMy);

            ParticleEffekseer e = EffekUtilY.get().smoke;
            e.transform.setTranslation(missile.position);
            e.play();
        }

    }
}
