/*
 * Defines a ranged tank that spawns its shots offset from its own transform. init halves the
 * scale, sets the stats, a negative speed and an adjustDegress of -60, and registers four skills
 * with ids -100 to -103. onModelFinish lowers the model and sets yaw to 60. skillFire dispatches
 * by id to one of four methods. Each reads the current translation into tmpV, builds tmpDir from
 * characterDir scaled by -340, configures a MissileA, LaserA, FireA or BomerA, and adds it to
 * StageGameA.bullets. Sounds and particles run only when effected is set.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.BomerA;
import com.zalvovan.viewa.models.bullet.FireA;
import com.zalvovan.viewa.models.bullet.LaserA;
import com.zalvovan.viewa.models.bullet.MissileA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TankA extends GameBlockA{
    
    public TankA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        init();
    }
    
    protected void init(){
        scale(0.5f);
        shadowRadius = 3f;
        attackRound = 4;
        scanRound = 4;
        attackFloor = 1;
        ranged = true;
        hp = 150;
        maxhp = 150;
        // 240/4 is integer division, so adjustDegress is -60, the negative of the yaw 60 set in
        // onModelFinish.
        speed = -16;
        adjustDegress = -240/4;
        mass = 300;
        initSkill();
    }
    
    /**
     * All four skills have beforeCd 1. Cooldowns rise 50, 220, 360, 1000, and only the first skill
     * sets a level.
     */
    private void initSkill() {
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 50;
        skillZ.beforeCd = 1;
        skills.add(skillZ);
        
        skillZ = SkillZ.obtain();
        skillZ.id = -101;
        skillZ.cd = 220;
        skillZ.beforeCd = 1;
        skills.add(skillZ);
        
        skillZ = SkillZ.obtain();
        skillZ.id = -102;
        skillZ.cd = 360;
        skillZ.beforeCd = 1;
        skills.add(skillZ);
        
        skillZ = SkillZ.obtain();
        skillZ.id = -103;
        skillZ.cd = 1000;
        skillZ.beforeCd = 1;
        skills.add(skillZ);
    }
    
    @Override
    public void onModelFinish(){
        setPosition(position.x,-0.6f,position.z);
        setYaw(240/4);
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
     * Fires a MissileA.
     */
    public void shoot() {
        // tmpDir is characterDir scaled by -340 through FixedMath.scl, so the spawn point is moved
        // away from tmpV opposite characterDir. The bullet's dir is that scaled vector, not
        // characterDir itself.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir,-340);
        FixedMath.add(tmpV,tmpDir);
        // The spawn height is an integer one above floor. Floor 0 gives y 1, whatever the tank's
        // own y.
        int y = floor + 1;
        MissileA bullet = MissileA.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, y, tmpV.z,yaw);
        bullet.camp = camp;
        bullet.atk = atk + 25;
        bullet.effected = effected;
        bullet.aliveTime = 8;
        bullet.speed = 80;
        bullet.force = 100;
        bullet.power = 2;
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        
        if (effected) {
            VGame.game.playSound("audio/fire/5.ogg", bullet.position,isMy);
            ParticleEffekseer particleEffekseer = EffekUtilA.get().oneSmoke;
            particleEffekseer.transform.setTranslation(bullet.position);
            particleEffekseer.play();
        }
    }
    
    /**
     * Fires a LaserA.
     */
    public void shootOne() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir,-340);
        FixedMath.add(tmpV,tmpDir);
        int y = floor + 1;
        LaserA bullet = LaserA.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, y, tmpV.z,yaw);
        bullet.camp = camp;
        bullet.atk = atk + 35;
        bullet.effected = effected;
        // Lifetime grows with floor: floor 0 gives 10 and floor 3 gives 13.
        bullet.aliveTime = floor + 10;
        bullet.speed = 64;
        bullet.power = 4;
        bullet.buffType = 0;
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        
        if (effected) {
            VGame.game.playSound("audio/mech/laser.mp3", bullet.position,isMy);
            ParticleEffekseer particleEffekseer = EffekUtilA.get().laser;
            particleEffekseer.transform.setTranslation(bullet.position);
            // The laser effect is turned to yaw + 60, normalised, while the hit effect keeps its
            // default rotation.
            FixedMath.setYaw(particleEffekseer.transform,FixedMath.norDegrees(yaw + 60));
            particleEffekseer.play();
            
            particleEffekseer = EffekUtilA.get().laserHit;
            particleEffekseer.transform.setTranslation(bullet.position);
            particleEffekseer.play();
        }
    }
    
    /**
     * Fires a FireA.
     */
    public void shootTwo() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir,-340);
        FixedMath.add(tmpV,tmpDir);
        int y = floor + 1;
        FireA bullet = FireA.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, y, tmpV.z,yaw);
        bullet.camp = camp;
        bullet.atk = atk + 40;
        bullet.effected = effected;
        bullet.aliveTime = 12;
        bullet.speed = 70;
        bullet.power = 10;
        bullet.buffType = 3;
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        
        if (effected) {
            VGame.game.playSound("audio/fire/fire.mp3", bullet.position,isMy);
            ParticleEffekseer particleEffekseer = EffekUtilA.get().laserFire;
            particleEffekseer.transform.setTranslation(bullet.position);
            // The fire effect is turned to yaw + 30, while the bullet itself keeps the tank's yaw.
            FixedMath.setYaw(particleEffekseer.transform,FixedMath.norDegrees(yaw + 30));
            particleEffekseer.play();
        }
    }
    
    /**
     * Launches a BomerA from above the tank.
     */
    public void shootThree() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        // Unlike the other shots, tmpDir is not added to tmpV here. The BomerA starts directly
        // above the tank at floor + 8, with yaw + 60, and moves along the scaled tmpDir.
        FixedMath.scl(tmpDir,-340);
        int y = floor + 8;
        BomerA bullet = BomerA.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(tmpV.x, y, tmpV.z,norDegrees(yaw + 60));
        bullet.camp = camp;
        bullet.atk = atk + 20;
        bullet.effected = effected;
        bullet.aliveTime = 16;
        bullet.speed = 50;
        bullet.aoe = true;
        bullet.power = 9;
        bullet.buffType = 1;
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        
        if (effected) {
            VGame.game.playSound("audio/tank/fly.mp3", bullet.position,isMy);
        }
    }
    
    @Override
    public void onDead() {
        // The superclass death handling runs first, then the tank's explosion sound and strike
        // effect, only when effected is set.
        super.onDead();
        if(effected){
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position,isMy);
            ParticleEffekseer particleEffekseer = EffekUtilA.get().lightningStrike;
            particleEffekseer.transform.setTranslation(position);
            particleEffekseer.play();
        }
    }
}
