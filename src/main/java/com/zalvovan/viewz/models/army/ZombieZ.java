/*
 * A zombie unit with a single skill: each time the skill fires, it releases a short-lived AirBallZ
 * from the zombie's position along its facing. render plays the walk loop while angle is between 0
 * and 120 and switches to idle at 121. It won't start walking over a running action or state 4, so
 * an attack animation plays to the end.
 */
package com.zalvovan.viewz.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.AirBallZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class ZombieZ extends GameBlockZ {
    public ZombieZ(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        // 600 / 4 gives 150 health, and level 3 makes reviveTimeMax 3 × 200 = 600.
        hp = 600 / 4;
        maxhp = 600 / 4;
        scanRound = 2;
        speed = 24;
        level = 3;
        reviveTimeMax = level * 200;
        onIdle();
        initSkill();
    }

    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 20;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
    }

    @Override
    public void onModelFinish() {
        //跟地板一样高
        setPosition(position.x, -0.3f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                //正常移走
                if (status != 2 && status != 4) {
                    // inAction is true while a one-shot animation such as the attack runs, and
                    // status stays unchanged, so the walk is tried again on a later frame.
                    if (!animationController.inAction) {
                        //走
                        animationController.animate("zombie|walk", -1, 1.6f, null, 0.2f);
                        status = 2;
                    }
                }
            } else if (angle == 121) {
                //正常待命
                if (status != 1 && status != 4) {
                    onIdle();
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            //待命
            animationController.animate("zombie|idle", 1, 0.8f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean isAlive) {
        if (isAlive) {
            animationController.animate("zombie|attack", 1, 3.6f, null, 0.2f);
            VGame.game.playSound("audio/zombie/attack.mp3", position, isMy);
        }
    }

    @Override
    public void skillFire(int frame, SkillZ skill) {
        // There is only one skill, so both the skill and the frame are ignored.
        shoot();
    }

    @Override
    public void onDead() {
        if (effected) {
            // setAnimation switches at once, without the 0.2 blend that animate uses elsewhere.
            animationController.setAnimation("zombie|die", 1, 0.6f, null);
            VGame.game.playSound("audio/zombie/death.mp3", position, isMy);
        } else {
            visible = false;
        }
    }

    public void shoot() {
        //发射出一个气球
        AirBallZ airBall = AirBallZ.obtain();
        airBall.owner = this;
        airBall.setPosition(position.x, position.y, position.z);
        airBall.camp = camp;
        // The balloon does 2 more than the unit's atk and lives for 2.
        airBall.atk = 2 + atk;
        airBall.effected = effected;
        airBall.dir.set(characterDir);
        airBall.aliveTime = 2;
        StageGameZ.bullets.add(airBall);
    }
}
