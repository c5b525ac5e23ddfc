/*
 * Defines a smaller animated unit with two skills, both of which create a SparkT at the unit's own
 * position. render switches between run and idle animations from angle and status. skillStart
 * plays one attack clip per skill, and skillFire spawns the spark. Skill -101 also moves the unit
 * forward after queuing its spark.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.SparkT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TrexaT extends GameBlockT {

    public TrexaT(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }
    protected void init() {
        shadowRadius = 2;
        hp = 100;
        maxhp=100;
        attackRound = 2;
        scanRound = 4;
        speed = 30;
        onIdle();
        initSkill();
    }
    /**
     * Cooldowns are 30 and 50, with beforeCd 8 and 10. The ids must match skillStart and
     * skillFire.
     */
    private void initSkill(){
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 30;
        skill.beforeCd = 8;
        skills.add(skill);

        SkillZ skill1 = SkillZ.obtain();
        skill1.id = -101;
        skill1.cd = 50;
        skill1.beforeCd = 10;
        skills.add(skill1);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);

        if(alive) {
            // When angle is between 0 and 120, the run clip loops, reversed at -1.0 while
            // backCount is positive. When angle is 121, the unit returns to idle unless status is
            // 1 or 4.
            if (angle >= 0 && angle <= 120) {
                if (status != 2) {
                    animationController.animate("dg|run", -1, backCount > 0 ? -1.0f : 1.0f, null, 0.2f);
                    status = 2;
                }
            } else if (angle == 121) {
                if (status != 1 && status != 4) {
                    onIdle();
                }
            }
        }
    }

    /**
     * The idle state plays the dg|walk clip, and status 1 is set even without effects.
     */
    @Override
    public void onIdle() {
        if(effected) {
            animationController.animate("dg|walk", 1, 1, null, 0.2f);
        }
        status = 1;
    }
    @Override
    public void skillStart(SkillZ skill,boolean start) {
        if(start) {
            if (skill.id == -100) {
                animationController.animate("dg|attack_1", 1, 1, null, 0.2f);
            } else if (skill.id == -101) {
                animationController.animate("dg|attack_2", 1, 1, null, 0.2f);
            }
        }
    }

    @Override
    public void skillFire(int tick, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            jump();
        }
    }

    /**
     * The spark is placed before the move, so it stays where the jump began. It lives 8, twice as
     * long as shoot's spark, with the same damage of atk + 15.
     */
    public void jump(){
        SparkT spark = SparkT.obtain();
        spark.owner = this;
        spark.setPosition(position.x, position.y, position.z);
        spark.camp = camp;
        spark.atk = atk + 15;
        spark.effected = effected;
        spark.dir.set(characterDir);
        spark.aliveTime=8;

        StageGameT.bullets.add(spark);
        if (effected) {
            VGame.game.playSound("audio/dragon/atk.mp3", spark.position, isMy);
        }
        // Moves along characterDir by 600 after the spark is queued; reversing the order would put
        // the spark at the landing point instead.
        move(characterDir,600);
    }

    public void shoot() {
        SparkT spark = SparkT.obtain();
        spark.owner = this;
        spark.setPosition(position.x, position.y, position.z);
        spark.camp = camp;
        spark.atk = atk + 15;
        spark.effected = effected;
        spark.dir.set(characterDir);
        spark.aliveTime=4;
        StageGameT.bullets.add(spark);
        if (effected) {
            VGame.game.playSound("audio/dragon/atk.mp3", spark.position,isMy);
        }
    }

    @Override
    public void onDead() {
        // Without effects the body is hidden at once. The death sound is played without isMy.
        if (effected) {
            animationController.animate("dg|die", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/dragon/die.mp3", position);
        }else {
            visible=false;
        }
    }

}
