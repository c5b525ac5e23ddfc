/*
 * Defines a unit whose four skills fire different projectiles. init sets its stats and registers
 * skills -100 to -103. skillFire routes each skill id to shoot, shootOne, shootTwo or shootThree.
 * Each shot takes a pooled bullet, fills in its stats and adds it to StageGameZ.bullets. Only when
 * effected does it also position and play an Effekseer effect or a sound.
 */
package com.zalvovan.viewz.models.army;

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

public class DragonZ extends GameBlockZ {
    public DragonZ(Model model, float x, float y, float z) {
        // init later overwrites speed with 20, whatever was passed here.
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        shadowRadius = 3f;
        hp = 25;
        maxhp = 25;
        attackRound = 4;
        scanRound = 4;
        speed = 20;
        onIdle();
        initSkill();
    }

    /**
     * Only skill -100 sets level; the other three keep whatever SkillZ.obtain gives. Cooldowns
     * grow through 80, 200, 400 and 1000, while beforeCd stays 10 for all four.
     */
    private void initSkill() {
        SkillZ sk1 = SkillZ.obtain();
        sk1.id = -100;
        sk1.level = 1;
        sk1.cd = 80;
        sk1.beforeCd = 10;
        skills.add(sk1);

        SkillZ sk2 = SkillZ.obtain();
        sk2.id = -101;
        sk2.cd = 200;
        sk2.beforeCd = 10;
        skills.add(sk2);

        SkillZ sk3 = SkillZ.obtain();
        sk3.id = -102;
        sk3.cd = 400;
        sk3.beforeCd = 10;
        skills.add(sk3);

        SkillZ sk4 = SkillZ.obtain();
        sk4.id = -103;
        sk4.cd = 1000;
        sk4.beforeCd = 10;
        skills.add(sk4);
    }

    @Override
    public void onModelFinish() {
        // Lowers the model to y = -4.5 once loaded, keeping x and z.
        setPosition(position.x, -4.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float z) {
        super.render(modelBatch, environment, z);
        if (alive) {
            // Angles 0..120 loop the Fly clip at speed 0.2 unless status is already 2; exactly 121
            // returns to idle unless status is 1 or 4. Unlike the other units, this branch checks
            // neither inAction nor status 4.
            if (angle >= 0 && angle <= 120 && status != 2) {
                animationController.animate("WyvernArmature|Fly", -1, 0.2f, null, 0.2f);
                status = 2;
            } else if (angle == 121 && status != 1 && status != 4)
                onIdle();
        }
    }

    @Override
    public void fixedUpdate(int round, byte action, boolean firstVisit) {
        super.fixedUpdate(round, action, firstVisit);
    }

    @Override
    public void onIdle() {
        // Idle reuses the Fly clip, played once instead of looped.
        if (effected)
            animationController.animate("WyvernArmature|Fly", 1, 0.2f, null, 0.2f);
        status = 1;
    }

    @Override
    public void skillStart(SkillZ sBase, boolean start) {
        if (start) {
            // Hover plays once for each skill start, and the sound call receives isMy.
            animationController.animate("WyvernArmature|Hover", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/dragon/dragonatk.mp3", position, isMy);
        }
    }

    @Override
    public void skillFire(int round, SkillZ sBase) {
        // Ids outside -100..-103 fire nothing.
        if (sBase.id == -100)
            shoot();
        else if (sBase.id == -101)
            shootOne();
        else if (sBase.id == -102)
            shootTwo();
        else if (sBase.id == -103)
            shootThree();
    }

    public void shoot() {
        transform.getTranslation(tmpV);
        // tmpDir copies characterDir before scaling, so the facing vector itself stays untouched;
        // the scaled copy moves the spawn point on x/z only.
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 200);
        FixedMath.add(tmpV, tmpDir.x, 0, tmpDir.z);
        BulletFlamZ b = BulletFlamZ.obtain();
        b.owner = this;
        b.setPosition(tmpV.x, tmpV.y, tmpV.z);
        b.camp = camp;
        // Flame bullet: atk + 25 plus equipment, hitmax 5, aliveTime 16, speed 80, power 3.
        b.atk = atk + 25 + EquipHelper.getAttack(equips);
        b.hitmax = 5;
        b.effected = effected;
        b.aliveTime = 16;
        b.speed = 80;
        b.power = 3;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);

        if (effected) {
            // The fire effect is placed 2 units above the bullet's spawn point.
            EffekUtilZ.get().fire.transform.setTranslation(b.position.x, b.position.y + 2f, b.position.z);
            EffekUtilZ.get().fire.play();
        }
    }

