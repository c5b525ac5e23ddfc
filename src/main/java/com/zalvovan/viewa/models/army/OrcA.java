/*
 * Defines an orc unit that walks, idles and attacks through four skills. The constructor calls
 * init, which sets its stats, enters idle and registers skills with ids -100 to -103. skillFire
 * matches the given SkillZ by id and calls one of four shoot methods. Each of those obtains a
 * bullet, copies the orc's owner, camp, atk offset, effected flag and characterDir into it, and
 * adds it to StageGameA.bullets. Animations, sounds and particles run only when effected is set;
 * otherwise only the game state changes.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.AroundA;
import com.zalvovan.viewa.models.bullet.PushNoneA;
import com.zalvovan.viewa.models.bullet.SparkA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class OrcA extends GameBlockA{
    
    public OrcA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }
    
    /**
     * init runs from the constructor after the superclass constructor, so these values replace any
     * defaults set there. onIdle sets status 1 before the first render.
     */
    protected void init(){
        shadowRadius = 2f;
        hp = 240;
        maxhp = 240;
        scanRound = 4;
        attackRound = 2;
        speed = 18;
        mass = 200;
        onIdle();
        initSkill();
    }
    
    @Override
    public void onModelFinish(){
        setPosition(position.x,-0.4f,position.z);
    }
    
    /**
     * skillFire dispatches on the four ids -100 to -103. Only the first skill sets a level.
     * Cooldowns rise 30, 300, 400, 1000, and each skill has beforeCd 10.
     */
    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 30;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
        
        skillZ = SkillZ.obtain();
        skillZ.id = -101;
        skillZ.cd = 300;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
        
        skillZ = SkillZ.obtain();
        skillZ.id = -102;
        skillZ.cd = 400;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
        
        skillZ = SkillZ.obtain();
        skillZ.id = -103;
        skillZ.cd = 1000;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
    }
    
    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        // An angle from 0 to 120 starts the looping walk animation (loop count -1). Status 2 keeps
        // it from restarting every frame. An angle of exactly 121 returns to idle. Status 4 blocks
        // both switches, and any other angle leaves the animation unchanged.
        if(alive){
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    animationController.animate("armaorc|walk", -1, 0.8f, null, 0.2f);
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
        // status becomes 1 even when effected is off, so render's status checks stay consistent
        // without any visual playback.
        if (effected) {
            animationController.animate("armaorc|wait", 1, 2f, null, 0.2f);
        }
        status = 1;
    }
    
    @Override
    public void skillStart(SkillZ skillZ, boolean effected) {
        if (effected) {
            animationController.animate("armaorc|attack", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/orc/attack.mp3", position, isMy);
        }
    }
    
    @Override
    public void skillFire(int index, SkillZ skillZ) {
        // An id other than these four fires nothing.
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            shootOne();
        } else if (skillZ.id == -102) {
            shootTwo();
        } else if (skillZ.id == -103) {
            shootThree();
        }
    }
    
    /**
     * Fires an AroundA bullet.
     */
    public void shoot() {
        AroundA bullet = AroundA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y,position.z);
        bullet.camp = camp;
        // Lifetime and power come from the unit's level, not the skill's. Level 2 gives aliveTime
        // 8 and power 2, and level 0 gives aliveTime 0.
        bullet.atk = atk + 20;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = level * 4;
        bullet.power = level;
        bullet.force = 50;
        StageGameA.bullets.add(bullet);
        if(effected){
            ParticleEffekseer particleEffekseer = EffekUtilA.get().magicMeteo;
            particleEffekseer.transform.setTranslation(bullet.position);
            particleEffekseer.play();
        }
    }
    
    /**
     * Fires a land-only area SparkA bullet.
     */
    public void shootOne() {
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y,position.z);
        bullet.camp = camp;
        // Compared with shootTwo, this uses atk + 50 instead of atk + 5, sets force 200 where
        // shootTwo sets none, and uses buffType 0 instead of 1.
        bullet.atk = atk + 50;
        bullet.effected = effected;
        bullet.aliveTime = 4;
        bullet.aoe = true;
        bullet.dir.set(characterDir);
        bullet.force = 200;
        bullet.onlyLand = true;
        bullet.buffType = 0;
        StageGameA.bullets.add(bullet);
        
        if (effected) {
            ParticleEffekseer particleEffekseer = EffekUtilA.get().around;
            particleEffekseer.transform.setTranslation(bullet.position);
            particleEffekseer.play();
        }
    }
    
    /**
     * Fires a land-only area SparkA bullet with buff type 1.
     */
    public void shootTwo() {
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y,position.z);
        bullet.camp = camp;
        bullet.atk = atk + 5;
        bullet.effected = effected;
        bullet.aliveTime = 4;
        bullet.aoe = true;
        bullet.onlyLand = true;
        bullet.dir.set(characterDir);
        bullet.buffType = 1;
        StageGameA.bullets.add(bullet);
        
        if (effected) {
            ParticleEffekseer particleEffekseer = EffekUtilA.get().aroundb;
            particleEffekseer.transform.setTranslation(bullet.position);
            particleEffekseer.play();
        }
    }
    
    /**
     * Spawns PushNoneA bullets in front of the unit.
     */
    public void shootThree() {
        // With currNum 2, createSomePushNone adds four PushNoneA bullets. The push effect sits at
        // the orc's position, rotated to its yaw.
        int currNum = 2;
        createSomePushNone(currNum);
        if (effected) {
            ParticleEffekseer particleEffekseer = EffekUtilA.get().push;
            particleEffekseer.transform.setTranslation(position);
            FixedMath.setYaw(particleEffekseer.transform, yaw);
            particleEffekseer.play();
        }
    }
    
    /**
     * Spawns a PushNoneA 30 degrees to each side of the facing for every distance step.
     * @param currNum number of distance steps
     */
    public void createSomePushNone(int currNum) {
        
        // On each step i, the COS and SIN table entries for yaw-30 and yaw+30, multiplied by i,
        // are added to the fixed-point x and z, then converted back to float, with y unchanged.
        // With currNum 2 this gives four bullets, two on each side, at one and two table steps
        // out. A currNum below 1 gives none. Each bullet still moves along characterDir, not along
        // its offset angle.
        for (int i = 1; i <= currNum; i++) {
            int tmpDir = FixedMath.norDegrees(yaw - 30);
            float startX = FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[tmpDir] * i);
            float startZ = FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[tmpDir] * i);
            PushNoneA bulletB = createPushNone(startX, position.y,startZ);
            StageGameA.bullets.add(bulletB);
            
            tmpDir = FixedMath.norDegrees(yaw + 30);
            startX = FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[tmpDir] * i);
            startZ = FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[tmpDir] * i);
            bulletB = createPushNone(startX, position.y,startZ);
            StageGameA.bullets.add(bulletB);
        }
    }
    
    private PushNoneA createPushNone(float startX, float startY, float startZ) {
        // Every PushNoneA from createSomePushNone gets these same stats; only the start position
        // differs.
        PushNoneA bullet = PushNoneA.obtain();
        bullet.owner = this;
        bullet.setPosition(startX, startY, startZ);
        bullet.camp = camp;
        bullet.atk = atk + 5;
        bullet.effected = effected;
        bullet.aliveTime = 20;
        bullet.speed = 200;
        bullet.power = 40;
        bullet.hitmax = 20;
        bullet.force = 100;
        bullet.dir.set(characterDir);
        bullet.buffType = 2;
        return bullet;
    }
    
    @Override
    public void onDead() {
        // Without effects no death animation plays, so the unit is hidden at once.
        if(effected){
            animationController.animate("armaorc|die", 1, 0.8f, null, 0.2f);
            VGame.game.playSound("audio/orc/death.mp3", position, isMy);
        }else{
            visible = false;
        }
    }
}
