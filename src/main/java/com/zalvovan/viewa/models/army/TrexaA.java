/*
 * Sets up a lighter ranged unit on GameBlockA with two skills. Skill -100 fires a short-lived
 * AirBallA from the unit's position, and -101 fires a longer-lived one and then moves the unit 600
 * along its facing. render and onIdle choose the dg clips by angle and status, with dg|walk used
 * as the idle clip.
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

public class TrexaA extends GameBlockA {

    public TrexaA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    protected void init() {
        shadowRadius = 2f;
        hp = 120;
        maxhp = 120;
        ranged = true;
        attackRound = 2;
        scanRound = 4;
        attackFloor = 4;

        speed = 20;
        mass = 30;//体重

        onIdle();
        initSkill();
    }

    /**
     * Two skills, matched by id in skillStart and skillFire.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 30;
        skill.beforeCd = 8;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -101;
        skill.level = 1;
        skill.cd = 60;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (!alive) return;
        if (angle >= 0 && angle <= 120) {
            if (status != 2) {
                // The run clip loops at speed 1, reversed to -1 while backCount is positive;
                // status 2 keeps it from restarting each frame.
                animationController.animate("dg|run", -1, backCount > 0 ? -1f : 1f, null, 0.2f);
                status = 2;
            }
        } else if (angle == 121) {
            // Angle 121 falls back to idle unless status is already 1 or 4.
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            animationController.animate("dg|walk", 1, 1, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean begin) {
        // Only the begin call plays a clip, and ids other than -100 and -101 play nothing.
        if (!begin) return;
        if (skill.id == -100) {
            animationController.animate("dg|attack_1", 1, 1, null, 0.2f);
        } else if (skill.id == -101) {
            animationController.animate("dg|attack_2", 1, 1, null, 0.2f);
        }
    }

    @Override
    public void skillFire(int slot, SkillZ skill) {
        if (skill.id == -100) {
            shoot();
        } else if (skill.id == -101) {
            jump();
        }
    }

    /**
     * The projectile is added before move, so it starts at the position the unit had before
     * leaping; it carries power 2, force 60 and twice the aliveTime of shoot.
     */
    public void jump() {
        AirBallA bullet = AirBallA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = atk + 15;
        bullet.effected = effected;
        bullet.power = 2;  //bullet hurt power
        bullet.force = 60;  //bullet hurt force
        bullet.dir.set(characterDir);
        bullet.aliveTime = 8;
        StageGameA.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/dragon/atk.mp3", bullet.position, isMy);
        }
        // Then moves the unit itself by 600 along characterDir.
        move(characterDir, 600);  //飞出去
    }

    /**
     * Same AirBallA and atk + 15 as jump, but aliveTime 4 and no power or force set.
     */
    public void shoot() {
        AirBallA bullet = AirBallA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = atk + 15;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 4;
        StageGameA.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/dragon/atk.mp3", bullet.position, isMy);
        }
    }

    @Override
    public void onDead() {
        // With effected the death clip and sound play; otherwise the unit is just hidden.
        if (effected) {
            animationController.animate("dg|die", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/dragon/die.mp3", position);
        } else {
            visible = false;
        }
    }
}