    public void shootOne() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 200);
        FixedMath.add(tmpV, tmpDir.x, 0, tmpDir.z);
        BulletFlamZ b = BulletFlamZ.obtain();
        b.owner = this;
        b.setPosition(tmpV.x, tmpV.y, tmpV.z);
        b.camp = camp;
        b.atk = atk + 25 + EquipHelper.getAttack(equips);
        b.hitmax = 5;
        b.effected = effected;
        b.aliveTime = 16;
        b.speed = 80;
        b.power = 3;
        // Differs from shoot only by force 200, buffType 0 and the green aura effect.
        b.force = 200;
        b.buffType = 0;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);
        if (effected) {
            EffekUtilZ.get().aura_green.transform.setTranslation(b.position.x, b.position.y + 2f, b.position.z);
            // Indices 0, 5 and 10 are the diagonal entries of the libGDX Matrix4, and all three
            // are set to 1 before the aura plays.
            EffekUtilZ.get().aura_green.transform.val[0] = 1;
            EffekUtilZ.get().aura_green.transform.val[5] = 1;
            EffekUtilZ.get().aura_green.transform.val[10] = 1;
            EffekUtilZ.get().aura_green.play();
        }
    }

    public void shootTwo() {
        // Area spark centred on the unit itself rather than ahead of it: atk + 40, aliveTime 4,
        // aoe on, buffType 1.
        SparkZ br = SparkZ.obtain();
        br.owner = this;
        br.setPosition(position.x, position.y, position.z);
        br.camp = camp;
        br.atk = atk + 40 + EquipHelper.getAttack(equips);
        br.effected = effected;
        br.aliveTime = 4;
        br.aoe = true;
        br.dir.set(characterDir);
        br.buffType = 1;
        StageGameZ.bullets.add(br);
        if (effected) {
            EffekUtilZ.get().aroundb.transform.setTranslation(br.position);
            EffekUtilZ.get().aroundb.play();
        }
    }

    public void shootThree() {
        transform.getTranslation(tmpV);
        tmpDir.set(characterDir);
        FixedMath.scl(tmpDir, 200);
        FixedMath.add(tmpV, tmpDir.x, 0, tmpDir.z);
        FireBallNoneZ fb = FireBallNoneZ.obtain();
        fb.owner = this;
        // The fireball's y is fixed at 1 and it takes the unit's yaw; it has speed 20, aliveTime
        // 90, power 30, force 40, hitmax 10 and buffType 3.
        fb.setPositionAndYaw(tmpV.x, 1, tmpV.z, yaw);
        fb.camp = camp;
        fb.atk = atk + 40 + EquipHelper.getAttack(equips);
        fb.effected = effected;
        fb.aliveTime = 90;
        fb.speed = 20;
        fb.power = 30;
        fb.force = 40;
        fb.hitmax = 10;
        fb.buffType = 3;
        fb.dir.set(characterDir);
        StageGameZ.bullets.add(fb);
        if (effected) {
            VGame.game.playSound("audio/fire/fire.mp3", fb.position, isMy);
            // The red aura sits at y = 2 over the fireball's spawn point.
            EffekUtilZ.get().aura_red.transform.setTranslation(fb.position.x, 2, fb.position.z);
            EffekUtilZ.get().aura_red.play();
        }
    }

    @Override
    public void onDead() {
        // The die clip and trex death sound play only with effected; otherwise the unit is hidden.
        if (effected) {
            animationController.animate("WyvernArmature|Die", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/trex/die.mp3", position, isMy);
        } else
            visible = false;
    }
}
