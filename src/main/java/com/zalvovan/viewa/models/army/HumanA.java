/*
 * Defines a foot unit that walks, idles and attacks by firing a spark. The constructor sets its
 * stats and registers one skill. Each frame, render picks the walk or idle state from angle and
 * status. skillFire creates a SparkA at the unit and adds it to the shared StageGameA.bullets
 * list. onDead either plays a death animation and sound or only hides the unit, depending on
 * effected.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.SparkA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class HumanA extends GameBlockA {

    public HumanA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        // init runs after the superclass constructor, so these speed, range and skill settings are
        // applied after that setup.
        init();
    }

    protected void init() {
        speed = 18;
        scanRound = 3;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        // Keeps x and z as they are but sets the height to -0.4 once the model has finished
        // loading.
        setPosition(position.x, -0.4f, position.z);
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
    public void render(ModelBatch modelBatch, Environment env, float dt) {
        super.render(modelBatch, env, dt);
        if (!alive) return;
        // An angle from 0 to 120 starts the looping (-1) walk at double speed. It only starts when
        // status is neither 2 nor 4, so the walk is not restarted every frame. Exactly 121 goes
        // back to idle, and any other angle leaves the current state as it is.
        if (angle>=0 && angle<= 120 ) {
            if (status != 2 && status != 4) {
                animationController.animate("Armature|walk", -1, 2f, null, 0.2f);
                status = 2;
            }
        } else if (angle==121 && (status != 1 && status != 4)) {
            onIdle();
        }
    }

    @Override
    public void onIdle() {
        // Only sets status to 1. No idle animation is played, so the last animation stays on.
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean uppered) {

    }

    @Override
    public void skillFire(int i, SkillZ skill) {
        shoot();
    }


    public void shoot(){
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        // The spark deals atk plus 10 and has aliveTime 2.
        bullet.atk = atk + 10;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;
        StageGameA.bullets.add(bullet);
    }

    @Override
    public void onDead() {
        if (effected){
            animationController.setAnimation("Armature|die", 1, 0.8f, null);
            VGame.game.playSound("audio/low/death.mp3", position,isMy );
        }else {
            visible = false;
        }
    }
}
