/*
 * Archer is a ranged foot unit that plays walk, idle and attack animations and fires arrows along
 * its heading. Skill -100 has a long cooldown (30 ticks) and a 12-tick wind-up. skillStart plays
 * the attack animation, and skillFire then spawns the arrow. Damage scales with the team's archer
 * tech level. Each arrow is added to StageGame.baseTeam, which moves it from then on.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.Arrow;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

/**
 * 远程弓兵
 */
public class Archer extends GameBlock {

    /**
     * Scratch vector that shoot and shootOne reuse for the muzzle position, so firing does not
     * allocate.
     */
    public final Vector3 p = new Vector3();

    public Archer(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    @Override
    public void onModelFinish() {
        // Sets the resting height without calling super.onModelFinish.
        setPosition(position.x,-0.4f , position.z);
    }

    public void init() {
        atk = 12;
        attackRound = 3;
        scanRound=3;
        hp = 20;
        maxhp = 20;
        // Allows the same animation clip to be requested again while it is already playing.
        animationController.allowSameAnimation = true;
        onIdle();
        initSkill();
    }

    private void initSkill() {
        //初始化skill
        Skill empSkill;
        empSkill = Skill.obtain();
        empSkill.id = -100;
        empSkill.cd = 30;
        empSkill.beforeCd = 12;
        skills.add(empSkill);
    }



    @Override
    public void render(ModelBatch p3d, Environment environment, float deltaTime) {
        super.render(p3d, environment, deltaTime);
        // An angle in 0..120 counts as moving. Status 4 is left untouched in both branches, so an
        // animation in that state is not overridden by walk or idle.
        if (angle >= 0 && angle <= 120) {
            //运动状态
            if (status != 2 && status != 4 && !animationController.inAction) {
                animationController.animate("ac|walk", -1, 1f, null, 0.2f);
                status = 2;
            }
        } else {
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
    }

    @Override
    public void onIdle() {
        // The status check keeps the one-shot idle clip from restarting every frame.
        if(status!=1){
            //stare动画
            animationController.animate("ac|idle", 1, 1f, null, 0.2f);
            status = 1;
        }
    }

    @Override
    public void skillStart(Skill skill, boolean effected) {
        //播放攻击动画
        if(effected){
            animationController.animate("ac|attack", 1, 1.6f, null, 0.2f);
        }
    }

    @Override
    public void skillFire(int f,Skill skill, boolean effected) {
        // Every skill id leads to the single-arrow shot.
        shoot(effected);
    }

    public void shoot(boolean effected) {
        transform.getTranslation(p);
        // The arrow starts one unit above the archer and one heading step ahead of it. The offset
        // is added in fixed-point math, so the start point matches on every client.
        FixedMath.add(p, characterDir.x, 1, characterDir.z);
        Arrow m = Arrow.obtain();
        m.owner=this;
        m.setPositionAndYaw(p.x, p.y, p.z, yaw);
        m.camp = camp;
        // Damage is 12 plus 4 per archer tech level; for example, level 3 gives 24.
        m.atk = atk+team.tech.archerLevel*4;
        m.effected=effected;
        m.aliveTime = 12;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;
        if(effected){
            VGame.game.playSound("audio/fire/1.ogg",position);
        }


        m.dir.set(characterDir);
        StageGame.baseTeam.add(m);
    }
    public void shootOne(boolean effected) {
        transform.getTranslation(p);
        FixedMath.add(p, characterDir.x, 1, characterDir.z);

        //三支箭沿x方向错开
        float leftx= FixedMath.toFloat(FixedMath.toInt(p.x)+ 200);
        float rightx= FixedMath.toFloat(FixedMath.toInt(p.x) - 200);
        Arrow m1=createArrow(leftx, p.y, p.z);
        Arrow m2=createArrow(p.x, p.y, p.z);
        Arrow m3=createArrow(rightx, p.y, p.z);



        if(effected){
            VGame.game.playSound("audio/fire/1.ogg",position);
        }

        StageGame.baseTeam.add(m1);
        StageGame.baseTeam.add(m2);
        StageGame.baseTeam.add(m3);
    }

    private Arrow createArrow(float x,float y,float z){
        Arrow m = Arrow.obtain();
        m.owner=this;
        m.setPositionAndYaw(x, y, z, yaw);
        m.camp = camp;
        m.atk = atk+team.tech.archerLevel*4;
        // Copies the archer's own effected field, not a parameter.
        m.effected=effected;
        m.aliveTime = 12;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;
        m.dir.set(characterDir);
        return m;
    }

    @Override
    public void onDead(GameObject attacker) {
        //有效单位才播放死亡动画
        if(attacker.effected){
            animationController.animate("ac|die", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/death.mp3",position);
        }else{
            visible=false;
        }


        if (isMy) {
            if(team!=null&&team.stageGame!=null)team.stageGame.refreshTable(mid,false);

            if (isControl) {
                StageGame.viewState = 0;
            }
        }

    }


}
