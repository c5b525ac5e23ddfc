/*
 * Draws a rocket launcher model beside its owner and fires area-damage rockets. The constructor
 * sets the type and base flag, then calls init, which builds a four-times-scaled model instance,
 * the cooldown values and the attack. render turns and places that instance on every frame. shoot
 * adds one AmmoRocket to the shared StageGameY.bullets list, and plays a sound and smoke effect
 * only when effected is true. render and shoot both overwrite the inherited tmpV scratch vector,
 * so neither relies on a value left from an earlier call.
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
import com.zalvovan.viewy.models.bullet.AmmoRocket;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public  class RocketlauncherY extends WeaponY {
    ModelInstance instance;

    public RocketlauncherY(GameBlockY owner) {
        super(owner);
        type=9;
        this.isBase=false;
        init();
    }

    @Override
    public void initParms() {
        this.magazine=0;
        this.bulletMax=4;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.rocketlauncher);
        instance= new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(4, 4, 4);
        }
        instance.calculateTransforms();
        instance.userData= ShaderType.COLOR;
        initCd();
        atk=100;
    }

    public void initCd() {
        cd=80;
        configCd=80;
        beforeCd=1;
    }


    @Override
    public void render(ModelBatch modelBatches, Environment environment, float dt) {
        if (state==1){
            // While state is 1, magazineYaw rises by one per render call and stops at 15, so the
            // model swings away from the owner's yaw step by step. For an owner yaw of 10 the
            // value passed to norDegrees ends at 10 minus 15, which is -5.
            if (magazineYaw<15)magazineYaw++;
            int yaw= GameObjectY.norDegrees(owner.yaw-magazineYaw);
            FixedMath.setYaw(instance.transform,yaw);
        }else {
            FixedMath.setYaw(instance.transform,owner.yaw);
        }
        tmpV.set(owner.position).add(owner.characterDir.x/2,0,owner.characterDir.z/2);
        instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);
        modelBatches.render(instance,environment);
    }

    @Override
    public void shoot(int index, boolean effected) {
        owner.transform.getTranslation(tmpV);
        // The rocket starts one full characterDir step ahead of the owner, while render draws the
        // model only half a step ahead. With characterDir (1,0,0) the model sits at x+0.5 and the
        // rocket spawns at x+1.
        FixedMath.add(tmpV,owner.characterDir.x,0,owner.characterDir.z);
        AmmoRocket bullet = AmmoRocket.obtain();
        bullet.owner=owner;
        bullet.setPositionAndYaw(tmpV.x,owner.gunpositionY,tmpV.z,owner.yaw);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.aliveTime=32;
        bullet.scanRound=owner.scanRound;
        bullet.aoe=true;
        bullet.force=260;
        bullet.buffType=1;
        bullet.dir.set(owner.characterDir);

        StageGameY.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/5.ogg",bullet.position,owner.isMy);
            ParticleEffekseer ammo_smoke = EffekUtilY.get().smoke;
            tmpV.set(bullet.position).add(owner.characterDir.x/2,owner.gunpositionY,owner.characterDir.z/2);
            ammo_smoke.transform.setTranslation(tmpV);
            ammo_smoke.play();
        }
    }
}
