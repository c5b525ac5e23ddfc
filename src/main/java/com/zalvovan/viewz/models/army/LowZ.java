/*
 * Defines a light ranged unit on GameBlockZ that walks at speed 18 and shoots a SparkZ through its
 * one skill, id -100. The constructor calls init after the superclass has loaded the model, which
 * sets the idle state and registers the skill. render runs the superclass update first and then
 * switches between the looping walk clip and the idle clip from angle and status. The inherited
 * skill flow calls skillStart for the attack clip and skillFire to spawn the spark into
 * StageGameZ.bullets.
 */
package com.zalvovan.viewz.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.SparkZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class LowZ extends GameBlockZ {


    public LowZ(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        speed = 18;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        // Once the model is ready the unit is lowered to a height of -0.4, keeping x and z.
        setPosition(position.x, -0.4f, position.z);
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        // Only one skill is registered, and skillFire fires it without checking its id.
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        if (alive) {
            // Angles 0 to 120 play the walk clip looped forever (-1) at speed 2; skipping it when
            // status is already 2 or 4 keeps the blend from restarting each frame.
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("sm|walk", -1, 2f, null, 0.2f);
                    status = 2;
                }
            } else if (angle == 121) {
                if (status != 1 && status != 4) {
                    onIdle();
                }
            }
        }
    }

    @Override
    public void onIdle() {
        // The idle clip needs effected, but status is set to 1 either way so render does not keep
        // re-entering onIdle.
        if (effected) {
            animationController.animate("sm|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skillZ, boolean start) {
        animationController.animate("sm|attack", 1, 1f, null, 0.2f);
    }

    @Override
    public void skillFire(int effectid, SkillZ skillZ) {
        shoot();
    }

    public void shoot() {
        SparkZ spark = SparkZ.obtain();
        spark.owner = this;
        spark.setPosition(position.x, position.y, position.z);
        spark.camp = camp;
        // The spark gets the unit's attack plus 10; equipment is not added for this unit.
        spark.atk = atk + 10;
        spark.effected = effected;
        spark.dir.set(characterDir);
        spark.aliveTime = 2;
        StageGameZ.bullets.add(spark);
    }

    @Override
    public void onDead() {
        if (effected) {
            animationController.setAnimation("sm|die", 1, 1f, null);
            VGame.game.playSound("audio/low/death.mp3", position, isMy);
        } else {
            // Without effects the dead unit is simply hidden rather than animated.
            visible = false;
        }
    }
}
