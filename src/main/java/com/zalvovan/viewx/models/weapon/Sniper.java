/*
 * Draws a sniper rifle model beside its owning GameBlockX and fires fast AmmoUzi rounds into
 * StageGameX.bullets. init loads the model scaled ×4, sets a 40-step cooldown and attack 260.
 * render poses it each frame from the owner's yaw, position and characterDir. shoot queues one
 * bullet per call and plays sound and a hit effect only when effected is true. tmpV is shared
 * scratch space and is read right after each write.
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
import com.zalvovan.viewx.models.bullet.AmmoUzi;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class Sniper extends Weapon {
    ModelInstance instance;

    public Sniper(GameBlockX unit) {
        super(unit);
        this.type = 10;
        isBase = false;
        init();
    }

    @Override
    public void initParms() {
        // The magazine starts at 1, with a cap of 10.
        this.magazine = 1;
        this.bulletMax = 10;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.sniper);
        instance = new ModelInstance(model);
        for (Node node : instance.nodes) {
            node.scale.set(4, 4, 4);
        }
        instance.calculateTransforms();
        instance.userData = ShaderType.COLOR;
        initCd();
        atk = 260;
    }

    public void initCd() {
        cd = 40;
        configCd = 40;
        beforeCd = 1;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float amount) {
        // While state is 1, the model turns back from the owner's yaw by up to 15, one more per
        // frame. Otherwise it matches the owner's yaw.
        if (state == 1) {
            if (magazineYaw < 15)
                magazineYaw++;
            int magazineydir = GameObjectX.norDegrees(owner.yaw - magazineYaw);
            FixedMath.setYaw(instance.transform, magazineydir);
        } else {
            FixedMath.setYaw(instance.transform, owner.yaw);
        }
        // The offset is characterDir divided by 1.8, so a characterDir z of 1.8 moves the model 1
        // unit along z.
        tmpV.set(owner.position).add(owner.characterDir.x / 1.8f, 0, owner.characterDir.z / 1.8f);
        instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
        modelBatch.render(instance, environment);
    }

    @Override
    public void shoot(int round, boolean effected) {
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV, owner.characterDir.x, 0.2f, owner.characterDir.z);
        AmmoUzi bullet = AmmoUzi.obtain();
        bullet.owner = owner;
        // The spawn uses tmpV's x and z but takes its height from owner.gunpositionY.
        bullet.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
        bullet.camp = owner.camp;
        bullet.atk = atk;
        bullet.effected = effected;
        bullet.aliveTime = 20;
        bullet.scanRound = owner.scanRound;
        bullet.speed = 240;
        bullet.force = 350;
        // Bullet power follows the owner's level, so a level-3 owner fires rounds with power 3,
        // while speed 240 and force 350 are fixed.
        bullet.power = owner.level;
        bullet.dir.set(owner.characterDir);
        StageGameX.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/fire/sniper.mp3", bullet.position, owner.isMy);
            ParticleEffekseer hit = EffekUtilX.get().hit_eff;
            // tmpV is reused after the bullet has copied its position. The hit effect goes a
            // quarter of characterDir ahead, raised by gunpositionY.
            tmpV.set(bullet.position).add(owner.characterDir.x / 4, owner.gunpositionY, owner.characterDir.z / 4);
            hit.transform.setTranslation(tmpV);
            hit.play();
        }
    }
}
