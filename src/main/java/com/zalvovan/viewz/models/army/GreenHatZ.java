/*
 * Defines a unit that carries a separately drawn machine-gun model and has four skills. init sets
 * its stats, lets the same clip restart, registers skills -100 to -103 and builds the gun. render
 * animates the body and, while alive, redraws the gun in front of it each frame. skillFire routes
 * by id to a fan of uzi bullets, an area call scaled by level, a buff, or three ships.
 */
package com.zalvovan.viewz.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.R;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.AmmoUziZ;
import com.zalvovan.viewz.models.bullet.ShipZ;
import com.zalvovan.viewz.stages.StageGameZ;
import com.zalvovan.viewz.utils.AoeUtilZ;

import var3d.net.center.VGame;

public class GreenHatZ extends GameBlockZ {
    public GreenHatZ(Model model, float px, float pz, float speed) {
        super(model, px, pz, speed, true);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.4f, position.z);
    }

    public void init() {
        attackRound = 3;
        scanRound = 3;
        hp = 50;
        maxhp = 50;
        speed = 26;
        // Lets animate restart a clip that is already playing, so back-to-back attacks replay the
        // attack clip.
        animationController.allowSameAnimation = true;
        onIdle();
        initSkill();
        initWeapon();
    }

    public void initWeapon() {
        // Scales every node of the gun by 8, then calculateTransforms applies the new scale.
        gun = new ModelInstance(VGame.game.getModel(R.model.machinegun));
        for (Node node : gun.nodes) {
            node.scale.set(8, 8, 8);
        }
        gun.calculateTransforms();
    }

    private ModelInstance gun;

    /**
     * Cooldowns are 10, 300, 400 and 1000; only -100 sets level, and -103 has the longest beforeCd
     * at 25.
     */
    private void initSkill() {
        SkillZ sk = SkillZ.obtain();
        sk.id = -100;
        sk.level = 1;
        sk.cd = 10;
        sk.beforeCd = 2;
        skills.add(sk);

        SkillZ sk1 = SkillZ.obtain();
        sk1.id = -101;
        sk1.cd = 300;
        sk1.beforeCd = 2;
        skills.add(sk1);

        SkillZ sk2 = SkillZ.obtain();
        sk2.id = -102;
        sk2.cd = 400;
        sk2.beforeCd = 1;
        skills.add(sk2);

        SkillZ sk3 = SkillZ.obtain();
        sk3.id = -103;
        sk3.cd = 1000;
        sk3.beforeCd = 25;
        skills.add(sk3);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float z) {
        super.render(modelBatch, environment, z);
        if (alive) {
            if (angle >= 0 && angle <= 120) {
                // Walk loops and plays backwards while backCount is positive; the inAction check
                // keeps it from being requested during an attack or throw clip.
                if (status != 2 && status != 4 && !animationController.inAction) {
                    animationController.animate("greenhat|walk", -1, backCount > 0 ? -1 : 1, null, 0.2f);
                    status = 2;
                }
            } else if (angle == 121) {
                if (status != 1 && status != 4) {
                    onIdle();
                }
            }
            // keep the gun in front of the character, facing its yaw
            FixedMath.setYaw(gun.transform, yaw);
            // Offsets the gun by characterDir / 2.4 on x/z and pins it at y = 0.9.
            tmpV.set(position).add(characterDir.x / 2.4f, 0, characterDir.z / 2.4f);
            gun.transform.setTranslation(tmpV.x, 0.9f, tmpV.z);
            modelBatch.render(gun, environment);
        }
    }

    @Override
    public void onIdle() {
        if (effected) {
            animationController.animate("greenhat|idle", 1, 1f, null, 0.2f);
        }
        status = 1;
    }

    @Override
    public void skillStart(SkillZ sBase, boolean start) {
        if (start) {
            // Only -100 and -103 have start clips; -101 and -102 fire without one.
            if (sBase.id == -100) {
                animationController.animate("greenhat|attack", 1, 1, null, 0.2f);
            } else if (sBase.id == -103) {
                animationController.animate("greenhat|throwh", 1, 1, null, 0.2f);
            }
        }
    }

    @Override
    public void skillFire(int round, SkillZ sBase) {
        if (sBase.id == -100)
            shoot();
        else if (sBase.id == -101)
            shootOne();
        else if (sBase.id == -102)
            shootTwo(round);
        else if (sBase.id == -103)
            shootThree();
    }

    public void shoot() {
        transform.getTranslation(tmpV);
        // The bullet starts from the model translation pushed along characterDir, then its y is
        // replaced with 0.9 to match the gun height.
        FixedMath.add(tmpV, characterDir.x, 0.2f, characterDir.z);
        AmmoUziZ b = AmmoUziZ.obtain();
        b.owner = this;
        b.setPositionAndYaw(tmpV.x, 0.9f, tmpV.z, yaw);
        b.camp = camp;
        b.atk = atk + 5 + EquipHelper.getAttack(equips);
        b.effected = effected;
        b.aliveTime = 12;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);
        if (effected) {
            VGame.game.playSound("audio/fire/machinegun.mp3", b.position, isMy);

            ParticleEffekseer e = EffekUtilZ.get().hit_effx;
            // tmpV is reused here: the hit effect goes a quarter of characterDir past the bullet
            // and 0.9 higher.
            tmpV.set(b.position).add(characterDir.x / 4f, 0.9f, characterDir.z / 4f);
            e.transform.setTranslation(tmpV);
            e.play();
        }
        // Level adds bullets: level 3 calls batchCreateAmmoUzi(2), which adds pairs at ±4 and ±8,
        // so five bullets in all.
        if (level > 1) {
            batchCreateAmmoUzi(level - 1);
        }
    }

    // fans out extra bullets in pairs, symmetric around the current yaw
    public void batchCreateAmmoUzi(int length) {
        for (int i = 1; i <= length; i++) {
            // The spread grows by 4 per pair: i = 1 gives 4, and i = 2 gives 8.
            int r = i * 4;
            AmmoUziZ b = createAmmoUzi();
            FixedMath.changeDir(b, yaw, r);
            // changeDir leaves its result in the shared FixedMath.tmpDir, so it is copied before
            // the next call overwrites it.
            b.dir.set(FixedMath.tmpDir);
            StageGameZ.bullets.add(b);

            AmmoUziZ c = createAmmoUzi();
            FixedMath.changeDir(c, yaw, -r);
            c.dir.set(FixedMath.tmpDir);
            StageGameZ.bullets.add(c);
        }
    }

    /**
     * Same stats as the main bullet in shoot, but yaw and dir are not set; the caller fills in
     * dir.
     */
    private AmmoUziZ createAmmoUzi() {
        transform.getTranslation(tmpV);
        FixedMath.add(tmpV, characterDir.x, 0.2f, characterDir.z);
        AmmoUziZ b = AmmoUziZ.obtain();
        b.owner = this;
        b.setPosition(tmpV.x, 0.9f, tmpV.z);
        b.camp = camp;
        b.atk = atk + 5 + EquipHelper.getAttack(equips);
        b.effected = effected;
        b.aliveTime = 12;
        return b;
    }

    public void shootOne() {
        // Amount is 20 * level, for example 40 at level 2, with 1 as the third argument.
        AoeUtilZ.aoeDo(i, j, 1, 20 * level);
        if (effected) {
            VGame.game.playSound("audio/3.ogg", position);
            ParticleEffekseer effx = EffekUtilZ.get().hpadd;
            effx.transform.setTranslation(position);
            effx.play();
        }
    }

    public void shootTwo(int round) {
        // Buff 4 is applied with the current round, which is why skillFire passes round to this
        // skill alone.
        addBuff(round, 4);
        if (effected)
            VGame.game.playSound("audio/greenhat/shield.mp3", position);
    }

    public void shootThree() {
        transform.getTranslation(tmpV);
        // The centre ship's yaw is turned by 60 degrees and normalised, while its dir stays
        // characterDir.
        int aim = FixedMath.norDegrees(yaw + 60);

        ShipZ b = ShipZ.obtain();
        b.owner = this;
        b.setPositionAndYaw(tmpV.x, 0, tmpV.z, aim);
        b.camp = camp;
        // Each ship has atk + 80 plus equipment, aliveTime 30, speed 80, power 10 and hitmax 40;
        // only the centre one sets buffType 0.
        b.atk = atk + 80 + EquipHelper.getAttack(equips);
        b.effected = effected;
        b.aliveTime = 30;
        b.speed = 80;
        b.power = 10;
        b.hitmax = 40;
        b.buffType = 0;
        b.dir.set(characterDir);
        StageGameZ.bullets.add(b);

        ShipZ b1 = createShip();
        // The side ships get directions rotated by +4 and -4, and yaws of yaw + 64 and yaw - 64.
        FixedMath.changeDir(b1, yaw, 4);
        b1.dir.set(FixedMath.tmpDir);
        b1.setYaw(norDegrees(yaw + 64));
        StageGameZ.bullets.add(b1);

        ShipZ b2 = createShip();
        FixedMath.changeDir(b2, yaw, -4);
        b2.dir.set(FixedMath.tmpDir);
        b2.setYaw(norDegrees(yaw - 64));
        StageGameZ.bullets.add(b2);

        if (effected)
            VGame.game.playSound("audio/greenhat/seawater.mp3", position);
    }

    private ShipZ createShip() {
        ShipZ b1 = ShipZ.obtain();
        b1.owner = this;
        // Spawns at position rather than the transform translation, with y set to 0.
        b1.setPosition(position.x, 0, position.z);
        b1.camp = camp;
        b1.atk = atk + 80 + EquipHelper.getAttack(equips);
        b1.effected = effected;
        b1.aliveTime = 30;
        b1.speed = 80;
        b1.power = 10;
        b1.hitmax = 40;
        return b1;
    }

    @Override
    public void onDead() {
        // The die clip and death sound play only with effected; otherwise the unit is only hidden.
        if (effected) {
            animationController.animate("greenhat|die", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/death.mp3", position, isMy);
        } else
            visible = false;
    }
}
