/*
 * Defines an animated unit with four skills that fire BulletFlamT, SparkT and FireBallNoneT
 * projectiles into StageGameT.bullets. After the base draw, render picks the walk or idle
 * animation from angle and status. skillStart plays the wind-up animation and sound, and skillFire
 * spawns the projectile chosen by skill id. Several shots add a chaperId bonus, chapter 2 adds a
 * buff or area damage, and a death with type 1 leaves a reward.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.BulletFlamT;
import com.zalvovan.viewt.models.bullet.FireBallNoneT;
import com.zalvovan.viewt.models.bullet.SparkT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TrexT extends GameBlockT {

    public TrexT(Model model, float x, float y, float z) {
        // Uses the four-argument base constructor, then sets stats and the idle state.
        super(model, x, y, z);
        init();
    }
    protected void init() {
        shadowRadius = 3;
        hp = 256;
        maxhp=256;
        attackRound = 3;
        scanRound = 4;
        speed = 20;
        // status becomes 1 here, but the idle animation plays only if effected is already true.
        onIdle();
        initSkill();
    }
    /**
     * Cooldowns are 80, 200, 400 and 1000, each with beforeCd 10. The ids must match the branches
     * in skillStart and skillFire.
     */
    private void initSkill(){
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 80;
        skill.beforeCd = 10;
        skills.add(skill);

        SkillZ skill1 = SkillZ.obtain();
        skill1.id = -101;
        skill1.cd = 200;
        skill1.beforeCd = 10;
        skills.add(skill1);

        SkillZ skill2 = SkillZ.obtain();
        skill2.id = -102;
        skill2.cd = 400;
        skill2.beforeCd = 10;
        skills.add(skill2);

        SkillZ skill3 = SkillZ.obtain();
        skill3.id = -103;
        skill3.cd = 1000;
        skill3.beforeCd = 10;
        skills.add(skill3);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);

        // When angle is between 0 and 120, the walk loops (-1) and runs backwards at -0.6 while
        // backCount is positive; status 2 stops the walk restarting every frame. When angle is
        // 121, the unit returns to idle unless status is already 1 or 4.
        if(alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2) {
                    animationController.animate("trex|walk", -1, backCount > 0 ? -0.6f : 0.6f, null, 0.2f);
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
        // status is set even without effects, so the guards in render still see the idle state.
        if(effected) {
            animationController.animate("trex|idle", 1, 1, null, 0.2f);
        }
        status = 1;
    }
    @Override
    public void skillStart(SkillZ skill,boolean start) {
        if(start) {
            // Skill -102 plays the jump clip; every other started skill plays the attack clip.
            // This explosion sound omits the isMy argument used by the other calls.
            if (skill.id == -102) {
                animationController.animate("trex|jump", 1, 1, null, 0.2f);
                VGame.game.playSound("audio/explode/explode.mp3", position);
            } else {
                animationController.animate("trex|attack", 1, 1, null, 0.2f);
                VGame.game.playSound("audio/fire/tiger.mp3", position, isMy);
            }
        }
    }

    @Override
    public void skillFire(int tick, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            shootOne();
        }else if (skillZ.id == -102) {
            shootTwo();
        }else if (skillZ.id == -103) {
            shootThree();
        }

    }

    /**
     * The spawn point is the body translation plus characterDir scaled by 400, raised by 4. The
     * heading is characterDir with -0.5 added on y, so the flame angles down.
     */
    public void shoot() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4, tmpDir.z);
        //[1]用子弹数据
        BulletFlamT missile = BulletFlamT.obtain();
        missile.owner = this;
        missile.setPosition(tmpV.x, tmpV.y, tmpV.z);
        missile.camp = camp;
        // For example, atk 10, equipment 0 and chaperId 2 give 10 + 30 + 0 + 60 = 100.
        missile.atk = atk + 30 + EquipHelper.getAttack(equips)+chaperId*30;
        missile.hitmax = 5;
        missile.effected = effected;
        missile.aliveTime = 16;
        missile.speed = 100;
        missile.power = 3;
        // Only chapter 2 assigns buffType here, setting it to 3.
        if(chaperId==2){
            missile.buffType=3;
        }
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir,0,-0.5f,0);
        missile.dir.set(tmpDir);

        StageGameT.bullets.add(missile);
        if (effected) {
            ParticleEffekseer particle = EffekUtilT.get().fire;
            particle.transform.setTranslation(missile.position.x,missile.position.y+2,missile.position.z);
            particle.play();
        }
    }

    /**
     * The same flame as shoot, but slower (80), with force 200 and buffType 0. In chapter 2 it
     * deals area damage instead of adding a buff.
     */
    public void shootOne() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4, tmpDir.z);
        //[1]用子弹数据
        BulletFlamT missile = BulletFlamT.obtain();
        missile.owner = this;
        missile.setPosition(tmpV.x, tmpV.y, tmpV.z);
        missile.camp = camp;
        missile.atk = atk + 30 + EquipHelper.getAttack(equips)+chaperId*30;
        missile.hitmax = 5;
        missile.effected = effected;
        missile.aliveTime = 16;
        missile.speed = 80;
        missile.power = 3;
        missile.force = 200;
        if(chaperId==2) {
            missile.aoe = true;
        }
        missile.buffType = 0;
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir,0,-0.5f,0);
        missile.dir.set(tmpDir);

        StageGameT.bullets.add(missile);
        if (effected) {
            ParticleEffekseer particle = EffekUtilT.get().aura_green;
            particle.transform.setTranslation(missile.position.x,missile.position.y+2,missile.position.z);
            // Indices 0, 5 and 10 are M00, M11 and M22, the diagonal of a libGDX Matrix4. Only
            // those entries change; the translation set above is kept.
            particle.transform.val[0]=1f;//缩放1倍(1x1x1)
            particle.transform.val[5]=1f;
            particle.transform.val[10]=1f;
            particle.play();
        }
    }

    /**
     * The spark starts on the unit itself rather than at an offset. It lives 4, deals area damage
     * with buffType 1, and its chapter bonus is 5 per chapter.
     */
    public void shootTwo() {
        SparkT bomb = SparkT.obtain();
        bomb.owner = this;
        bomb.setPosition(position.x, position.y, position.z);
        bomb.camp = camp;
        bomb.atk = atk + 5+ EquipHelper.getAttack(equips)+chaperId*5;
        bomb.effected = effected;
        bomb.aliveTime=4;
        bomb.aoe = true;
        bomb.dir.set(characterDir);
        bomb.buffType=1;
        StageGameT.bullets.add(bomb);

        if (effected) {
            ParticleEffekseer sb = EffekUtilT.get().aroundb;
            sb.transform.setTranslation(bomb.position);
            sb.play();
        }
    }

    /**
     * The fireball starts at the offset point but at height 1. It has the longest life (70), the
     * lowest speed (20), hitmax 10 and buffType 3, with no chapter bonus.
     */
    public void shootThree() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4, tmpDir.z);
        //[1]用子弹数据
        FireBallNoneT missile = FireBallNoneT.obtain();
        missile.owner = this;
        missile.setPositionAndYaw(tmpV.x,1, tmpV.z, yaw);
        missile.camp = camp;
        missile.atk = atk + 30 + EquipHelper.getAttack(equips);
        missile.effected = effected;
        missile.aliveTime = 70;
        missile.speed=20;
        missile.power=30;
        missile.force=40;
        missile.hitmax=10;
        missile.buffType=3;
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir,0,-0.5f,0);
        missile.dir.set(tmpDir);
        StageGameT.bullets.add(missile);
        if (effected) {
            VGame.game.playSound("audio/fire/fire.mp3", missile.position, isMy);
            ParticleEffekseer particle = EffekUtilT.get().aura_red;
            particle.transform.setTranslation(missile.position.x,2,missile.position.z);
            particle.play();
        }
    }

    @Override
    public void onDead() {
        // A unit of type 1 spawns a reward at its grid cell i, j with value 2.
        if(type==1){
            VGame.game.getStage(StageGameT.class).createReward(i, j, 2);
        }
        // With effects the body stays visible for the die animation; without them it is hidden at
        // once.
        if (effected) {
            animationController.animate("trex|die", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/trex/die.mp3", position, isMy);

        }else {
            visible=false;
        }
    }

}
