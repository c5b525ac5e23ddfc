/*
 * Fires one pooled AmmoUzi per shot. It spawns from the owner's translation plus characterDir
 * scaled by -160 through FixedMath, at a fixed height of 1.6. init sets only the cooldown fields,
 * and atk is never assigned in this class, so bullets carry whatever atk the base class leaves.
 * initParms sets magazine to 200. When effected, it plays a handgun sound and a hit particle near
 * the spawn point.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.AmmoUzi;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class GunY extends WeaponY {
    public GunY(GameBlockY owner) {
        super(owner);
        type=14;
        init();
    }
    @Override
    public void initParms(){
        magazine=200;
    }
    public void init(){
        initCd();
    }
    public void initCd(){
        cd=5;
        configCd=5;
        beforeCd=1;
    }

    @Override
    public void shoot(int context, boolean effected) {

        owner.transform.getTranslation( tmpV);
        tmpDir.set(owner.characterDir);

        FixedMath.scl(tmpDir,-160);
        FixedMath.add(tmpV,tmpDir);
        // y is set to an absolute 1.6 rather than added, so the bullet height ignores the owner's
        // own y.
        tmpV.y=1.6f;
        AmmoUzi missile = AmmoUzi.obtain();
        missile.owner=owner;
        missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        missile.camp=owner.camp;
        missile.atk=atk;
        missile.effected=effected;
        missile.aliveTime=12;
        missile.scanRound=owner.scanRound;
        missile.force=20;
        missile.speed=120;
        // The scaled tmpDir that offset the spawn point also becomes the bullet's direction.
        missile.dir.set(tmpDir);
        StageGameY.bullets.add(missile);
        if(effected) {
            VGame.game.playSound("audio/fire/handgun.mp3",missile.position,owner.isMy);

            ParticleEffekseer e = EffekUtilY.get().hit_eff;
            // The particle is placed a quarter of characterDir ahead of the bullet and 1.8 above
            // the bullet's y.
            tmpV.set(missile.position).add(owner.characterDir.x/4f,1.8f,owner.characterDir.z/4f);
            e.transform.setTranslation(tmpV);
            e.play();
        }

    }
}
