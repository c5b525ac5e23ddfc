/*
 * An archer unit that fights by adding ArrowT projectiles to the shared StageGameT.bullets list.
 * init sets the ranges and experience, marks the unit idle and registers three skills with ids
 * -100 to -102. skillStart plays the attack clip, and skillFire maps each id to shoot, shootOne or
 * shootTwo, which differ in bonus damage and buffType. After the base render, render picks the
 * walk or idle animation from angle and status each frame. Animation and sound run only when
 * effected is true; otherwise death just hides the unit.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.ArrowT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class ArcherT extends GameBlockT{

    public ArcherT(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    @Override
    public void onModelFinish() {
        // Keeps x and z but sets the height to a fixed -0.4 once the model has finished.
        setPosition(position.x,-0.4f,position.z);
    }

    /**
     * Runs from the constructor after super, so onIdle can use animationController and initSkill
     * can fill the inherited skills list.
     */
    public void init(){
        attackRound = 3;//攻击范围
        scanRound = 4;//搜索敌人的范围
        levelExp=200;
        onIdle();
        initSkill();
    }

    private void initSkill(){
        //初始化技能
        SkillZ skill = SkillZ.obtain();
        // Each SkillZ comes from SkillZ.obtain and is appended to skills. skillFire matches on
        // these ids, so changing an id here means changing it there too.
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 12;
        skills.add(skill);
        skill = SkillZ.obtain();
        skill.id = -101;
        skill.cd =40;
        skill.beforeCd = 12;
        skills.add(skill);
        skill = SkillZ.obtain();
        skill.id = -102;
        skill.cd =50;
        skill.beforeCd = 12;
        skills.add(skill);
    }

    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment,deltaTime);
        if (!alive) return;
        // Angle 0 to 120 starts the walk clip looping forever (loop count -1), played backward
        // when backCount is positive, unless the unit is already walking, dead or in an action.
        // Angle 121 returns to idle unless already idle or dead. Any other angle leaves the
        // animation as it is.
        if (angle>=0&&angle<=120){
            // 2 = walking, 4 = dead
            if (status!=2&&status!=4&&!animationController.inAction){
                animationController.animate("ac|walk",-1,backCount>0?-1f:1f,null,0.2f);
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
            animationController.animate("ac|idle",1,1f,null,0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean start) {
        // The attack clip plays once at 1.6 speed only when start is true; a false start does
        // nothing.
        if (start){
            animationController.animate("ac|attack", 1, 1.6f, null, 0.2f);
        }
    }

    public void skillFire(int index,SkillZ skill){
        if (skill.id==-100){
            shoot();
        }else if (skill.id==-101){
            shootOne();
        }else if (skill.id==-102){
            shootTwo();
        }
    }

    public void shoot(){
        // The spawn point is the unit's translation offset by characterDir's x and z and by 1 in y
        // through FixedMath.add. The arrow takes owner, camp, yaw and direction from the unit.
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV,characterDir.x,1f,characterDir.z);
        ArrowT bullet = ArrowT.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        bullet.camp = camp;
        // Damage is atk plus 5 plus the equipment attack. With atk 20 and equipment attack 3 this
        // gives 28; shootOne gives 33 and shootTwo gives 43.
        bullet.atk = atk+5+EquipHelper.getAttack(equips);
        bullet.effected = effected;
        bullet.aliveTime = 12;
        bullet.dir.set(characterDir);

        StageGameT.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/1.ogg",position);
        }
    }

    public void shootOne(){
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV,characterDir.x,1f,characterDir.z);
        ArrowT bullet = ArrowT.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        bullet.camp = camp;
        bullet.atk = atk+10+EquipHelper.getAttack(equips);
        bullet.effected = effected;
        bullet.aliveTime = 12;
        bullet.buffType=0;
        bullet.dir.set(characterDir);

        StageGameT.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/1.ogg",position);
        }
    }

    public void shootTwo(){
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV,characterDir.x,1f,characterDir.z);
        ArrowT bullet = ArrowT.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
        bullet.camp = camp;
        bullet.atk = atk+20+EquipHelper.getAttack(equips);
        bullet.effected = effected;
        bullet.aliveTime = 12;
        bullet.buffType=2;
        bullet.dir.set(characterDir);

        StageGameT.bullets.add(bullet);
        if (effected){
            VGame.game.playSound("audio/fire/1.ogg",position);
        }
    }

    public void onDead(){
        if (effected){
            animationController.animate("ac|die",1,0.5f,null,0.2f);
            VGame.game.playSound("audio/death.mp3",position,isMy);
        }else{
            // Without effected no die clip plays, so the unit is hidden at once.
            visible = false;
        }
    }

}
