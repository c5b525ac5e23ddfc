/*
 * A gunner unit with four skills and a machine gun that is rendered separately. init sets the
 * stats, idles, registers skills -100 to -103 and builds the gun. skillStart plays the attack or
 * throw clip for -100 and -103. skillFire sends each id to shoot (a fan of AmmoUziT bullets),
 * shootOne (an AoeUtilT area call), shootTwo (a buff) or shootThree (three ShipT projectiles).
 * Every projectile goes into StageGameT.bullets, and animations, sounds and effects run only when
 * effected is true.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.R;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AmmoUziT;
import com.zalvovan.viewt.models.bullet.ShipT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.utils.AoeUtilT;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import java.util.Iterator;

import var3d.net.center.VGame;

public class GreenHatT extends GameBlockT {

    /**
     * A separate instance of the machine-gun model, placed and drawn by render after the body.
     */
    private ModelInstance gun;

    public GreenHatT(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x,-0.4f,position.z);
    }

    public void init() {
        attackRound = 3;//攻击范围
        scanRound = 3;//搜索敌人的范围
        hp = 50;
        maxhp = 50;
        speed = 26;
        // Lets animate replay the attack clip while it is already the current animation, so
        // repeated shots each show it.
        animationController.allowSameAnimation = true;
        onIdle();
        initSkill();
        initWeapon();
    }

    public void initWeapon() {
        gun = new ModelInstance(VGame.game.getModel(R.model.machinegun));
        Iterator<Node> iterator = gun.nodes.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            // Every node is scaled by 8, and calculateTransforms then rebuilds the node transforms
            // so the scale applies from the first render.
            node.scale.set(8f, 8f, 8f);
        }
        gun.calculateTransforms();
    }

    private void initSkill() {
        //初始化技能
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 10;
        skill.beforeCd = 2;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -101;
        skill.cd = 300;
        skill.beforeCd = 2;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -102;
        skill.cd = 400;
        skill.beforeCd = 1;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -103;
        skill.cd = 1000;
        skill.beforeCd = 25;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment,deltaTime);
        if (!alive) return;
        // Angle 0 to 120 starts the looping walk clip, played backward when backCount is positive,
        // unless the unit is walking, dead or in an action. Any other angle returns to idle unless
        // already idle or dead.
        if (angle >= 0 && angle <= 120) {
            // 2 = walking, 4 = dead
            if (status != 2 && status != 4 && !animationController.inAction) {
                animationController.animate("greenhat|walk", -1, backCount > 0 ? -1f : 1f, null, 0.2f);
                status = 2;
            }
        } else {
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
        // The gun follows the body every frame: it takes the same yaw and sits characterDir/2.4
        // ahead of position at a fixed height of 0.9.
        FixedMath.setYaw(gun.transform, yaw);
        tmpV.set(position).add(characterDir.x / 2.4f, 0f, characterDir.z / 2.4f);
        gun.transform.setTranslation(tmpV.x, 0.9f, tmpV.z);
        modelBatch.render(gun, environment);
    }

    public void onIdle() {
        if (effected) {
            animationController.animate("greenhat|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean start) {
        if (start) {
            if (skill.id == -100) {
                animationController.animate("greenhat|attack", 1, 1f, null, 0.2f);
            } else if (skill.id == -103) {
                animationController.animate("greenhat|throwh", 1, 1f, null, 0.2f);
            }
        }
    }

    @Override
    public void skillFire(int index, SkillZ skill) {
        if (skill.id == -100) {
            shoot();
        } else if (skill.id == -101) {
            shootOne();
        } else if (skill.id == -102) {
            shootTwo(index);
        } else if (skill.id == -103) {
            shootThree();
        }
    }

    public void shoot() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 0.2f, characterDir.z);
        AmmoUziT bullet = createAmmoUziT();
        bullet.setYaw(yaw);
        bullet.dir.set(characterDir);

        StageGameT.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/fire/machinegun.mp3", bullet.position, isMy);
            // hit_effx is a single effect taken from EffekUtilT. On each shot it is moved to a
            // quarter of characterDir ahead of the bullet, raised by 0.9, and replayed.
            ParticleEffekseer hit = EffekUtilT.get().hit_effx;
            tmpV.set(bullet.position).add(characterDir.x / 4f, 0.9f, characterDir.z / 4f);
            hit.transform.setTranslation(tmpV);
            hit.play();
        }
        // Level n adds n-1 angled pairs, so level 3 fires 1 + 2*2 = 5 bullets.
        if (level > 1) {
            batchCreateAmmoUziT(level - 1);
        }
    }

    public void batchCreateAmmoUziT(int level) {
        // Pair i is turned by +i*4 and -i*4 from yaw, which gives ±4 and ±8 for level 2. changeDir
        // writes the static FixedMath.tmpDir, so dir is copied right after each call, before the
        // next call overwrites it.
        for (int i = 1; i <= level; i++) {
            int iangle = i * 4;
            AmmoUziT bullet = createAmmoUziT();
            FixedMath.changeDir(bullet, yaw, iangle);
            bullet.dir.set(FixedMath.tmpDir);
            StageGameT.bullets.add(bullet);
            bullet = createAmmoUziT();
            FixedMath.changeDir(bullet, yaw, -iangle);
            bullet.dir.set(FixedMath.tmpDir);
            StageGameT.bullets.add(bullet);
        }
    }

    /**
     * Builds a pooled bullet ahead of the unit along characterDir at height 0.9, with damage atk +
     * 6 + equipment attack and aliveTime 12; callers set the yaw and dir.
     */
    private AmmoUziT createAmmoUziT() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 0.2f, characterDir.z);
        AmmoUziT bullet = AmmoUziT.obtain();
        bullet.owner = this;
        bullet.setPosition(tmpV.x, 0.9f, tmpV.z);
        bullet.camp = camp;
        bullet.atk = atk + 6 + EquipHelper.getAttack(equips);
        bullet.effected = effected;
        bullet.aliveTime = 12;

        return bullet;
    }

    public void shootOne() {
        // Passes the unit's i and j, 1 and level*20 to AoeUtilT.aoeDo (level 2 gives 40), then
        // plays the hpadd effect at the unit.
        AoeUtilT.aoeDo(i, j, 1, level * 20);
        if (effected) {
            VGame.game.playSound("audio/3.ogg", position);
            ParticleEffekseer hpadd = EffekUtilT.get().hpadd;
            hpadd.transform.setTranslation(position);
            hpadd.play();
        }
    }

    public void shootTwo(int dt) {
        // The index from skillFire becomes the first argument of addBuff, along with 4.
        addBuff(dt, 4);
        if (effected) {
            VGame.game.playSound("audio/greenhat/shield.mp3", position);
        }
    }

    public void shootThree() {
        transform.getTranslation(tmpV);
        // The centre ship starts at the unit's translation with yaw+60 run through norDegrees and
        // moves along characterDir. The side ships turn their dir by ±4 and their yaw by ±64 from
        // yaw.
        int nyaw = FixedMath.norDegrees(yaw + 60);
        ShipT ship = ShipT.obtain();
        ship.owner = this;
        ship.setPositionAndYaw(tmpV.x, 0f, tmpV.z, nyaw);
        ship.camp = camp;
        ship.atk = atk + 80 + EquipHelper.getAttack(equips);
        ship.effected = effected;
        ship.aliveTime = 30;
        ship.speed = 80;
        ship.power = 10;
        ship.hitmax = 40;
        ship.buffType = 0;
        ship.dir.set(characterDir);

        StageGameT.bullets.add(ship);

        ShipT shipTwo = createShip();
        FixedMath.changeDir(shipTwo, yaw, 4);
        shipTwo.dir.set(FixedMath.tmpDir);
        shipTwo.setYaw(norDegrees(yaw + 64));
        StageGameT.bullets.add(shipTwo);
        shipTwo = createShip();
        FixedMath.changeDir(shipTwo, yaw, -4);
        shipTwo.dir.set(FixedMath.tmpDir);
        shipTwo.setYaw(norDegrees(yaw - 64));
        StageGameT.bullets.add(shipTwo);

        if (effected) {
            VGame.game.playSound("audio/greenhat/seawater.mp3", position);
        }
    }

    /**
     * Setup for the side ships, with the same damage (atk + 80 + equipment), aliveTime 30, speed
     * 80, power 10 and hitmax 40 as the centre ship, placed at position at height 0.
     */
    private ShipT createShip() {
        ShipT ship = ShipT.obtain();
        ship.owner = this;
        ship.setPosition(position.x, 0f, position.z);
        ship.camp = camp;
        ship.atk = atk + 80 + EquipHelper.getAttack(equips);
        ship.effected = effected;
        ship.aliveTime = 30;
        ship.speed = 80;
        ship.power = 10;
        ship.hitmax = 40;
        return ship;
    }

    public void onDead() {
        if (effected) {
            animationController.animate("greenhat|die", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/death.mp3", position, isMy);
        } else {
            // Without effected no die clip plays, so the unit is hidden at once.
            visible = false;
        }
    }

}
