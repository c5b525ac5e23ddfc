/*
 * Draws a shotgun model beside its owner and fires it as a single Laser bullet. Construction sets
 * the type and base flag, then init builds a six-times-scaled model instance, the cooldowns and
 * the attack. render swings and places that instance on each frame, and shoot adds one Laser to
 * StageGameY.bullets. When effected is true, shoot also plays a sound and two particle effects at
 * one shared muzzle point. The inherited tmpV vector is scratch space for both render and shoot.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.GameObjectY;
import com.zalvovan.viewy.models.bullet.Laser;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public  class ShotgunY extends WeaponY {
    ModelInstance instance;

    public ShotgunY(GameBlockY owner) {
        super(owner);
        type=19;
        this.isBase=false;
        init();
    }


    /**
     * Only magazine is assigned here, so bulletMax keeps its inherited value.
     */
    @Override
    public void initParms() {
        this.magazine=0;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.shotgun);
        instance= new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(6, 6, 6);
        }
        instance.calculateTransforms();
        instance.userData= ShaderType.COLOR;
        initCd();
        atk=45;
    }

    public void initCd() {
        cd=16;
        configCd=16;
        beforeCd=4;
    }


    @Override
    public void render(ModelBatch modelBatches, Environment environment, float dt) {
        if (state==1){
            if (magazineYaw<15)magazineYaw++;
            int yaw= GameObjectY.norDegrees(owner.yaw-magazineYaw);
            FixedMath.setYaw(instance.transform,yaw);
        }else {
            FixedMath.setYaw(instance.transform,owner.yaw);
        }
        // Dividing characterDir by 2.4 draws the model closer to the body than a half step would.
        // With characterDir (1,0,0) the offset is about 0.42 along x.
        tmpV.set(owner.position).add(owner.characterDir.x/2.4f,0,owner.characterDir.z/2.4f);
        instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);
        modelBatches.render(instance,environment);
    }

    @Override
    public void shoot(int index, boolean effected) {
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV,owner.characterDir.x,0,owner.characterDir.z);
        Laser bullet = Laser.obtain();
        bullet.owner=owner;
        bullet.setPositionAndYaw(tmpV.x,owner.gunpositionY,tmpV.z,owner.yaw);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.aliveTime=12;
        bullet.scanRound=owner.scanRound;
        bullet.power=2;
        bullet.speed=160;
        // buffType is assigned only for owners above level 5. Otherwise the Laser keeps whatever
        // buffType it already held when obtained.
        if (owner.level>5){
            bullet.buffType=0;
        }
        bullet.dir.set(owner.characterDir);

        StageGameY.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/mech/laser.mp3",bullet.position,owner.isMy);
            ParticleEffekseer ammo_laser1 = EffekUtilY.get().laser;
            // The laser flash and the laserHit burst share this point, a quarter characterDir step
            // past the bullet, and only the flash is turned to the owner's yaw.
            tmpV.set(bullet.position).add(owner.characterDir.x/4,owner.gunpositionY,owner.characterDir.z/4);
            ammo_laser1.transform.setTranslation(tmpV);
            FixedMath.setYaw(ammo_laser1.transform,owner.yaw );
            ammo_laser1.play();
            ParticleEffekseer ammo_laser3 = EffekUtilY.get().laserHit;
            ammo_laser3.transform.setTranslation(tmpV);
            ammo_laser3.play();
        }
    }
}
