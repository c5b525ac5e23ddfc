/*
 * Sprays a flame bullet from far ahead of the owner, choosing one of two variants on each shot.
 * When the owner has no driver and an hp of at least 500, it fires a plain BulletFlamY with a fire
 * effect. Otherwise the flame also gets power 12 and buffType 0, and shows a green aura effect.
 * Both variants share position, direction, hit limit, lifetime and speed, and both use the
 * inherited tmpV and tmpDir scratch vectors.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.BulletFlamY;
import com.zalvovan.viewy.stages.StageGameY;

public  class TrexGushY extends WeaponY {
    public TrexGushY(GameBlockY owner) {
        super(owner);
        type=4;
        init();
    }

    public void init() {
        initCd();
        atk=100;
    }

    public void initCd() {
        cd=60;
        configCd=60;
        beforeCd=10;
    }


    @Override
    public void initParms() {
        this.magazine=0;
        bulletMax=25;
    }

    @Override
    public void shoot(int index, boolean effected) {
        owner.transform.getTranslation(tmpV);
        tmpDir.set(owner.characterDir);
        // tmpDir first holds the spawn offset produced by FixedMath.scl with 400. The bullet
        // appears at the owner's translation plus that offset in x and z, four units up.
        FixedMath.scl(tmpDir,400);
        FixedMath.add(tmpV,tmpDir.x,4,tmpDir.z);
        if (owner.driver==null&&owner.hp>=500){
            BulletFlamY bullet = BulletFlamY.obtain();
            bullet.owner=owner;
            bullet.setPosition(tmpV.x,tmpV.y,tmpV.z);
            bullet.camp=owner.camp;
            bullet.atk=atk;
            bullet.effected=effected;
            bullet.scanRound=owner.scanRound;
            bullet.hitmax=5;
            bullet.aliveTime=16;
            bullet.speed=80;
            // tmpDir has to be reset from characterDir here, or the scaled spawn offset would
            // become the flight direction. Lowering y by 0.5 then tilts the flame down, so
            // characterDir (1,0,0) becomes (1,-0.5,0).
            tmpDir.set(owner.characterDir);
            FixedMath.add(tmpDir,0,-0.5f,0);
            bullet.dir.set(tmpDir);

            StageGameY.bullets.add(bullet);
            if (effected){
                ParticleEffekseer ground_fire = EffekUtilY.get().fire;
                ground_fire.transform.setTranslation(bullet.position.x,bullet.position.y+2,bullet.position.z);
                ground_fire.play();
            }
        }else {
            BulletFlamY bullet = BulletFlamY.obtain();
            bullet.owner=owner;
            bullet.setPosition(tmpV.x,tmpV.y,tmpV.z);
            bullet.camp=owner.camp;
            bullet.atk=atk;
            bullet.effected=effected;
            bullet.scanRound=owner.scanRound;
            bullet.hitmax=5;
            bullet.aliveTime=16;
            bullet.speed=80;
            bullet.power=12;
            bullet.buffType=0;
            tmpDir.set(owner.characterDir);
            FixedMath.add(tmpDir,0,-0.5f,0);
            bullet.dir.set(tmpDir);

            StageGameY.bullets.add(bullet);
            if (effected){
                ParticleEffekseer ammo_laser3 = EffekUtilY.get().aura_green;
                ammo_laser3.transform.setTranslation(bullet.position.x,bullet.position.y+2,bullet.position.z);
                ammo_laser3.transform.val[Matrix4.M00]=1;
                ammo_laser3.transform.val[Matrix4.M11]=1;
                ammo_laser3.transform.val[Matrix4.M22]=1;
                ammo_laser3.play();
            }
        }
    }
}
