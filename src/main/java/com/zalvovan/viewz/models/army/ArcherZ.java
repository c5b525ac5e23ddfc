/*
 * Defines an archer unit on GameBlockZ. The constructor sets its round counts and registers one
 * skill. render picks the walk or idle clip each frame from angle and status. The skill callbacks
 * spawn pooled ArrowZ bullets into StageGameZ.bullets. Every clip and sound depends on effected:
 * when it is false, status is still tracked, nothing plays, and the unit is hidden on death.
 */
package com.zalvovan.viewz.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.ArrowZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class ArcherZ extends GameBlockZ {
    public ArcherZ(Model model, float px, float pz, float speed) {
        super(model, px, pz, speed, true);
        init();
    }

    @Override
    public void onModelFinish() {
        // Keeps x and z and lowers the model to y = -0.4 once loading finishes.
        setPosition(position.x, -0.4f, position.z);
    }

    public void init() {
        attackRound = 3;
        scanRound = 4;
        levelExp = 200;
        // onIdle runs before initSkill, so status starts at 1; hp keeps whatever the base class
        // gave it.
        onIdle();
        initSkill();
    }

    private void initSkill() {
        SkillZ sk = SkillZ.obtain();
        sk.id = -100;
        sk.level = 1;
        sk.cd = 20;
        sk.beforeCd = 12;
        skills.add(sk);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float z) {
        super.render(modelBatch, environment, z);
        if (alive) {
            // Angle 0..120 switches to the looping walk clip, exactly 121 falls back to idle, and
            // any other angle leaves the clip alone; status 4 blocks both switches.
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4 && !animationController.inAction) {
                    // Loop count -1 repeats forever, and speed -1 plays the walk backwards while
                    // backCount is positive; the inAction check keeps walking from being requested
                    // during a running action clip.
                    animationController.animate("ac|walk", -1, backCount > 0 ? -1 : 1, null, 0.2f);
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
            animationController.animate("ac|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ sBase, boolean start) {
        if (start)
            animationController.animate("ac|attack", 1, 1.6f, null, 0.2f);
    }

    @Override
    public void skillFire(int round, SkillZ sBase) {
        // Every skill fires the basic arrow, because the skill id is not checked here.
        shoot();
    }

    public void shoot() {
        transform.getTranslation(tmpV);
        // The spawn point is the model translation offset by characterDir on x/z and by 1 on y.
        FixedMath.add(tmpV, characterDir.x, 1, characterDir.z);
        ArrowZ b = ArrowZ.obtain();
        b.owner = this;
        b.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        b.camp = camp;
        // Damage is base atk + 5 plus the equipment bonus; for example, atk 10 with 3 from equips
        // gives 18.
        b.atk = atk + 5 + EquipHelper.getAttack(equips);
        b.effected = effected;
        b.aliveTime = 12;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);
        if (effected)
            VGame.game.playSound("audio/fire/1.ogg", position);
    }

    /**
     * Same arrow as shoot, but with +10 damage and buffType 0.
     */
    public void shootOne() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 1, characterDir.z);
        ArrowZ b = ArrowZ.obtain();
        b.owner = this;
        b.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        b.camp = camp;
        b.atk = atk + 10 + EquipHelper.getAttack(equips);
        b.effected = effected;
        b.aliveTime = 12;
        b.buffType = 0;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);
        if (effected)
            VGame.game.playSound("audio/fire/1.ogg", position);
    }

    /**
     * Same arrow as shoot, but with +20 damage and buffType 2.
     */
    public void shootTwo() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 1, characterDir.z);
        ArrowZ b = ArrowZ.obtain();
        b.owner = this;
        b.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        b.camp = camp;
        b.atk = atk + 20 + EquipHelper.getAttack(equips);
        b.effected = effected;
        b.aliveTime = 12;
        b.buffType = 2;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);
        if (effected)
            VGame.game.playSound("audio/fire/1.ogg", position);
    }

    @Override
    public void onDead() {
        // With effected, plays the die clip once and a death sound; otherwise the unit is only
        // hidden.
        if (effected) {
            animationController.animate("ac|die", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/death.mp3", position, isMy);
        } else
            visible = false;
    }
}
