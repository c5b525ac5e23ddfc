/*
 * Defines a weak melee slime with 20 hp and one skill. The constructor runs init, which sets the
 * stats, enters idle and registers skill id -100. render picks the walk or idle animation from
 * angle and status the same way other units do. skillFire ignores its arguments and always calls
 * shoot, which adds one short-lived SparkA to StageGameA.bullets. onDead plays a death animation
 * and sound when effected is set and otherwise hides the unit.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.SparkA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class SlimeA extends GameBlockA{
    
    public SlimeA(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }
    
    protected void init(){
        scanRound = 3;
        speed = 20;
        maxhp =20;
        hp = 20;
        onIdle();
        initSkill();
    }
    
    @Override
    public void onModelFinish(){
        setPosition(position.x,-0.4f,position.z);
    }
    
    /**
     * Only one skill exists, so skillFire does not check the id.
     */
    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 20;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
        
    }
    
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if(alive){
            // An angle from 0 to 120 starts the looping walk at speed 1.6, and status 2 stops it
            // from restarting each frame. An angle of exactly 121 returns to idle, and status 4
            // blocks both.
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("smile|walk", -1, 1.6f, null, 0.2f);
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
    public void onIdle(){
        if (effected) {
            animationController.animate("smile|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }
    
    @Override
    public void skillStart(SkillZ skillZ, boolean effected) {
        // The attack animation plays whether or not effected is set.
        animationController.animate("smile|attack",1,1,null,0.2f);
    }
    
    @Override
    public void skillFire(int index, SkillZ skillZ) {
        shoot();
    }
    
    /**
     * Fires a SparkA bullet.
     */
    public void shoot() {
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y,position.z);
        bullet.camp = camp;
        // The bullet gets atk + 4, the slime's characterDir and aliveTime 2, and no visual effect
        // is played.
        bullet.atk = atk + 4;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;
        StageGameA.bullets.add(bullet);
    }
    
    @Override
    public void onDead() {
        if(effected){
            animationController.setAnimation("smile|die", 1, 0.8f, null);
            VGame.game.playSound("audio/low/death.mp3",position,isMy);
        }else{
            visible = false;
        }
    }
}
