/*
 * Defines a unit that strikes with short-lived SparkZ hits spawned at its own position. init sets
 * hp to 80 and scanRound to 3, then registers skill -100. render swaps the walk and idle clips by
 * angle and status. skillFire maps -100 to shoot and -101 to shootOne.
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

public class KnightZ extends GameBlockZ {
    public KnightZ(Model model, float px, float pz, float speed) {
        super(model, px, pz, speed, true);
        init();
    }

    protected void init() {
        hp = 80;
        maxhp = 80;
        scanRound = 3;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        // Lowers the model to y = -0.4, keeping x and z.
        setPosition(position.x, -0.4f, position.z);
    }

    private void initSkill() {
        SkillZ sk1 = SkillZ.obtain();
        sk1.id = -100;
        sk1.level = 1;
        sk1.cd = 20;
        sk1.beforeCd = 10;
        skills.add(sk1);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float z) {
        super.render(modelBatch, environment, z);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    // Walk always plays forward at speed 1, with no backCount or inAction check.
                    animationController.animate("knight|walk", -1, 1, null, 0.2f);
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
            animationController.animate("knight|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ sBase, boolean start) {
        // Plays the attack clip on every call, whatever start is.
        animationController.animate("knight|attack", 1, 1.6f, null, 0.2f);
    }

    @Override
    public void skillFire(int round, SkillZ sBase) {
        // Ids other than -100 and -101 do nothing.
        if (sBase.id == -100)
            shoot();
        else if (sBase.id == -101)
            shootOne();
    }

    public void shoot() {
        SparkZ b = SparkZ.obtain();
        b.owner = this;
        // The hit spawns on the unit itself with aliveTime 2, and gets atk + 10 with no equipment
        // bonus.
        b.setPosition(position.x, position.y, position.z);
        b.camp = camp;
        b.atk = atk + 10;
        b.effected = effected;
        b.dir.set(characterDir);
        b.aliveTime = 2;
        StageGameZ.bullets.add(b);
        // The chop sound needs both effected and isMy.
        if (effected && isMy)
            VGame.game.playSound("audio/fire/chop.mp3", b.position, isMy);
    }

    public void shootOne() {
        SparkZ b = SparkZ.obtain();
        b.owner = this;
        b.setPosition(position.x, position.y, position.z);
        b.camp = camp;
        // Same hit as shoot, but with atk + 8.
        b.atk = atk + 8;
        b.effected = effected;
        b.dir.set(characterDir);
        b.aliveTime = 2;
        StageGameZ.bullets.add(b);
        if (effected && isMy)
            VGame.game.playSound("audio/fire/chop.mp3", b.position, isMy);
    }

    @Override
    public void onDead() {
        if (effected) {
            // setAnimation switches straight to the die clip without the 0.2 blend the other clips
            // use, and plays it once.
            animationController.setAnimation("knight|die", 1, 1f, null);
            VGame.game.playSound("audio/death.mp3", position, isMy);
        } else
            visible = false;
    }
}
