/*
 * Defines a tank unit with four cooldown skills. Each skill spawns a pooled projectile into the
 * shared StageGameT.bullets list. The constructor runs init, which sets combat stats and registers
 * the skills. Later, skillFire receives one of those skills and its id picks the shoot method that
 * builds the projectile. The shoot methods share the inherited tmpV and tmpDir scratch vectors,
 * and sounds and particles are produced only when effected is true.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.BomerT;
import com.zalvovan.viewt.models.bullet.FireT;
import com.zalvovan.viewt.models.bullet.LaserT;
import com.zalvovan.viewt.models.bullet.MissileT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TankT extends GameBlockT {

    public TankT(Model model, float x, float y, float z) {
        super(model, x, y, z,false);
        init();
    }

    /**
     * These assignments run after the super call, so they replace any values the base constructor
     * set for these fields.
     */
    protected void init() {
        scale(0.5f);
        shadowRadius = 3;
        attackRound = 4;
        scanRound = 4;
        hp = 120;
        maxhp=120;
        speed = -20;
        adjustDegress = -60;
        initSkill();
    }
    /**
     * Registers four skills whose ids, -100 to -103, must match the branches in skillFire. cd
     * rises from 40 to 1000, so id -100 has the shortest cooldown and id -103 the longest. Only
     * the first skill gets an explicit level.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 40;
        skill.beforeCd = 1;
        skills.add(skill);

        SkillZ skill1 = SkillZ.obtain();
        skill1.id = -101;
        skill1.cd = 220;
        skill1.beforeCd = 1;
        skills.add(skill1);

        SkillZ skill2 = SkillZ.obtain();
        skill2.id = -102;
        skill2.cd = 360;
        skill2.beforeCd = 1;
        skills.add(skill2);

        SkillZ skill3 = SkillZ.obtain();
        skill3.id = -103;
        skill3.cd = 1000;
        skill3.beforeCd = 1;
        skills.add(skill3);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.6f, position.z);
        setYaw(60);

    }

    @Override
    public void skillFire(int tick, SkillZ skillZ) {
        // An id outside -100..-103 matches no branch and fires nothing.
        if(skillZ.id==-100){
            shoot();
        }else if(skillZ.id==-101){
            shootOne();
        }else if(skillZ.id==-102){
            shootTwo();
        }else if(skillZ.id==-103){
            shootThree();
        }
    }

    // 普通攻击
    public void shoot() {
        // The spawn point is the tank's translation plus characterDir scaled by -340. tmpDir keeps
        // that scaled vector and becomes the missile heading, and batchCreateMissile later reuses
        // it.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, -340);
        FixedMath.add(tmpV, tmpDir);
        //[1]用子弹数据
        MissileT missile = MissileT.obtain();
        missile.owner = this;
        missile.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        missile.camp = camp;
        // Damage grows with chapter. For atk 10, an equipment bonus of 0 and chaperId 2, this
        // gives 10 + 35 + 0 + 40 = 85.
        missile.atk = atk + 35 + EquipHelper.getAttack(equips)+chaperId*20;
        missile.effected = effected;
        missile.aliveTime = 4;
        missile.speed = 100;
        // isGod replaces the computed damage outright instead of adding to it.
        if(isGod){
            missile.atk=5000;
        }
        missile.dir.set(tmpDir);
        StageGameT.bullets.add(missile);
        // The missile is queued either way; only effected instances play the sound and the smoke
        // particle.
        if (effected) {
            VGame.game.playSound("audio/fire/5.ogg", missile.position, isMy);
            ParticleEffekseer particle = EffekUtilT.get().smoke;
            particle.transform.setTranslation(missile.position);
            particle.play();
        }

        // Side missiles begin at level 2; at level 1 only the centre missile is fired.
        if (level > 1) {
            batchCreateMissile(level - 1);
        }
    }

    /**
     * Adds one pair of missiles per step, placed at angles yaw - 30 and yaw + 30 from the tank,
     * with pair i offset i table units outward. n is capped at 2, so level 4 asks for 3 pairs but
     * gets 2: four side missiles plus the centre one. It reads tmpDir as shoot left it, so it must
     * run after shoot has set that vector.
     */
    public void batchCreateMissile(int n) {
        if (n > 2) {
            n = 2;
        }
        for (int i = 1; i <= n; i++) {
            // norDegrees keeps yaw1 a valid index into the COS and SIN tables even when yaw - 30
            // drops below zero. The position is converted with toInt, the table offset is added in
            // those fixed-point units, and the sum is converted back with toFloat.
            int yaw1 = FixedMath.norDegrees(yaw - 30);
            //[1]用子弹数据
            MissileT sm = createMissileT(
                    FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[yaw1] * i)
                    , 1,
                    FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[yaw1] * i)
                    , yaw);
            sm.dir.set(tmpDir);
            StageGameT.bullets.add(sm);

            yaw1 = FixedMath.norDegrees(yaw + 30);
            MissileT m2 = createMissileT(
                    FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[yaw1] * i)
                    , 1,
                    FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[yaw1] * i)
                    , yaw);
            m2.dir.set(tmpDir);
            StageGameT.bullets.add(m2);
        }
    }

    /**
     * Builds a side missile with base damage only: it adds no chaperId bonus and ignores isGod. It
     * lives longer than the centre missile (9 against 4) but moves slower (40 against 100). The
     * caller sets dir and queues it.
     */
    private MissileT createMissileT(float x, float y, float z, int yaw) {
        transform.getTranslation(tmpV);
        MissileT missile = MissileT.obtain();
        missile.owner = this;
        missile.setPositionAndYaw(x, y, z, yaw);
        missile.camp = camp;
        missile.atk = atk + 35 + EquipHelper.getAttack(equips);
        missile.effected = effected;
        missile.aliveTime = 9;
        missile.speed = 40;
        return missile;
    }
    // 一技能攻击
    public void shootOne() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, -340);
        FixedMath.add(tmpV, tmpDir);
        //[1]用子弹数据
        LaserT laser = LaserT.obtain();
        // The laser uses the same spawn point and heading as shoot. It gets a damage bonus of 45,
        // power 4 and buffType 0.
        laser.owner = this;
        laser.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        laser.camp = camp;
        laser.atk = atk + 45 + EquipHelper.getAttack(equips);
        laser.effected = effected;
        laser.aliveTime = 6;
        laser.speed = 64;
        laser.power = 4;
        laser.buffType=0;
        laser.dir.set(tmpDir);
        StageGameT.bullets.add(laser);
        if (effected) {
            VGame.game.playSound("audio/mech/laser.mp3", laser.position, isMy);
            ParticleEffekseer particle = EffekUtilT.get().laser;
            particle.transform.setTranslation(laser.position);
            // The beam particle is turned to yaw + 60, normalized, while the hit particle only
            // gets a translation.
            FixedMath.setYaw(particle.transform,FixedMath.norDegrees(yaw+60));
            particle.play();

            ParticleEffekseer pa = EffekUtilT.get().laserHit;
            pa.transform.setTranslation(laser.position);
            pa.play();
        }
    }
    // 二技能攻击
    public void shootTwo() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, -340);
        FixedMath.add(tmpV, tmpDir);
        // A FireT projectile with damage +50, power 10, buffType 3 and aliveTime 10, longer than
        // the missile's 4 and the laser's 6.
        FireT laser = FireT.obtain();
        laser.owner = this;
        laser.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        laser.camp = camp;
        laser.atk = atk + 50 + EquipHelper.getAttack(equips);;
        laser.effected = effected;
        laser.aliveTime = 10;
        laser.speed = 70;
        laser.power = 10;
        laser.buffType=3;
        laser.dir.set(tmpDir);
        StageGameT.bullets.add(laser);
        if(effected) {
            VGame.game.playSound("audio/fire/fire.mp3", laser.position, isMy);
            ParticleEffekseer particle = EffekUtilT.get().laserFire;
            particle.transform.setTranslation(laser.position);
            FixedMath.setYaw(particle.transform,FixedMath.norDegrees(yaw+30));
            particle.play();
        }
    }
    // 三技能攻击
    public void shootThree() {
        // Here tmpDir is scaled but not added to tmpV, so the bomb starts at the tank's own
        // translation, raised to height 8, and travels along the scaled vector.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, -340);
        //[1]用子弹数据
        BomerT bomb = BomerT.obtain();
        bomb.owner = this;
        // The bomb's yaw is yaw + 60, normalized, while its dir still comes from characterDir.
        bomb.setPositionAndYaw(tmpV.x, 8, tmpV.z, norDegrees(yaw + 60));
        bomb.camp = camp;
        bomb.atk = atk + 80 + EquipHelper.getAttack(equips);
        bomb.effected = effected;
        bomb.aliveTime = 16;
        bomb.speed = 45;
        // aoe with buffType 1 makes this the area shot; its damage bonus of 80 is the largest of
        // the four skills.
        bomb.aoe = true;
        bomb.power = 10;
        bomb.buffType=1;
        bomb.dir.set(tmpDir);
        StageGameT.bullets.add(bomb);
        if (effected) {
            VGame.game.playSound("audio/tank/fly.mp3", bomb.position, isMy);
        }
    }

    @Override
    public void onDead() {
        // The base death handling runs first; sound and particle follow only when effected.
        super.onDead();
        if (effected) {
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position, isMy);
            ParticleEffekseer particle = EffekUtilT.get().lightningStrike;
            particle.transform.setTranslation(position);
            particle.play();
        }
    }


}
