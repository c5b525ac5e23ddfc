/*
 * A melee knight that attacks with SparkT objects spawned at its own position. init sets 80 hp and
 * scan range 4, idles and registers skill -100. skillStart always plays the attack clip, and
 * skillFire sends -100 to shoot and -101 to shootOne, which differ only in damage (atk + 10
 * against atk + 8). After the base render, render drives the walk and idle animations from angle
 * and status.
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

public class KnightT extends GameBlockT {

    public KnightT(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    protected void init(){
        hp = 80;
        maxhp = 80;
        scanRound = 4;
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
        if (!alive) return;
        if (angle>=0&&angle<=120){
            // 2 = walking, 4 = dead
            if (status!=2&&status!=4){
                animationController.animate("knight|walk",-1,0.8f,null,0.2f);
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
            animationController.animate("knight|idle",1,1f,null,0.2f);
        }
        status = 1;
    }


    @Override
    public void skillStart(SkillZ skill, boolean start) {
        // Plays the attack clip once at 1.6 speed whatever the start flag is.
        animationController.animate("knight|attack", 1, 1.6f, null, 0.2f);
    }

    public void skillFire(int index,SkillZ skill){
        if (skill.id==-100){
            shoot();
        }else if (skill.id==-101){
            shootOne();
        }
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

        // The chop sound plays only when the unit is both effected and isMy, and isMy is also
        // passed on to playSound.
        if (effected&&isMy){
            VGame.game.playSound("audio/fire/chop.mp3",bullet.position,isMy);
        }
    }

    public void shootOne(){
        SparkT bullet = SparkT.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = atk+8;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;

        StageGameT.bullets.add(bullet);

        if (effected&&isMy){
            VGame.game.playSound("audio/fire/chop.mp3",bullet.position,isMy);
        }
    }

    public void onDead(){
        if (effected){
            // setAnimation jumps to the die clip without the 0.2 blend used for walk and idle.
            animationController.setAnimation("knight|die", 1,0.8f, null);
            VGame.game.playSound("audio/death.mp3",position,isMy);
        }else{
            // With effected false, no die clip plays and the unit is hidden instead.
            visible = false;
        }
    }

}
