/*
 * Builds a basic ranged unit on top of GameBlockZ with a single skill, id -100, that fires a
 * SparkZ along the unit's facing. init runs right after the superclass constructor, so speed,
 * status and the skill list exist before the first render. Each render lets the superclass update
 * first and then picks a walk or idle clip from angle and status. The inherited skill system calls
 * skillStart for the attack clip and skillFire to put the spark into the stage's shared bullet
 * list.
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

public class KulouZ extends GameBlockZ {
    public KulouZ(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        speed = 28;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        // Only the height is forced to -0.4 once the model is ready; x and z keep their current
        // values.
        setPosition(position.x, -0.4f, position.z);
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        // Skill id -100 is the only entry, and skillFire below shoots without checking it.
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        if (alive) {
            // An angle from 0 to 120 starts the walk clip with loop count -1, so it repeats until
            // replaced, at double speed; the status check stops the clip restarting every frame,
            // and status 4 is never overridden here.
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("kulou|walk", -1, 2f, null, 0.2f);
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
        if (effected) {
            // Without effected no clip is played, but status still becomes 1 so render stops
            // calling onIdle.
            animationController.animate("kulou|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skillZ, boolean start) {
        animationController.animate("kulou|attack", 1, 1f, null, 0.2f);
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
        // Damage is the unit's attack plus 10, e.g. atk 15 gives a spark of 25.
        spark.atk = atk + 10;
        spark.effected = effected;
        spark.dir.set(characterDir);
        spark.aliveTime = 2;
        StageGameZ.bullets.add(spark);
    }

    @Override
    public void onDead() {
        if (effected) {
            animationController.setAnimation("kulou|die", 1, 1f, null);
            VGame.game.playSound("audio/low/death.mp3", position, isMy);
        } else {
            // Without effects the unit is hidden instead of playing the death clip and sound.
            visible = false;
        }
    }
}
