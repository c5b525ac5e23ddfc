/*
 * A dinosaur unit with four skills, built on the GameBlockZ callbacks. init sets its stats and
 * registers skill ids -100 to -103. skillStart chooses the jump or attack animation and sound for
 * a skill, and skillFire maps the same id to one of four shoot methods. Each shoot method obtains
 * a projectile, sets it up from the unit's transform, facing, camp and attack, and adds it to
 * StageGameZ.bullets. render switches between the walk and idle loops using angle and status, and
 * the effected flag decides whether animations and particles play at all.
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
import com.zalvovan.viewz.models.bullet.BulletFlamZ;
import com.zalvovan.viewz.models.bullet.FireBallNoneZ;
import com.zalvovan.viewz.models.bullet.SparkZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class TrexZ extends GameBlockZ {

    public TrexZ(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        //设置阴影
        shadowRadius = 3.0f;
        // Integer division makes both 1024 / 4 values exactly 256, so the unit starts at full
        // health.
        hp = 1024 / 4;
        maxhp = 1024 / 4;
        attackRound = 3;
        scanRound = 4;
        speed = 20;
        onIdle();
        initSkill();
    }

    private void initSkill() {
        // Each skill's id is the key that skillStart and skillFire branch on, so a new id needs a
        // matching branch in both methods. Skills differ only in cd, from 80 for the basic flame
        // up to 1000 for -103.
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 80;
        skillZ.beforeCd = 10;
        skills.add(skillZ);

        skillZ = SkillZ.obtain();
        skillZ.id = -101;
        skillZ.cd = 200;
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

    /**
     * Ignores the y given to the constructor and pins the model at -0.5 so its feet sit on the
     * floor.
     */
    @Override
    public void onModelFinish() {
        //跟地板一样高
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            // An angle from 0 to 120 selects the walk loop and exactly 121 selects idle. Any other
            // value leaves the current animation as it is.
            if (angle >= 0 && angle <= 120) {
                //正常移走
                if (status != 2) {
                    //走
                    animationController.animate("trex|walk", -1, backCount > 0 ? -1 : 1, null, 0.2f);
                    // Recording status 2 stops render from restarting the walk on every frame.
                    status = 2;
                }
            } else if (angle == 121) {
                //正常待命
                if (status != 1 && status != 4) {
                    // Status 1 (already idle) and status 4 are skipped, so idle neither restarts
                    // nor overrides state 4.
                    onIdle();
                }
            }
        }
    }

    @Override
    public void onIdle() {
        // status is set even when effected is false, so render's state checks still work when
        // nothing is animated.
        if (effected) {
            //待命
            animationController.animate("trex|idle", 1, 1, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean isAlive) {
        if (isAlive) {
            if (skill.id == -102) {
                //跳跃
                animationController.animate("trex|jump", 1, 1, null, 0.2f);
                VGame.game.playSound("audio/explode/explode.mp3", position);
            } else {
                //攻击
                animationController.animate("trex|attack", 1, 1, null, 0.2f);
                // Every id except -102, the jump, uses the same attack animation and sound.
                VGame.game.playSound("audio/fire/tiger.mp3", position, isMy);
            }
        }
    }

    @Override
    public void skillFire(int frame, SkillZ skill) {
        // frame is not used, and an unknown id fires nothing.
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
        // Spawn point: the unit's translation, moved along the facing vector scaled by 400 in x
        // and z and raised 4 in y.
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4f, tmpDir.z);
        BulletFlamZ flam = BulletFlamZ.obtain();
        flam.owner = this;
        flam.setPosition(tmpV.x, tmpV.y, tmpV.z);
        flam.camp = camp;
        flam.atk = 25 + atk + EquipHelper.getAttack(equips);
        flam.hitmax = 5;
        flam.effected = effected;
        flam.aliveTime = 16;
        flam.speed = 80;
        flam.power = 3;
        // tmpDir was scaled above, so it is reset from characterDir before it is reused.
        // Subtracting 0.5 from y then tilts the flight downward.
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        flam.dir.set(tmpDir);
        StageGameZ.bullets.add(flam);
        if (effected) {
            ParticleEffekseer fireball = EffekUtilZ.get().fire;
            // The particle is drawn 2 units above the bullet's spawn point.
            fireball.transform.setTranslation(flam.position.x, flam.position.y + 2, flam.position.z);
            fireball.play();
        }
    }

    public void shootOne() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4f, tmpDir.z);
        BulletFlamZ flam = BulletFlamZ.obtain();
        flam.owner = this;
        flam.setPosition(tmpV.x, tmpV.y, tmpV.z);
        flam.camp = camp;
        flam.atk = 25 + atk + EquipHelper.getAttack(equips);
        flam.hitmax = 5;
        flam.effected = effected;
        flam.aliveTime = 16;
        flam.speed = 80;
        flam.power = 3;
        // Same flame as shoot, but with force 200, buffType 0 and a green aura instead of the fire
        // effect.
        flam.force = 200;
        flam.buffType = 0;
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        flam.dir.set(tmpDir);
        StageGameZ.bullets.add(flam);
        if (effected) {
            ParticleEffekseer fireball = EffekUtilZ.get().aura_green;
            fireball.transform.setTranslation(flam.position.x, flam.position.y + 2, flam.position.z);
            // Indices 0, 5 and 10 are the diagonal scale entries of a libGDX Matrix4, so the aura
            // is drawn at unit scale on every axis.
            fireball.transform.val[0] = 1;
            fireball.transform.val[5] = 1;
            fireball.transform.val[10] = 1;
            fireball.play();
        }
    }

    public void shootTwo() {
        // Unlike the other shots, the spark starts at the unit's own position, hits as an area and
        // lasts only 4.
        SparkZ flame = SparkZ.obtain();
        flame.owner = this;
        flame.setPosition(position.x, position.y, position.z);
        flame.camp = camp;
        flame.atk = atk + 40 + EquipHelper.getAttack(equips);
        flame.effected = effected;
        flame.aliveTime = 4;
        flame.aoe = true;
        flame.dir.set(characterDir);
        flame.buffType = 1;
        StageGameZ.bullets.add(flame);
        if (effected) {
            ParticleEffekseer hoop = EffekUtilZ.get().aroundb;
            hoop.transform.setTranslation(flame.position);
            hoop.play();
        }
    }

    public void shootThree() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4f, tmpDir.z);
        FireBallNoneZ flam = FireBallNoneZ.obtain();
        flam.owner = this;
        // This shot starts at a fixed height of 1 and takes the unit's yaw. It is slower (speed
        // 20) but lives far longer (90), can hit up to 10 times and carries buffType 3.
        flam.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        flam.camp = camp;
        flam.atk = 40 + atk + EquipHelper.getAttack(equips);
        flam.effected = effected;
        flam.aliveTime = 90;
        flam.speed = 20;
        flam.power = 30;
        flam.force = 40;
        flam.hitmax = 10;
        flam.buffType = 3;
        tmpDir.set(characterDir);
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        flam.dir.set(tmpDir);
        StageGameZ.bullets.add(flam);
        if (effected) {
            // The fire sound plays only when effected, unlike the attack sound in skillStart.
            VGame.game.playSound("audio/fire/fire.mp3", flam.position, isMy);
            ParticleEffekseer fireball = EffekUtilZ.get().aura_red;
            fireball.transform.setTranslation(flam.position.x, 2, flam.position.z);
            fireball.play();
        }
    }

    @Override
    public void onDead() {
        if (effected) {
            animationController.animate("trex|die", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/trex/die.mp3", position, isMy);
        } else {
            // Without effects there is no death animation to play, so the model is simply hidden.
            visible = false;
        }
    }
}
