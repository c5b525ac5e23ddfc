/*
 * Draws a shotgun model for its owning GameBlockX and fires a LaserX bolt into StageGameX.bullets
 * on each shot. init loads the model scaled ×6 and sets cooldowns and attack. render places it
 * every frame from the owner's yaw, position and characterDir. shoot builds and queues one LaserX.
 * Only when effected is true does it play the laser sound and two particle effects at the same
 * point. Both methods reuse the tmpV scratch vector.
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
import com.zalvovan.viewx.models.bullet.LaserX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class ShotgunX extends Weapon {
    ModelInstance instance;

    public ShotgunX(GameBlockX unit) {
        super(unit);
        this.type = 19;
        isBase = false;
        init();
    }

    @Override
    public void initParms() {
        this.magazine = 0;
        // The magazine starts at 0 with a cap of 20.
        this.bulletMax = 20;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.shotgun);
        instance = new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(6, 6, 6);
        }
        instance.calculateTransforms();
        instance.userData = ShaderType.COLOR;
        initCd();
        atk = 60;
    }

    public void initCd() {
        cd = 16;
        configCd = 16;
        // beforeCd is 4 here, while cd and configCd both start at 16.
        beforeCd = 4;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float amount) {
        // While state is 1, the model turns back from the owner's yaw by magazineYaw, capped at
        // 15. Otherwise it faces the owner's yaw.
        if (state == 1) {
            if (magazineYaw < 15)
                magazineYaw++;
            int magazineydir = GameObjectX.norDegrees(owner.yaw - magazineYaw);
            FixedMath.setYaw(instance.transform, magazineydir);
        } else {
            FixedMath.setYaw(instance.transform, owner.yaw);
        }
        // The model is pushed ahead by characterDir divided by 2.4, so a characterDir x of 2.4
        // gives a 1-unit shift.
        tmpV.set(owner.position).add(owner.characterDir.x / 2.4f, 0, owner.characterDir.z / 2.4f);
        instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
        modelBatch.render(instance, environment);
    }

    @Override
    public void shoot(int round, boolean effected) {
        owner.transform.getTranslation(tmpV);
        // The spawn point is one characterDir ahead of the owner's translation with no vertical
        // offset. The height used is gunpositionY.
        FixedMath.add(tmpV, owner.characterDir.x, 0, owner.characterDir.z);
        LaserX bullet = LaserX.obtain();
        bullet.owner = owner;
        bullet.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
        bullet.camp = owner.camp;
        bullet.atk = atk;
        bullet.effected = effected;
        bullet.aliveTime = 12;
        bullet.scanRound = owner.scanRound;
        // power, speed, force and buffType 0 are set explicitly, so values left on the pooled
        // LaserX are overwritten.
        bullet.power = 4;
        bullet.speed = 160;
        bullet.force = 200;
        bullet.buffType = 0;
        bullet.dir.set(owner.characterDir);
        StageGameX.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/mech/laser.mp3", bullet.position, owner.isMy);
            ParticleEffekseer fire = EffekUtilX.get().laser;
            // Both effects use this one tmpV point, a quarter characterDir ahead of the bullet and
            // raised by gunpositionY. Only the laser effect is also turned to the owner's yaw.
            tmpV.set(bullet.position).add(owner.characterDir.x / 4, owner.gunpositionY, owner.characterDir.z / 4);
            fire.transform.setTranslation(tmpV);
            FixedMath.setYaw(fire.transform, owner.yaw);
            fire.play();
            ParticleEffekseer eff = EffekUtilX.get().laserHit;
            eff.transform.setTranslation(tmpV);
            eff.play();
        }
    }
}
