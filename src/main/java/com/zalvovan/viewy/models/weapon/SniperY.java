/*
 * Draws a sniper rifle model beside its owner and fires single heavy AmmoUzi shots. The
 * constructor sets the type and base flag and calls init, which scales the model instance, sets
 * the cooldowns to 40 and the attack to 160. render swings and places the instance on each frame.
 * shoot adds one bullet to StageGameY.bullets, and adds a sound and hit effect only when effected
 * is true. Both methods write the inherited tmpV scratch vector.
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
import com.zalvovan.viewy.models.bullet.AmmoUzi;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public  class SniperY extends WeaponY {
    ModelInstance instance;
    public SniperY(GameBlockY owner) {
        super(owner);
        type=10;
        this.isBase=false;
        init();
    }

    @Override
    public void initParms() {
        this.magazine=1;
        bulletMax=10;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.sniper);
        instance= new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(4, 4, 4);
        }
        instance.calculateTransforms();
        instance.userData= ShaderType.COLOR;
        initCd();
        atk=160;
    }

    public void initCd() {
        cd=40;
        configCd=40;
        beforeCd=1;
    }


    @Override
    public void render(ModelBatch modelBatches, Environment environment, float dt) {
        if (state==1){
            // magazineYaw grows by one per render call while state is 1 and caps at 15. With an
            // owner yaw of 100 the model ends turned to 85 before norDegrees is applied.
            if (magazineYaw<15)magazineYaw++;
            int yaw= GameObjectY.norDegrees(owner.yaw-magazineYaw);
            FixedMath.setYaw(instance.transform,yaw);
        }else {
            FixedMath.setYaw(instance.transform,owner.yaw);
        }
        // A divisor of 1.8 puts the model about 0.56 of a characterDir step ahead, for example
        // x+0.56 when characterDir is (1,0,0).
        tmpV.set(owner.position).add(owner.characterDir.x/1.8f,0,owner.characterDir.z/1.8f);
        instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);
        modelBatches.render(instance,environment);
    }



    @Override
    public void shoot(int index, boolean effected) {
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV,owner.characterDir.x,0,owner.characterDir.z);
        AmmoUzi bullet = AmmoUzi.obtain();
        bullet.owner=owner;
        bullet.setPositionAndYaw(tmpV.x,owner.gunpositionY,tmpV.z,owner.yaw);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.aliveTime=20;
        bullet.scanRound=owner.scanRound;
        // This bullet type is the same AmmoUzi the Uzi uses. Here it flies faster (240 against
        // 160), lives longer (20 against 12), pushes harder (force 100 against 60), and also gets
        // power 2, which the Uzi does not set.
        bullet.speed=240;
        bullet.force=100;
        bullet.power=2;
        bullet.dir.set(owner.characterDir);

        StageGameY.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/sniper.mp3",bullet.position,owner.isMy);
            ParticleEffekseer ammo_hit = EffekUtilY.get().hit_eff;
            tmpV.set(bullet.position).add(owner.characterDir.x/4,owner.gunpositionY,owner.characterDir.z/4);
            ammo_hit.transform.setTranslation(tmpV);
            ammo_hit.play();
        }
    }
}
