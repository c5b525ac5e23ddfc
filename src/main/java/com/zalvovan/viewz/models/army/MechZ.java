/*
 * Drives a large mech unit with four skills: a paired missile volley, a forward jump, a ring of
 * eight missiles and a ring of eight lasers. The inherited skill system calls skillStart when a
 * skill begins, for a clip and a sound, and then skillFire, which dispatches on the skill id to
 * the matching spawn method. Every projectile is taken from its class's pool, filled in with this
 * unit as owner together with its camp, attack and effected flag, and added to StageGameZ.bullets.
 * Equipment bonus from EquipHelper is added on top of each projectile's base damage. render
 * updates the superclass first and then chooses the walk or stand clip from angle, status and
 * backCount.
 */
package com.zalvovan.viewz.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.ExocetZ;
import com.zalvovan.viewz.models.bullet.LaserNoneZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

/**
 * 描述:
 *      Armature|Walk2
 *      Stand
 *      Armature|Jump_forw
 *      Armature|Twist
 */

public class MechZ extends GameBlockZ {
    public MechZ(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        // Scale 0.4 and shadow radius 3 fit the model to the scene, and checkHitwall false turns
        // off the wall check for this unit.
        scale(0.4f);
        shadowRadius = 3f;
        checkHitwall = false;
        hp = 100;
        maxhp = 100;
        attackRound = 3;
        scanRound = 3;
        speed = 24;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    private void initSkill() {
        // Skills are added in id order -100 to -103; ids decide both the start clip and the fire
        // action, so they must match the branches in skillStart and skillFire.
        SkillZ skillNome = SkillZ.obtain();
        skillNome.id = -100;
        skillNome.level = 1;
        skillNome.cd = 30;
        skillNome.beforeCd = 10;
        skills.add(skillNome);
        SkillZ skillFist = SkillZ.obtain();
        skillFist.id = -101;
        skillFist.cd = 160;
        // The jump skill is marked isShoot false because it moves the unit rather than spawning a
        // projectile.
        skillFist.isShoot = false;
        skillFist.beforeCd = 12;
        skills.add(skillFist);
        SkillZ skillMissile = SkillZ.obtain();
        skillMissile.id = -102;
        skillMissile.cd = 300;
        skillMissile.beforeCd = 15;
        skills.add(skillMissile);
        SkillZ skillLaser = SkillZ.obtain();
        skillLaser.id = -103;
        // The laser ring has by far the longest cooldown, 1000 against 30 for the basic volley.
        skillLaser.cd = 1000;
        skillLaser.beforeCd = 15;
        skills.add(skillLaser);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    // A positive backCount plays the walk clip at speed -1, so the mech steps
                    // backwards; otherwise it loops forwards at speed 1.
                    animationController.animate("Armature|Walk2", -1, backCount > 0 ? -1f : 1f, null, 0.2f);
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
        // Unlike the other units, status is only set to 1 here when effected is true, and the clip
        // is skipped when already standing.
        if (effected && status != 1) {
            animationController.animate("Stand", 1, 1f, null, 0.2f);
            status = 1;
        }
    }

    @Override
    public void skillStart(SkillZ skillZ, boolean start) {
        if (start) {
            if (skillZ.id == -100) {
                animationController.animate("Armature|Reload", 1, 1.0f, null, 0.2f);
                VGame.game.playSound("audio/mech/attack.mp3", position);
            } else if (skillZ.id == -101) {
                animationController.animate("Armature|Jump_forw", 1, 0.8f, null, 0.2f);
                VGame.game.playSound("audio/mech/attack1.mp3", position);
            }else if(skillZ.id == -102) {
                animationController.animate("Armature|Twist", 1, 1.0f, null, 0.2f);
                VGame.game.playSound("audio/mech/attack2.mp3", position);
            }
        }
    }

    @Override
    public void skillFire(int effectid, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            jump();
        }else if(skillZ.id == -102){
            shootTwo();
        }else if(skillZ.id == -103){
            shootThree();
        }
    }

