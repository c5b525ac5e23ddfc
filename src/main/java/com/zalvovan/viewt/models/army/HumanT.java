/*
 * A melee unit whose single skill drops a short-lived SparkT at the unit's own position into
 * StageGameT.bullets. init sets the speed and scan range, marks the unit idle and registers skill
 * -100. render switches to walking by angle and status. On death the unit either plays the die
 * clip with a sound or is hidden.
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

public class HumanT extends GameBlockT {

    public HumanT(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    protected void init(){
        speed = 18;
        scanRound = 3;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x,-0.4f,position.z);
    }

    private void initSkill(){
        //初始化技能
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment,deltaTime);
        if (angle>=0&&angle<=120){
            // 2 = walking, 4 = dead
            if (status!=2&&status!=4){
                animationController.animate("Armature|walk",-1,2f,null,0.2f);
                status=2;
            }
        }else if (angle==121){
            if (status != 1&&status!=4){
                onIdle();
            }
        }
    }

    public void onIdle(){
        status = 1;
    }


    @Override
    public void skillStart(SkillZ skill, boolean start) {

    }

    public void skillFire(int index,SkillZ skill){
        // Every skill id fires the same spark, and skillStart plays nothing.
        shoot();
    }

    public void shoot(){
        SparkT bullet = SparkT.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        // Damage is atk + 10 with no equipment bonus, and aliveTime 2 keeps the spark short-lived.
        bullet.atk = atk+10;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;

        StageGameT.bullets.add(bullet);
    }

    public void onDead(){
        if (effected){
            // setAnimation switches to the die clip at once, with none of the 0.2 transition that
            // animate uses.
            animationController.setAnimation("Armature|die", 1,0.8f, null);
            VGame.game.playSound("audio/low/death.mp3",position,isMy);
        }else{
            visible = false;
        }
    }

}
