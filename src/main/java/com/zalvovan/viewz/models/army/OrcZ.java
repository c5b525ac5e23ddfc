/*
 * Drives an orc unit with four skills: a magic AroundZ shot, two area sparks with different buff
 * types, and a spread of push waves. When a skill begins, skillStart plays one shared attack clip
 * and sound whatever the id; skillFire then dispatches on the skill id to the spawn method. Each
 * projectile is taken from its pool, given this unit as owner together with its camp, attack
 * including EquipHelper's equipment bonus and effected flag, and added to StageGameZ.bullets.
 * Effekseer particles are played only when effected is true. render updates the superclass first
 * and then swaps walk and wait clips from angle, status and backCount.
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
import com.zalvovan.viewz.models.bullet.AroundZ;
import com.zalvovan.viewz.models.bullet.PushNoneZ;
import com.zalvovan.viewz.models.bullet.SparkZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class OrcZ extends GameBlockZ {
    public OrcZ(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    @Override
    public void onModelFinish() {
        // Once the model is ready only the height is forced to -0.4.
        setPosition(position.x, -0.4f, position.z);
    }

    protected void init() {
        shadowRadius = 2f;
        // The orc starts with 200 hp and a scan range larger than its attack range, 4 against 2.
        hp = 200;
        maxhp = 200;
        scanRound = 4;
        attackRound = 2;
        speed = 26;
        onIdle();
        initSkill();
    }

    private void initSkill() {
        // All four skills share a beforeCd of 10 and differ in cooldown, from 30 for the basic
        // shot to 1000 for the push spread; the ids must match the branches in skillFire.
        SkillZ skillNome = SkillZ.obtain();
        skillNome.id = -100;
        skillNome.level = 1;
        skillNome.cd = 30;
        skillNome.beforeCd = 10;
        skills.add(skillNome);
        SkillZ skillFist = SkillZ.obtain();
        skillFist.id = -101;
        skillFist.cd = 300;
        skillFist.beforeCd = 10;
        skills.add(skillFist);
        SkillZ skillMissile = SkillZ.obtain();
        skillMissile.id = -102;
        skillMissile.cd = 400;
        skillMissile.beforeCd = 10;
        skills.add(skillMissile);
        SkillZ skillLaser = SkillZ.obtain();
        skillLaser.id = -103;
        skillLaser.cd = 1000;
        skillLaser.beforeCd = 10;
        skills.add(skillLaser);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float dt) {
        super.render(modelBatch, environment, dt);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                if (status != 2 && status != 4) {
                    // A positive backCount plays the walk clip backwards at speed -1, otherwise
                    // forwards; it loops until another clip replaces it.
                    animationController.animate("armaorc|walk", -1, backCount > 0 ? -1f : 1f, null, 0.2f);
                    status = 2;
                }
            } else if (angle == 121) {
                if (status != 1 && status != 4) {
                    // An angle of exactly 121 leads back to idle, unless status is already 1 or is
                    // 4.
                    onIdle();
                }
            }
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            // The wait clip plays at double speed only with effects, but status becomes 1 in every
            // case.
            animationController.animate("armaorc|wait", 1, 2f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skillZ, boolean start) {
        if (start) {
            // The same attack clip and sound are used for every skill, and only when start is
            // true.
            animationController.animate("armaorc|attack", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/orc/attack.mp3", position, isMy);
        }
    }

    @Override
    public void skillFire(int effectid, SkillZ skillZ) {
        if (skillZ.id == -100) {
            shoot();
        } else if (skillZ.id == -101) {
            shootOne();
        } else if(skillZ.id == -102) {
            shootTwo();
        } else if(skillZ.id == -103) {
            shootThree();
        }
    }

    public void shoot() {
        AroundZ around = AroundZ.obtain();
        around.owner = this;
        around.setPosition(position.x, position.y, position.z);
        around.camp = camp;
        around.atk = atk + 20 + EquipHelper.getAttack(equips);
        around.effected = effected;
        around.dir.set(characterDir);
        // Lifetime and power grow with level, e.g. level 3 gives aliveTime 7 and power 3.
        around.aliveTime = level + 4;
        around.power = level;
        StageGameZ.bullets.add(around);
        if (effected) {
            // The meteor effect is placed at the projectile's spawn point, which is the orc's own
            // position.
            ParticleEffekseer magicbul = EffekUtilZ.get().magicMeteo;
            magicbul.transform.setTranslation(around.position);
            magicbul.play();
        }
    }

    public void shootOne(){
        SparkZ spark = SparkZ.obtain();
        spark.owner = this;
        spark.setPosition(position.x, position.y, position.z);
        spark.camp = camp;
        spark.atk = atk + 40 + EquipHelper.getAttack(equips);
        spark.effected = effected;
        spark.aliveTime = 4;
        // An area spark with force 200 and buffType 0, dealing base attack plus 40 plus equipment,
        // e.g. atk 60 and equipment 0 give 100.
        spark.aoe = true;
        spark.dir.set(characterDir);
        spark.force = 200;
        spark.buffType = 0;
        StageGameZ.bullets.add(spark);
        if(effected){
            ParticleEffekseer around = EffekUtilZ.get().around;
            around.transform.setTranslation(spark.position);
            around.play();
        }
    }

    public void shootTwo(){
        SparkZ spark = SparkZ.obtain();
        spark.owner = this;
        spark.setPosition(position.x, position.y, position.z);
        spark.camp = camp;
        spark.atk = atk + 40 + EquipHelper.getAttack(equips);
        spark.effected = effected;
        spark.aliveTime = 4;
        spark.aoe = true;
        spark.dir.set(characterDir);
        // Same damage and lifetime as shootOne, but buffType 1 and the aroundb effect; force is
        // not assigned here.
        spark.buffType = 1;
        StageGameZ.bullets.add(spark);
        if(effected){
            ParticleEffekseer around = EffekUtilZ.get().aroundb;
            around.transform.setTranslation(spark.position);
            around.play();
        }
    }

    public void shootThree(){
        // Two rows give four push waves in all, two on each side.
        createSomePushNone(2);
        if(effected){
            ParticleEffekseer push = EffekUtilZ.get().push;
            push.transform.setTranslation(position);
            // The push effect is turned to the orc's yaw so it faces the same way as the waves.
            FixedMath.setYaw(push.transform,yaw);
            push.play();
        }
    }

    // spawns pushes in two rows, 30 degrees to either side of the facing direction
    public void createSomePushNone(int num){
        for (int i = 1; i<=num; i++){
            // Each side's spawn point is i steps along the COS and SIN tables at yaw minus or plus
            // 30, added in fixed-point units to the orc's position; with num 2 the points lie one
            // and two steps out on each side, and every wave still travels along characterDir, so
            // all move in parallel.
            int leftyaw = FixedMath.norDegrees(yaw - 30);
            int leftx = FixedMath.toInt(position.x) + i * FixedMath.COS[leftyaw];
            int leftz = FixedMath.toInt(position.z) + i * FixedMath.SIN[leftyaw];
            PushNoneZ pushLeft = createPushNone(FixedMath.toFloat(leftx), position.y, FixedMath.toFloat(leftz));
            StageGameZ.bullets.add(pushLeft);
            int rightyaw = FixedMath.norDegrees(yaw + 30);
            int rightx = FixedMath.toInt(position.x) + i * FixedMath.COS[rightyaw];
            int rightz = FixedMath.toInt(position.z) + i * FixedMath.SIN[rightyaw];
            PushNoneZ pushRight = createPushNone(FixedMath.toFloat(rightx), position.y, FixedMath.toFloat(rightz));
            StageGameZ.bullets.add(pushRight);
        }
    }

    private PushNoneZ createPushNone(float x, float y, float z) {
        PushNoneZ push = PushNoneZ.obtain();
        push.owner = this;
        push.setPosition(x,y,z);
        push.camp = camp;
        // Each wave does little damage, base attack plus 5 plus equipment, but can hit up to 20
        // times with force 100 and buffType 2.
        push.atk = atk + 5 + EquipHelper.getAttack(equips);
        push.effected = effected;
        push.aliveTime = 20;
        push.speed = 200;
        push.power = 40;
        push.hitmax = 20;
        push.force = 100;
        push.dir.set(characterDir);
        push.buffType = 2;
        return push;
    }

    @Override
    public void onDead() {
        if (effected) {
            // With effects the die clip is blended in over 0.2 seconds; without them the orc is
            // just hidden.
            animationController.animate("armaorc|die", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/orc/death.mp3", position, isMy);
        } else {
            visible = false;
        }
    }
}
