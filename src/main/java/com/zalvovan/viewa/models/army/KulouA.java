/*
 * Defines a ranged unit (ranged, attackRound 3, attackFloor 4) with 25 hp that throws spears. One
 * skill, -100 with cd 60, is registered at construction. skillStart plays the attack animation,
 * and skillFire creates a SpearA just ahead of the unit and adds it to StageGameA.bullets. render
 * picks walk or idle from angle and status. onDead animates and plays a sound, or hides the unit
 * when effected is false.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.SpearA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class KulouA extends GameBlockA {

    public KulouA(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }

    protected void init() {
        ranged = true;
        scanRound = 4;
        attackRound = 3;
        attackFloor = 4;
        speed = 18;
        maxhp = 25;
        hp=25;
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
        skill.cd = 60;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float dt) {
        super.render(modelBatch, env, dt);
        if (!alive) return;
        if (angle>=0 && angle<= 120 ) {
            if (status != 2 && status != 4) {
                // A speed of -1 plays the walk backwards while backCount is positive. The
                // direction is fixed when the unit enters state 2, so a later change to backCount
                // does not flip a walk that is already playing.
                animationController.animate("kulou|walk", -1,backCount>0?-1: 1f, null, 0.2f);
                status = 2;
            }
        } else if (angle==121 && (status != 1 && status != 4)) {
            onIdle();
        }
    }

    @Override
    public void onIdle() {
        if (effected)animationController.animate("kulou|idle", 1, 1f, null, 0.2f);
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean uppered) {
        animationController.animate("kulou|attack", 1, 1f, null, 0.2f);
    }

    @Override
    public void skillFire(int i, SkillZ skill) {
        shoot();
    }

    public void shoot(){
        transform.getTranslation(tmpV);
        // The spawn point starts from the model's translation in tmpV. FixedMath.add then combines
        // it with characterDir.x, 1 in y and characterDir.z, which places the spear in front of
        // the unit and raised above it.
        FixedMath.add(tmpV,characterDir.x,1,characterDir.z);
        SpearA bullet = SpearA.obtain();
        bullet.owner = this;
        // The spear takes the unit's yaw, so its model faces the way the unit faces. dir is still
        // set from characterDir below.
        bullet.setPositionAndYaw(tmpV.x,tmpV.y,tmpV.z,yaw);
        bullet.camp = camp;
        bullet.atk = atk + 4;
        bullet.effected = effected;
        // aliveTime is 20 here, compared with 2 for the melee sparks, and damage is atk plus 4.
        bullet.aliveTime = 20;
        bullet.dir.set(characterDir);
        StageGameA.bullets.add(bullet);
        // The throw sound plays only when effected is true and, unlike the death sound, takes no
        // isMy argument.
        if (effected) VGame.game.playSound("audio/fire/spear.mp3", position);
    }

    @Override
    public void onDead() {
        if (effected){
            animationController.setAnimation("kulou|die", 1, 0.8f, null);
            VGame.game.playSound("audio/zombie/death.mp3", position,isMy);
        }else {
            visible = false;
        }
    }

}
