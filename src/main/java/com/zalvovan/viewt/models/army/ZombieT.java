/*
 * A zombie unit with 400 hp, one skill entry and a ranged attack. render picks the walk or idle
 * animation from angle and status. skillStart plays the attack animation and sound, and skillFire
 * spawns an AirBallT into StageGameT.bullets. onDead either plays a die animation with sound or
 * hides the zombie at once. Animations, sounds and the die clip run only when effected is set.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AirBallT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

/**
 * 僵尸
 */

public class ZombieT extends GameBlockT {

    public ZombieT(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        this.init();
    }

    protected void init() {
        this.hp = 400;
        this.maxhp = 400;
        this.scanRound = 2;
        // onIdle sets status to 1 and only plays the idle clip when effected, so a zombie built
        // without effects still starts in the idle state.
        onIdle();
        this.initSkill();
    }

    private void initSkill() {
        // The skill comes from SkillZ's obtain pool and is appended to the inherited skills list,
        // which skillStart and skillFire are later called against.
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    //----------------------------------------

    @Override
    public void onModelFinish() {
        // Keeps x and z and puts the model at y -0.3 once it has finished loading.
        this.setPosition(position.x, -0.3f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float visibleTime) {
        super.render(modelBatch,environment,visibleTime);
        if (this.alive) {
            // Any angle from 0 to 120 inclusive counts as moving. The status tests stop the
            // looping walk clip from restarting every frame, and inAction keeps a running one-shot
            // action such as the attack from being cut off.
            if (this.angle >= 0 && this.angle <= 120) {
                if (this.status != 2 && this.status != 4 && !animationController.inAction) {
                    // Loop count -1 repeats the walk forever at 1.6x speed with a 0.2 second
                    // blend, until onIdle or another clip replaces it.
                    animationController.animate("zombie|walk", -1, 1.6f, null, 0.2f);
                    this.status = 2;
                }
            } else if (this.angle == 121) {//stop
                // Only the exact value 121 switches back to idle; other angles outside 0..120
                // leave the current animation running.
                if (this.status != 1 && this.status != 4) {
                    this.onIdle();
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (this.effected) {
            animationController.animate("zombie|idle", 1, 0.8f, null, 0.2f);
        }
        this.status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean my) {
        // The attack clip and sound play only for the own side's call; skillFire still shoots
        // either way.
        if (my) {
            // anim
            animationController.animate("zombie|attack", 1, 3.6f, null, 0.2f);
            // sound
            VGame.game.playSound("audio/zombie/attack.mp3", position, this.isMy);
        }
    }

    @Override
    public void skillFire(int skillid, SkillZ skill) {
        this.shoot();
    }

    public void shoot() {
        AirBallT bullet = AirBallT.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);//发射子弹位置
        bullet.camp = this.camp;
        // Damage grows with chaperId. For example, atk 30 and chaperId 2 give 30 + 50 + 20 = 100.
        bullet.atk = this.atk + 50 + chaperId * 10;
        bullet.effected = this.effected;
        bullet.dir.set(this.characterDir);
        // Two fixedUpdate ticks of travel before overOnNothing ends it; AirBallT draws nothing, so
        // the hit is the only visible result.
        bullet.aliveTime = 2;
        StageGameT.bullets.add(bullet);
    }

    @Override
    public void onDead() {
        if (this.effected) {
            // Plays the die clip once at 0.6 speed with no blend, unlike the other clips.
            animationController.setAnimation("zombie|die", 1, 0.6f, null);
            VGame.game.playSound("audio/zombie/death.mp3", position, this.isMy);
        } else {
            // Without effects there is no death clip, so the zombie is hidden immediately.
            this.visible = false;
        }
    }

}
