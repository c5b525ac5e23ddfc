/*
 * A melee unit that adds a SparkT at its own position to StageGameT.bullets each time its skill
 * fires, with damage atk + 10 and aliveTime 2. init first sets LOD level 0, then speed 28 and scan
 * range 3, idles and registers skill -100. render picks the looping walk clip at 1.6 speed or idle
 * from angle and status. skillStart plays the attack clip whatever the start flag is.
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

public class KulouT extends GameBlockT {

    public KulouT(Model model, float x, float y, float z) {
        super(model, x, y, z,true);
        init();
    }

    protected void init(){
        // setLodLevel(0) runs before onIdle and the skill setup, so the LOD level is set before
        // any animation starts.
        initLodLevel();
        speed = 28;
        scanRound =3;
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

    public void initLodLevel(){
        setLodLevel(0);
    }

    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment,deltaTime);
        if (angle>=0&&angle<=120){
            // 2 = walking, 4 = dead
            if (status!=2&&status!=4){
                animationController.animate("kulou|walk",-1,1.6f,null,0.2f);
                status=2;
            }
        }else if (angle==121){
            if (status != 1&&status!=4){
                onIdle();
            }
        }
    }

    public void onIdle(){
        if (effected){
            animationController.animate("kulou|idle",1,1f,null,0.2f);
        }
        status = 1;
    }


    @Override
    public void skillStart(SkillZ skill, boolean start) {
        animationController.animate("kulou|attack", 1, 1f, null, 0.2f);
    }

    public void skillFire(int index,SkillZ skill){
        // The skill id is ignored, so every firing makes the same spark.
        shoot();
    }

    public void shoot(){
        SparkT bullet = SparkT.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = atk+10;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;

        StageGameT.bullets.add(bullet);
    }

    public void onDead(){
        if (effected){
            // The die clip starts without blending and the death sound plays with isMy; without
            // effected the unit is only hidden.
            animationController.setAnimation("kulou|die", 1,0.8f, null);
            VGame.game.playSound("audio/zombie/death.mp3",position,isMy);
        }else{
            visible = false;
        }
    }

}
