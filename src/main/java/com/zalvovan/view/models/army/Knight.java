/*
 * Knight is a melee unit that plays walk, idle and attack animations and strikes by spawning a
 * short-lived Spark at its own position along its heading. Skill -100 (cd 20, 10-tick wind-up) is
 * registered in init. skillFire sends id -100 to shoot and id -101 to shootOne, which always
 * carries buff type 2. Damage grows by 2 per knight tech level, and shoot adds a buff only above
 * tech level 2. Death plays an animation and sound when the attacker is effected, and hides the
 * knight otherwise.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.Spark;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

/**
 * 骑兵
 */
public class Knight extends GameBlock {

    public Knight(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.4f, position.z);
    }

    protected void init() {
        // atk is not set here, so the knight's damage starts from the inherited value.
        hp = 80;
        maxhp = 80;
        animationController.allowSameAnimation = true;
        onIdle();
        initSkill();
    }

    private void initSkill() {
        //初始化skill
        Skill empSkill;
        empSkill = Skill.obtain();
        empSkill.id = -100;
        empSkill.cd = 20;
        empSkill.beforeCd = 10;
        skills.add(empSkill);
    }


    @Override
    public void render(ModelBatch p3d, Environment environment, float deltaTime) {
        super.render(p3d, environment, deltaTime);
        if (angle >= 0 && angle <= 120) {
            //运动状态
            if (status != 2&&status != 4){
                animationController.animate("knight|walk", -1, 1f, null, 0.2f);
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
        if (status != 1) {
            //stare动画
            animationController.animate("knight|idle", 1, 1f, null, 0.2f);
            status = 1;
        }
    }


    @Override
    public void skillStart(Skill skill, boolean effected) {
        //播放攻击动画
        animationController.animate("knight|attack", 1, 1.6f, null, 0.2f);
    }

    @Override
    public void skillFire(int f, Skill skill, boolean effected) {
        if (skill.id == -100) {
            shoot(effected);
        } else if (skill.id == -101) {
            shootOne(effected);
        }
    }

    public void shoot(boolean effected) {
        Spark m = Spark.obtain();
        m.owner=this;
        // The spark starts at the knight's own position rather than an offset muzzle. Its
        // aliveTime of 3 keeps the hit close range.
        m.setPosition(position.x, position.y, position.z);
        m.camp = camp;
        // Damage is atk plus 2 per knight tech level; for example, level 3 adds 6.
        m.atk = atk+team.tech.knightLevel*2;
        m.effected=effected;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;

        m.dir.set(characterDir);
        m.aliveTime=3;
        // Only tech level 3 and above sets buff type 2. Lower levels keep whatever buff type the
        // pooled Spark has.
        if(team.tech.knightLevel>2){
            //骑兵等级超过2时附加buff
            m.buffType= 2;
        }
        StageGame.baseTeam.add(m);
    }

    public void shootOne(boolean effected) {
        Spark m = Spark.obtain();
        m.owner=this;
        m.setPosition(position.x, position.y, position.z);
        m.camp = camp;
        m.atk = atk+team.tech.knightLevel*2;
        m.effected=effected;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;
        // The single strike always applies buff type 2, regardless of tech level.
        m.buffType= 2;
        m.dir.set(characterDir);
        m.aliveTime=3;
        StageGame.baseTeam.add(m);
    }

    @Override
    public void onDead(GameObject attacker) {
        //有效单位才播放死亡动画
        if (attacker.effected) {
            // setAnimation switches to the death clip without the 0.2-second blend used by the
            // other clips.
            animationController.setAnimation("knight|die", 1, 1f, null);
            VGame.game.playSound("audio/death.mp3", position);
        } else {
            visible = false;
        }


        if (isMy) {
            // For the player's own units, the unit table refreshes, and a knight under direct
            // control returns the view state to 0.
            if(team!=null&&team.stageGame!=null)team.stageGame.refreshTable(mid,false);
            if (isControl) {
                StageGame.viewState = 0;
            }
        }

    }
}
