/*
 * Draws its own flamethrower model beside the owner and fires pooled Fire projectiles along
 * characterDir. init loads the model into one instance per weapon, scales every node by 6,
 * recomputes transforms and tags the instance with ShaderType.COLOR before setting cooldowns and
 * atk. render repositions and rotates that instance on every call. shoot spawns the projectile at
 * gunpositionY and, when effected, plays a sound and a laserFire particle. The constructor clears
 * isBase.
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
import com.zalvovan.viewy.models.bullet.Fire;
import com.zalvovan.viewy.stages.StageGameY;

import java.util.Iterator;

import var3d.net.center.VGame;

public class FlamethrowerY extends WeaponY {
    /**
     * This is the weapon's own instance; render rewrites its transform on every call.
     */
    ModelInstance instance;

    public FlamethrowerY(GameBlockY owner) {
        super(owner);
        type=18;
        isBase=false;
        init();
    }
    @Override
    public void initParms(){
        magazine=0;
        bulletMax=20;
    }
    public void init(){
        //model
        Model model = VGame.game.getModel(R.model.flamethrower);
        instance = new ModelInstance(model);
        Iterator<Node> it = instance.nodes.iterator();
        while(it.hasNext()){
            // Changing node scale has no effect until calculateTransforms rebuilds the node
            // transforms, so that call must come after this loop.
            it.next().scale.set(6,6,6);
        }
        instance.calculateTransforms();
        instance.userData= ShaderType.COLOR;

        //cd
        initCd();

        atk=60;
    }
    public void initCd(){
        cd=20;
        configCd=20;
        beforeCd=10;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        // while shaking, the model turns back up to 15 degrees
        if(state==1){
        // magazineYaw rises by one per render while state is 1 and stops at 15. For example, 14
        // becomes 15 and then holds. Nothing in this method resets it, and outside state 1 the
        // model simply takes the owner's yaw.
        if(magazineYaw<15)
            magazineYaw++;
            int yaw=GameObjectY.norDegrees(owner.yaw-magazineYaw);
            FixedMath.setYaw(instance.transform,yaw);
        }
        else {
            FixedMath.setYaw(instance.transform,owner.yaw);
        }
        // The model sits ahead of the owner by characterDir's x and z divided by 2.4, at the
        // owner's gunpositionY height.
        tmpV.set(owner.position).add(owner.characterDir.x/2.4f, 0, owner.characterDir.z/2.4f);
        instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);

        modelBatch.render(instance, environment);
    }

    @Override
    public void shoot(int context, boolean effected) {
        owner.transform.getTranslation( tmpV);
        // The projectile spawns a full characterDir step ahead, farther out than the model's 1/2.4
        // offset.
        FixedMath.add(tmpV,owner.characterDir.x  ,0, owner.characterDir.z );
        Fire missile = Fire.obtain();
        missile.owner=owner;
        missile.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
        missile.camp=owner.camp;
        missile.atk=atk;
        missile.effected=effected;
        missile.aliveTime=24;
        missile.scanRound=owner.scanRound;
        missile.power=2;
        missile.speed=60;
        missile.buffType=3;
        missile.dir.set(owner.characterDir);
        StageGameY.bullets.add(missile);
        if(effected) {
            VGame.game.playSound("audio/fire/fire.mp3",missile.position,owner.isMy);
            ParticleEffekseer e = EffekUtilY.get().laserFire;
            // The particle sits a quarter of characterDir ahead of the missile. Its y adds
            // gunpositionY to the missile's y, which was itself set to gunpositionY.
            tmpV.set(missile.position).add(owner.characterDir.x/4f,owner.gunpositionY,owner.characterDir.z/4f);
            e.transform.setTranslation(tmpV);

            // The particle faces 30 degrees less than the owner's yaw, wrapped by norDegrees.
            FixedMath.setYaw(e.transform, FixedMath.norDegrees(owner.yaw-30));
            e.play();
        }

    }
}
