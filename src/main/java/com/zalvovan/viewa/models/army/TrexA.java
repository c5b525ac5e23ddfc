/*
 * Sets up a heavy ranged unit on top of GameBlockA. Stats are set and four skills registered at
 * construction, render picks the walk or idle clip from angle, and skillStart and skillFire turn
 * each skill id into a clip, a sound and a projectile added to StageGameA.bullets. Three attacks
 * share one spawn calculation through tmpV and tmpDir, while the fourth drops an area AirBallA
 * where the unit stands. The effected flag gates the idle and death clips, several sounds and the
 * particle effects.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.AirBallA;
import com.zalvovan.viewa.models.bullet.BulletFlamA;
import com.zalvovan.viewa.models.bullet.FireBallNoneA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TrexA extends GameBlockA {

    public TrexA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    /**
     * Called from the constructor right after super, so these values replace any the base class
     * gave; onIdle leaves status at 1 before the skills are added.
     */
    protected void init() {
        shadowRadius = 3f;
        hp = 256;
        maxhp = 256;
        attackRound = 3;
        scanRound = 4;
        attackFloor = 2;
        ranged = true;

        speed = 12;
        mass = 200;

        onIdle();
        initSkill();
    }

    /**
     * Four skills are added in order -100 to -103, and skillStart and skillFire match them by id,
     * not by slot.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 80;
        skill.beforeCd = 10;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -101;
        skill.cd = 200;
        skill.beforeCd = 10;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -102;
        skill.cd = 400;
        skill.beforeCd = 10;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -103;
        skill.cd = 1000;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        // Keeps x and z and only resets y to -0.5.
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (!alive) return;
        // Angle 0 to 120 starts the looping walk clip once, and the status 2 check stops it
        // restarting every frame; while backCount is positive it plays at -0.6, so backwards.
        // Angle 121 falls back to idle unless status is already 1 or 4.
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

    @Override
    public void onIdle() {
        // Without effected only status changes, so the state still reads as idle when no clip
        // plays.
        if (effected) {
            animationController.animate("trex|idle", 1, 1, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean begin) {
        // Only the begin call acts. Id -102 gets the jump clip and step sound; every other id
        // shares the attack clip and its sound.
        if (!begin) return;
        if (skill.id == -102) {
            animationController.animate("trex|jump", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/trex/step.mp3", position);
        } else {
            animationController.animate("trex|attack", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/fire/tiger.mp3", position, isMy);
        }
    }

    @Override
    public void skillFire(int slot, SkillZ skill) {
        // The slot is unused, and an id outside -100 to -103 fires nothing.
        if (skill.id == -100) {
            shoot();
        } else if (skill.id == -101) {
            shootOne();
        } else if (skill.id == -102) {
            shootTwo();
        } else if (skill.id == -103) {
            shootThree();
        }
    }

    public void shoot() {
        // Spawn point is the unit's translation plus characterDir after FixedMath.scl with 400 for
        // x and z, and floor + 4 for y; with floor 2 the height offset is 6.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        int height = floor + 4;
        FixedMath.add(tmpV, tmpDir.x, height, tmpDir.z);
        BulletFlamA bullet = BulletFlamA.obtain();
        bullet.owner = this;
        bullet.setPosition(tmpV.x, tmpV.y, tmpV.z);
        bullet.camp = camp;
        bullet.atk = atk + 20;
        bullet.hitmax = 2;
        bullet.effected = effected;
        bullet.aliveTime = 16;
        bullet.speed = 100;//远程射速
        bullet.power = 4;
        bullet.force = 80;  //bullet force
        // tmpDir still holds the spawn offset, so it is reset to characterDir before becoming the
        // flight direction; y then gets -0.5, tilting the shot downward.
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        if (effected) {
            ParticleEffekseer fire = EffekUtilA.get().fire;
            fire.transform.setTranslation(bullet.position.x, bullet.position.y + floor, bullet.position.z);
            fire.play();
        }
    }

    /**
     * Same spawn geometry as shoot, but atk + 30, hitmax 5, speed 80, force 200 and buffType 0.
     */
    public void shootOne() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        int height = floor + 4;
        FixedMath.add(tmpV, tmpDir.x, height, tmpDir.z);
        BulletFlamA bullet = BulletFlamA.obtain();
        bullet.owner = this;
        bullet.setPosition(tmpV.x, tmpV.y, tmpV.z);
        bullet.camp = camp;
        bullet.atk = atk + 30;
        bullet.hitmax = 5;
        bullet.effected = effected;
        bullet.aliveTime = 16;
        bullet.speed = 80;//远程射速
        bullet.power = 3;
        bullet.force = 200;  //bullet force
        bullet.buffType = 0;
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        if (effected) {
            ParticleEffekseer aura_green = EffekUtilA.get().aura_green;
            aura_green.transform.setTranslation(bullet.position.x, bullet.position.y + floor, bullet.position.z);
            // Writes 1 into the diagonal so the aura transform has unit scale before playing,
            // whatever was left there earlier.
            aura_green.transform.val[Matrix4.M00] = 1;
            aura_green.transform.val[Matrix4.M11] = 1;
            aura_green.transform.val[Matrix4.M22] = 1;
            aura_green.play();
        }
    }

    /**
     * The AirBallA starts at the unit's own position with no forward offset, is flagged aoe and
     * onlyLand, and has aliveTime 4.
     */
    public void shootTwo() {
        AirBallA bullet = AirBallA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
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
            ParticleEffekseer aroundb = EffekUtilA.get().aroundb;
            aroundb.transform.setTranslation(bullet.position);
            aroundb.play();
        }
    }

    public void shootThree() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        int height = floor + 4;
        FixedMath.add(tmpV, tmpDir.x, height, tmpDir.z);
        FireBallNoneA bullet = FireBallNoneA.obtain();
        bullet.owner = this;
        // y is fixed at 1 rather than tmpV.y, and the unit's yaw is passed to the fireball.
        bullet.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        bullet.camp = camp;
        bullet.atk = atk + 20;
        bullet.effected = effected;
        // The longest aliveTime and slowest speed of this unit's projectiles, with hitmax 10.
        bullet.aliveTime = 60;
        bullet.speed = 20;
        bullet.power = 30; //bomb hurt power
        bullet.force = 40; //bomb hurt force
        bullet.hitmax = 10;
        bullet.buffType = 3;

        tmpDir.set(characterDir);
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        bullet.dir.set(tmpDir);
        StageGameA.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/fire/fire.mp3", bullet.position, isMy);
            ParticleEffekseer aura_red = EffekUtilA.get().aura_red;
            aura_red.transform.setTranslation(bullet.position.x, bullet.position.y + floor, bullet.position.z);
            aura_red.play();
        }
    }

    @Override
    public void onDead() {
        // With effected the die clip and sound play and the model stays shown; otherwise the unit
        // is hidden at once.
        if (effected) {
            animationController.animate("trex|die", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/trex/die.mp3", position, isMy);
        } else {
            visible = false;
        }
    }
}
