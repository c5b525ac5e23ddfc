/*
 * Flamethrower weapon that draws its own gun model and fires FireX bursts. init loads the
 * flamethrower model into a private ModelInstance scaled by 6, render poses that instance beside
 * the owner on each call, and shoot spawns a splash FireX at gun height along characterDir.
 * Effected shots also play a sound and a laserFire effect.
 */
package com.zalvovan.viewx.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.models.bullet.FireX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

//火焰喷射
public class FlamethrowerX extends Weapon {
    /**
     * This weapon's own copy of the gun model; render sets its yaw and translation before each
     * draw.
     */
    ModelInstance instance;
    public FlamethrowerX(GameBlockX owner) {
        super(owner);
        type = 18;
        isBase = false;
        init();
    }

    @Override
    public void initParms() {
        magazine = 0;
        bulletMax = 20;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.flamethrower);
        instance = new ModelInstance(model);
        // Setting every node's scale and then calling calculateTransforms bakes the factor of 6
        // into the node transforms once; without that call, the new node scale would not reach the
        // rendered parts.
        for (Node node : instance.nodes) {
            node.scale.set(6, 6, 6);
        }
        instance.calculateTransforms();
        instance.userData = ShaderType.COLOR;
        initCd();
        atk = 80;
    }

    public void initCd() {
        cd = 20;
        configCd = 20;
        beforeCd = 10;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        // While state is 1, magazineYaw climbs by one per call up to 15 and the gun turns that far
        // back from owner.yaw; for example, owner.yaw 90 settles at 75 after 15 calls. Other
        // states show the gun at owner.yaw, and magazineYaw is not reset here.
        if (state == 1) {
            if(magazineYaw<15)
                magazineYaw++;
            int yaw = GameObjectX.norDegrees(owner.yaw - magazineYaw);
            FixedMath.setYaw(instance.transform, yaw);
        }else {
            FixedMath.setYaw(instance.transform, owner.yaw);
        }
        // The gun sits characterDir/2.4 out from the owner horizontally, at owner.gunpositionY in
        // height.
        tmpV.set(owner.position).add( owner.characterDir.x/2.4f, 0, owner.characterDir.z/2.4f );
        instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
        modelBatch.render(instance, environment);
    }

    @Override
    public void shoot(int beat, boolean effected) {
        // The FireX starts one characterDir ahead at gunpositionY and flies at speed 60 for
        // aliveTime 24, with splash and buffType 3.
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV, owner.characterDir.x, 0f, owner.characterDir.z);
        FireX missile = FireX.obtain();
        missile.owner = owner;
        missile.setPositionAndYaw(tmpV.x,  owner.gunpositionY, tmpV.z, owner.yaw);
        missile.camp = owner.camp;
        missile.atk = atk;
        missile.effected = effected;
        missile.aliveTime = 24;
        missile.scanRound = owner.scanRound;
        missile.speed = 60;
        missile.aoe = true;
        missile.buffType = 3;
        missile.dir.set(owner.characterDir);
        StageGameX.bullets.add(missile);
        if (effected) {
            VGame.game.playSound("audio/fire/fire.mp3", missile.position, owner.isMy);
            ParticleEffekseer laserFire = EffekUtilX.get().laserFire;
            // The flame effect is placed a quarter direction-length ahead of the missile and
            // turned to owner.yaw minus 30.
            tmpV.set(missile.position).add(owner.characterDir.x / 4, owner.gunpositionY, owner.characterDir.z / 4);
            laserFire.transform.setTranslation(tmpV);
            FixedMath.setYaw(laserFire.transform, FixedMath.norDegrees(owner.yaw - 30));
            laserFire.play();
        }
    }
}
