/*
 * Draws a machine gun model next to its owning GameBlockX and fires AmmoUzi rounds into
 * StageGameX.bullets. The constructor sets the type and calls init, which loads and scales the
 * model and sets the cooldowns and attack. Each frame, render places the model using the owner's
 * yaw, position and characterDir. Each call to shoot spawns one bullet, and only when effected is
 * true does it also play a sound and a hit particle. Both methods share the tmpV scratch vector
 * and read it right after writing it.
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

public class Machinegun extends Weapon {
    /**
     * Scaled copy of the machinegun model, placed again on every render call.
     */
    ModelInstance instance;

    public Machinegun(GameBlockX unit) {
        super(unit);
        this.type = 11;
        isBase = false;
        init();
    }

    @Override
    public void initParms() {
        this.bulletMax = 40;
    }

    public void init() {
        Model model = VGame.game.getModel(R.model.machinegun);
        instance = new ModelInstance(model);
        for (Node node : instance.nodes) {
            // Node scale is set before calculateTransforms so that the ×5 size goes into the
            // computed node transforms.
            node.scale.set(5, 5, 5);
        }
        instance.calculateTransforms();
        instance.userData = ShaderType.COLOR;
        initCd();
        atk = 24;
    }

    public void initCd() {
        cd = 5;
        configCd = 5;
        beforeCd = 1;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float amount) {
        // While state is 1, the model turns back from the owner's yaw by magazineYaw, which rises
        // by one per frame and stops at 15. For example, owner yaw 10 and magazineYaw 15 give
        // norDegrees(-5). In any other state it follows the owner's yaw exactly.
        if (state == 1) {
            if (magazineYaw < 15)
                magazineYaw++;
            int magazineydir = GameObjectX.norDegrees(owner.yaw - magazineYaw);
            FixedMath.setYaw(instance.transform, magazineydir);
        } else {
            FixedMath.setYaw(instance.transform, owner.yaw);
        }

        // The model sits ahead of the owner by characterDir divided by 1.8, so a characterDir x of
        // 1.8 moves it 1 unit along x. Its height comes from gunpositionY, not the owner's y.
        tmpV.set(owner.position).add(owner.characterDir.x / 1.8f, 0, owner.characterDir.z / 1.8f);
        instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
        modelBatch.render(instance, environment);
    }

    @Override
    public void shoot(int round, boolean effected) {
        owner.transform.getTranslation(tmpV);
        FixedMath.add(tmpV, owner.characterDir.x, 0.2f, owner.characterDir.z);
        AmmoUzi uzi = AmmoUzi.obtain();
        uzi.owner = owner;
        // The spawn height is owner.gunpositionY rather than tmpV.y. The x and z come from the
        // owner's translation plus characterDir.
        uzi.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
        uzi.camp = owner.camp;
        uzi.atk = atk;
        uzi.effected = effected;
        uzi.aliveTime = 12;
        uzi.scanRound = owner.scanRound;
        uzi.force = 80;
        uzi.speed = 100;
        uzi.dir.set(owner.characterDir);
        // The bullet is added whether or not effected is set; effected only gates the sound and
        // particle below.
        StageGameX.bullets.add(uzi);
        if (effected) {
            VGame.game.playSound("audio/fire/machinegun.mp3", uzi.position, owner.isMy);
            ParticleEffekseer hit = EffekUtilX.get().hit_eff;
            // tmpV is reused here after the bullet has taken its position. This puts the hit
            // effect a quarter of characterDir ahead, with gunpositionY added to the bullet's y.
            tmpV.set(uzi.position).add(owner.characterDir.x / 4, owner.gunpositionY, owner.characterDir.z / 4);
            hit.transform.setTranslation(tmpV);
            hit.play();
        }
    }
}
