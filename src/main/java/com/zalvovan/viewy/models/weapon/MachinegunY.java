/*
 * Draws its own machine-gun model beside the owner and fires pooled AmmoUzi bullets along
 * characterDir. init loads the model into one instance per weapon, scales every node by 6,
 * recomputes transforms and tags it with ShaderType.COLOR, then sets cooldowns and atk 24. render
 * places and rotates the model on every call. shoot spawns a bullet one characterDir step ahead at
 * gunpositionY and, when effected, plays a sound and a hit particle.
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

import java.util.Iterator;

import var3d.net.center.VGame;

public class MachinegunY extends WeaponY {
    /**
     * This is the weapon's own instance; its transform is rewritten on every render.
     */
    ModelInstance instance;
    public MachinegunY(GameBlockY owner) {
        super(owner);
        type=11;
        isBase=false;
        init();
    }
    @Override
    public void initParms(){
        bulletMax=30;
    }
    public void init(){
        //model
        Model model = VGame.game.getModel(R.model.machinegun);
        instance = new ModelInstance(model);
        Iterator<Node> it = instance.nodes.iterator();
        while(it.hasNext()){
            it.next().scale.set(6,6,6);
        }
        // This must follow the node scaling loop, because scale changes take effect only when the
        // transforms are recalculated.
        instance.calculateTransforms();
        instance.userData= ShaderType.COLOR;

        //cd
        initCd();

        //atk
        atk=24;

    }

    public void initCd(){
        cd=5;
        configCd=5;
        beforeCd=1;
    }
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        // while shaking, the model turns back up to 15 degrees
        if(state==1){
        // magazineYaw steps up by one per render while state is 1 and caps at 15, so the model's
        // yaw trails the owner's by at most 15 degrees after norDegrees wrapping. Nothing here
        // resets it.
        if(magazineYaw<15)
            magazineYaw++;
        int yaw=GameObjectY.norDegrees(owner.yaw-magazineYaw);
            FixedMath.setYaw(instance.transform,yaw);
        }
        else {
            FixedMath.setYaw(instance.transform,owner.yaw);
        }

        // The model sits half of characterDir's x and z ahead of the owner, at gunpositionY
        // height.
        tmpV.set(owner.position).add(owner.characterDir.x/2, 0, owner.characterDir.z/2);
        instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);

        modelBatch.render(instance, environment);
    }



    @Override
    public void shoot(int context, boolean effected) {
        owner.transform.getTranslation( tmpV);

        FixedMath.add(tmpV,owner.characterDir.x  ,0, owner.characterDir.z );
        AmmoUzi missile = AmmoUzi.obtain();
        missile.owner=owner;
        missile.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
        missile.camp=owner.camp;
        missile.atk=atk;
        missile.effected=effected;
        missile.aliveTime=12;
        missile.scanRound=owner.scanRound;
        missile.force=60;
        missile.speed=100;
        // The bullet's direction is the unscaled characterDir, which also set the one-step spawn
        // offset above.
        missile.dir.set(owner.characterDir);


        StageGameY.bullets.add(missile);
        if(effected) {
            VGame.game.playSound("audio/fire/machinegun.mp3",missile.position,owner.isMy);

            ParticleEffekseer e = EffekUtilY.get().hit_eff;
            // The particle's y adds gunpositionY to the bullet's y, which was already set to
            // gunpositionY.
            tmpV.set(missile.position).add(owner.characterDir.x/4f,owner.gunpositionY,owner.characterDir.z/4f);
            e.transform.setTranslation(tmpV);
            e.play();
        }

    }
}
