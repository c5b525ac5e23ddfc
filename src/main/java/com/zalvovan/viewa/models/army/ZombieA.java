/*
 * Sets up a melee unit on GameBlockA with one skill whose fire step drops an AirBallA with
 * aliveTime 2 at the unit's own position. render picks the walk or idle clip from angle, and any
 * skill, whatever its id, plays the attack clip and sound.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.AirBallA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class ZombieA extends GameBlockA {

    public ZombieA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        // Only hp and ranges are set here; speed, mass and ranged stay as GameBlockA has them.
        hp = 400;
        maxhp = 400;
        scanRound = 3;
        attackRound = 2;
        onIdle();
        initSkill();
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.3f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (!alive) return;
        if (angle >= 0 && angle <= 120) {
            // Walk starts only when not already walking, status is not 4 and the controller's
            // inAction is false, so a running attack clip is not cut off by the walk loop.
            if (status != 2 && status != 4 && !animationController.inAction) {
                animationController.animate("zombie|walk", -1, 3.6f, null, 0.2f);
                status = 2;
            }
        } else if (angle == 121) {
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            animationController.animate("zombie|idle", 1, 0.8f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean begin) {
        if (!begin) return;
        // Plays for every skill id, as only one skill is registered.
        animationController.animate("zombie|attack", 1, 3.6f, null, 0.2f);
        VGame.game.playSound("audio/zombie/attack.mp3", position, isMy);
    }

    @Override
    public void skillFire(int slot, SkillZ skill) {
        // The slot and skill are ignored, and every fire step calls shoot.
        shoot();
    }

    public void shoot() {
        AirBallA bullet = AirBallA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = atk + 20;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;
        StageGameA.bullets.add(bullet);
    }

    @Override
    public void onDead() {
        if (effected) {
            // setAnimation switches straight to the death clip at speed 0.6, while the other clips
            // use animate with a 0.2 transition.
            animationController.setAnimation("zombie|die", 1, 0.6f, null);
            VGame.game.playSound("audio/zombie/death.mp3", position, isMy);
        } else {
            visible = false;
        }
    }
}