    public void jump() {
        // The jump is a direct move of 800 along characterDir.
        move(characterDir, 800);
    }

    public void shoot() {
        // two missiles launched side by side, offset in fixed-point units
        int fx = FixedMath.toInt(position.x);
        int fz = FixedMath.toInt(position.z);
        // Both missiles share x = fx - 66 and straddle the mech in z by plus and minus 134
        // fixed-point units, and both fly along characterDir.
        int forX = fx - 66;
        int forZ = fz + 134;
        int behindZ = fz - 134;
        ExocetZ missileA = createMissileX(FixedMath.toFloat(forX), 3f, FixedMath.toFloat(forZ), yaw);
        missileA.dir.set(characterDir);
        StageGameZ.bullets.add(missileA);
        ExocetZ missileB = createMissileX(FixedMath.toFloat(forX), 3f, FixedMath.toFloat(behindZ), yaw);
        missileB.dir.set(characterDir);
        StageGameZ.bullets.add(missileB);
    }

    public void shootTwo(){
        // The origin comes from the transform's translation into the reused tmpV rather than from
        // position.
        transform.getTranslation(tmpV);
        // The yaw arguments 0 to 105 step by 15 and do not depend on the mech's own yaw, while
        // each dir is a fixed world axis or diagonal, so the ring points the same way whatever the
        // facing.
        ExocetZ missile = createMissileOne(tmpV.x, 3f, tmpV.z, 0);
        missile.dir.set(0, 0, 1);
        StageGameZ.bullets.add(missile);
        ExocetZ missileB = createMissileOne(tmpV.x, 3f, tmpV.z, 15);
        missileB.dir.set(0.5f, 0f, 0.5f);
        StageGameZ.bullets.add(missileB);

        ExocetZ missileC = createMissileOne(tmpV.x, 3f, tmpV.z, 30);
        missileC.dir.set(1f, 0, 0);
        StageGameZ.bullets.add(missileC);
        ExocetZ missileD = createMissileOne(tmpV.x, 3f, tmpV.z, 45);
        missileD.dir.set(0.5f, 0f, -0.5f);
        StageGameZ.bullets.add(missileD);

        ExocetZ missileE = createMissileOne(tmpV.x, 3f, tmpV.z, 60);
        missileE.dir.set(0, 0, -1);
        StageGameZ.bullets.add(missileE);
        ExocetZ missileF = createMissileOne(tmpV.x, 3f, tmpV.z, 75);
        missileF.dir.set(-0.5f, 0f, -0.5f);
        StageGameZ.bullets.add(missileF);

        ExocetZ missileG = createMissileOne(tmpV.x, 3f, tmpV.z, 90);
        missileG.dir.set(-1f, 0, 0);
        StageGameZ.bullets.add(missileG);
        ExocetZ missileH = createMissileOne(tmpV.x, 3f, tmpV.z, 105);
        missileH.dir.set(-0.5f, 0f, 0.5f);
        StageGameZ.bullets.add(missileH);
        if(effected){
            VGame.game.playSound("audio/mech/laser.mp3", position);
        }
    }

    private ExocetZ createMissileOne(float x, float y, float z, int yaw) {
        ExocetZ missile = ExocetZ.obtain();
        missile.owner = this;
        // Every missile's stored yaw is the passed value plus 30, normalized by
        // FixedMath.norDegrees.
        missile.setPositionAndYaw(x, y, z, FixedMath.norDegrees(yaw + 30));
        missile.camp = camp;
        // Ring missiles hit hardest per shot but live half as long as the volley ones: base attack
        // plus 80 plus equipment, e.g. atk 50 and equipment 10 give 140.
        missile.atk = atk + 80 + EquipHelper.getAttack(equips);
        missile.effected = effected;
        missile.aliveTime = 16;
        missile.speed = 128;
        return missile;
    }

