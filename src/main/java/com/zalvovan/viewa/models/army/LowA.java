/*
 * Defines a light melee unit with speed 22 and one skill, cd 20. Construction sets its stats and
 * registers the skill. render moves between walk and idle states from angle and status. skillStart
 * plays the attack animation, and skillFire pushes a SparkA into StageGameA.bullets. onDead either
 * plays the die animation and a sound, or just hides the unit when effected is false.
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

public class LowA extends GameBlockA {

    public LowA(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }

    protected void init() {
        scanRound = 3;
        speed = 22;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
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
        if (angle>=0 && angle<= 120 ) {
            if (status != 2 && status != 4) {
                // The walk loops at double speed. It starts only when entering state 2 from any
                // state other than 4, so a running walk is not restarted every frame.
                animationController.animate("sm|walk", -1, 2f, null, 0.2f);
                status = 2;
            }
        } else if (angle==121 && (status != 1 && status != 4)) {
            onIdle();
        }
    }

    @Override
    public void onIdle() {
        // The idle animation plays only when effected is true, but status is set to 1 either way.
        // That keeps render from calling onIdle again while angle stays 121.
        if (effected)animationController.animate("sm|idle", 1, 1f, null, 0.2f);
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean uppered) {
        animationController.animate("sm|attack", 1, 1f, null, 0.2f);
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
        // The spark deals atk plus 6 and has aliveTime 2.
        bullet.atk = atk + 6;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;
        StageGameA.bullets.add(bullet);
    }

    @Override
    public void onDead() {
        if (effected){
            animationController.setAnimation("sm|die", 1, 0.8f, null);
            VGame.game.playSound("audio/low/death.mp3", position,isMy);
        }else {
            visible = false;
        }
    }
}
