/*
 * Draws a rocket launcher model beside its owning GameBlockX and fires AmmoRocket projectiles with
 * area damage into StageGameX.bullets. init loads the model scaled ×4 and sets a long cooldown and
 * high attack. render poses the model from the owner's yaw, position and characterDir every frame.
 * shoot spawns one rocket per call and adds sound and a smoke effect only when effected is true.
 * The shared tmpV vector is written and then read at once in each method.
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
import com.zalvovan.viewx.models.bullet.AmmoRocket;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class Rocketlauncher extends Weapon {
    ModelInstance instance;

    public Rocketlauncher(GameBlockX unit) {
        super(unit);
        this.type = 9;
        isBase = false;
        init();
    }

    @Override
    public void initParms() {
        // The magazine starts empty and holds at most 4.
        this.magazine = 0;
        this.bulletMax = 4;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.rocketlauncher);
        instance = new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(4, 4, 4);
        }
        instance.calculateTransforms();
        instance.userData = ShaderType.COLOR;
        initCd();
        atk = 128;
    }

    public void initCd() {
        cd = 80;
        configCd = 80;
        beforeCd = 1;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float amount) {
        // While state is 1, the model turns back from the owner's yaw by up to 15, adding one per
        // frame. In other states it matches the owner's yaw.
        if (state == 1) {
            if (magazineYaw < 15)
                magazineYaw++;
            int magazineydir = GameObjectX.norDegrees(owner.yaw - magazineYaw);
            FixedMath.setYaw(instance.transform, magazineydir);
        } else {
            FixedMath.setYaw(instance.transform, owner.yaw);
        }
        // The offset is half of characterDir, so a characterDir z of 2 places the model 1 unit
        // ahead along z.
        tmpV.set(owner.position).add(owner.characterDir.x / 2, 0, owner.characterDir.z / 2);
        instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
        modelBatch.render(instance, environment);
    }

    @Override
    public void shoot(int round, boolean effected) {
        owner.transform.getTranslation(tmpV);
        // The spawn point is one full characterDir ahead of the owner's translation, and the
        // height is set below from gunpositionY.
        FixedMath.add(tmpV, owner.characterDir.x, 0, owner.characterDir.z);
        AmmoRocket rocket = AmmoRocket.obtain();
        rocket.owner = owner;
        rocket.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
        rocket.camp = owner.camp;
        rocket.atk = atk;
        rocket.effected = effected;
        // The rocket's speed is not assigned here, so it keeps whatever value the AmmoRocket
        // returned by obtain carries.
        rocket.aliveTime = 32;
        rocket.scanRound = owner.scanRound;
        // aoe and buffType 1 are passed to the rocket. How they act on hit is decided by the
        // bullet, not here.
        rocket.aoe = true;
        rocket.force = 400;
        rocket.buffType = 1;
        rocket.dir.set(owner.characterDir);
        StageGameX.bullets.add(rocket);
        if (effected) {
            VGame.game.playSound("audio/fire/5.ogg", rocket.position, owner.isMy);
            ParticleEffekseer fire = EffekUtilX.get().smoke;
            // tmpV is overwritten only after setPositionAndYaw has read it. The smoke goes half a
            // characterDir ahead of the rocket, raised by gunpositionY.
            tmpV.set(rocket.position).add(owner.characterDir.x / 2, owner.gunpositionY, owner.characterDir.z / 2);
            fire.transform.setTranslation(tmpV);
            fire.play();
        }
    }
}