    private ExocetZ createMissileX(float x, float y, float z, int yaw) {
        ExocetZ missile = ExocetZ.obtain();
        missile.owner = this;
        missile.setPositionAndYaw(x, y, z, FixedMath.norDegrees(yaw + 30));
        missile.camp = camp;
        // Volley missiles use base attack plus 20 plus equipment, e.g. atk 50 and equipment 10
        // give 80, and live 32 against 16 for the ring missiles.
        missile.atk = atk + 20 + EquipHelper.getAttack(equips);
        missile.effected = effected;
        missile.aliveTime = 32;
        missile.speed = 128;
        return missile;
    }

    public void shootThree(){
        transform.getTranslation(tmpV);
        // Eight lasers fan out in the same fixed world directions as the missile ring in shootTwo.
        LaserNoneZ laser = createLaserNone(tmpV.x, 3f, tmpV.z, 0);
        laser.dir.set(0, 0, 1);
        StageGameZ.bullets.add(laser);
        LaserNoneZ laserB = createLaserNone(tmpV.x, 3f, tmpV.z, 15);
        laserB.dir.set(0.5f, 0f, 0.5f);
        StageGameZ.bullets.add(laserB);

        LaserNoneZ laserC = createLaserNone(tmpV.x, 3f, tmpV.z, 30);
        laserC.dir.set(1f, 0, 0);
        StageGameZ.bullets.add(laserC);
        LaserNoneZ laserD = createLaserNone(tmpV.x, 3f, tmpV.z, 45);
        laserD.dir.set(0.5f, 0f, -0.5f);
        StageGameZ.bullets.add(laserD);

        LaserNoneZ laserE = createLaserNone(tmpV.x, 3f, tmpV.z, 60);
        laserE.dir.set(0, 0, -1);
        StageGameZ.bullets.add(laserE);
        LaserNoneZ laserF = createLaserNone(tmpV.x, 3f, tmpV.z, 75);
        laserF.dir.set(-0.5f, 0f, -0.5f);
        StageGameZ.bullets.add(laserF);

        LaserNoneZ laserG = createLaserNone(tmpV.x, 3f, tmpV.z, 90);
        laserG.dir.set(-1f, 0, 0);
        StageGameZ.bullets.add(laserG);
        LaserNoneZ laserH = createLaserNone(tmpV.x, 3f, tmpV.z, 105);
        laserH.dir.set(-0.5f, 0f, 0.5f);
        StageGameZ.bullets.add(laserH);
        if(effected){
            ParticleEffekseer laser1 = EffekUtilZ.get().laserAll;
            // One shared laserAll effect is placed at height 6 over the mech instead of one effect
            // per beam.
            laser1.transform.setTranslation(position.x, 6, position.z);
            laser1.play();
            VGame.game.playSound("audio/mech/laser.mp3", position);
        }
    }

    private LaserNoneZ createLaserNone(float x, float y, float z, int yaw) {
        LaserNoneZ laser = LaserNoneZ.obtain();
        laser.owner = this;
        laser.setPosition(x,y,z);
        laser.camp = camp;
        // Each laser deals base attack plus 180 plus equipment and carries power 8 and buffType 3,
        // which the laser class handles.
        laser.atk = atk + 180 + EquipHelper.getAttack(equips);
        laser.effected = effected;
        laser.aliveTime = 12;
        laser.speed = 200;
        laser.power = 8;
        laser.buffType = 3;
        return laser;
    }

    @Override
    public void onDead() {
        // The superclass death handling runs first, and explosion sound and lightning effect are
        // added only when effected.
        super.onDead();
        if (effected) {
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position, isMy);
            ParticleEffekseer lighting = EffekUtilZ.get().lightningStrike;
            lighting.transform.setTranslation(position);
            lighting.play();
        }
    }
}
