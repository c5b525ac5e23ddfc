/*
 * Draws a long gold Uzi model beside its owner and fires rapid, light AmmoUzi bullets. The
 * constructor sets the type and base flag, then init scales the model instance by 10, sets both
 * cooldowns to 2 and the attack to 16. render swings and places the instance on each frame. shoot
 * adds one bullet to StageGameY.bullets, with a gunfire sound and hit effect only when effected is
 * true. Both methods reuse the inherited tmpV scratch vector.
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

public  class UziGoldLongY extends WeaponY {
    ModelInstance instance;
    public UziGoldLongY(GameBlockY owner) {
        super(owner);
        type=8;
        this.isBase=false;
        init();
    }

    @Override
    public void initParms() {
        // Only magazine is set, to 2, and bulletMax is left as inherited.
        this.magazine=2;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.uziLong);
        instance= new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(10, 10, 10);
        }
        instance.calculateTransforms();
        instance.userData= ShaderType.COLOR;
        initCd();
        atk=16;
    }

    /**
     * cd and configCd of 2 are lower than any other cooldown set in these weapons, and they pair
     * with the low atk of 16.
     */
    public void initCd() {
        cd=2;
        configCd=2;
        beforeCd=1;
    }


    @Override
    public void render(ModelBatch modelBatches, Environment environment, float dt) {
        if (state==1){
            // While state is 1 the swing grows by one per render call up to 15. An owner yaw of 30
            // ends drawn at 15 before norDegrees is applied.
            if (magazineYaw<15)magazineYaw++;
            int yaw= GameObjectY.norDegrees(owner.yaw-magazineYaw);
            FixedMath.setYaw(instance.transform,yaw);
        }else {
            FixedMath.setYaw(instance.transform,owner.yaw);
        }
        // The model is drawn about 0.56 of a characterDir step ahead, while shoot spawns the
        // bullet a full step ahead.
        tmpV.set(owner.position).add(owner.characterDir.x/1.8f,0,owner.characterDir.z/1.8f);
        instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);
        modelBatches.render(instance,environment);
    }

    @Override
    public void shoot(int index,boolean effected) {
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV,owner.characterDir.x,0,owner.characterDir.z);
        AmmoUzi bullet = AmmoUzi.obtain();
        bullet.owner=owner;
        bullet.setPositionAndYaw(tmpV.x,owner.gunpositionY,tmpV.z,owner.yaw);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
        bullet.aliveTime=12;
        bullet.scanRound=owner.scanRound;
        bullet.force=60;
        bullet.speed=160;

        bullet.dir.set(owner.characterDir);

        StageGameY.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/gunfire.mp3",bullet.position,owner.isMy);
            ParticleEffekseer ammo_hit = EffekUtilY.get().hit_eff;
            tmpV.set(bullet.position).add(owner.characterDir.x/4,owner.gunpositionY,owner.characterDir.z/4);
            ammo_hit.transform.setTranslation(tmpV);
            ammo_hit.play();
        }
    }
}
