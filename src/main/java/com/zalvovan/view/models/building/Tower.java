/*
 * Defines a still tower that turns toward a target and shoots Arrows. Each fixed frame checkBuff
 * and checkSkill run, and on every tenth frame scanx looks for a target around cell i,j and passes
 * the ground offset to onAction. onAction writes yaw and characterDir from FixedMath tables and,
 * if canUseSkill allows, sets key to -100, the id of its one skill. shoot then reads characterDir
 * for both the spawn offset and the arrow's direction.
 */
package com.zalvovan.view.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.Arrow;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.utils.AoiCheck;

import var3d.net.center.VGame;

public class Tower extends GameBlock {
    public static final String[] parentNodeIds = {"bannerTowerRed"};

    public Tower(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        init();
    }

    public void init() {
        scale(4f);
        shadowRadius = 3;
        attackRound = 4;
        scanRound = 4;

        atk = 10;
        hp = 100;
        maxhp = 100;

        initSkill();
    }

    private void initSkill() {
        Skill skill = Skill.obtain();
        skill.id = -100;
        // Used at frame 500, the cooldown ends at 520 and the lead-in at 512.
        skill.cd = 20;
        skill.beforeCd = 12;
        skills.add(skill);
    }

    @Override
    public void fixedUpdate(int simpleFrame, byte ourKey, byte playKey, boolean ps) {
        // Buffs and skills are checked every fixed frame, but targets are scanned only every
        // tenth.
        checkBuff(simpleFrame);
        checkSkill(simpleFrame, ps);

        int f = simpleFrame % 10;
        if (f == 0) {
            scanx(simpleFrame);
        }
    }

    @Override
    public void scanx(int frame) {
        countInView();
        target = AoiCheck.findAround(StageGame.maps, i, j, 1, attackRound, camp);
        if (target != null) {
            showInView();
            target.showInView();

            // The offset on the ground plane uses x and z, each turned to int by FixedMath.toInt
            // before subtracting.
            int dx = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
            int dy = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
            onAction(frame, dx, dy);
        }
    }

    @Override
    public void onAction(int frame, int dx, int dy) {
        int angle = FixedMath.atan2_fp(dx, dy);
        // The result is used both as yaw and as an index into the FixedMath tables, so after
        // norDegrees it must stay within their bounds.
        angle /= 3;
        angle += adjustDegress;
        angle = norDegrees(angle);
        yaw = angle;
        // 方向
        float dirz = FixedMath.M00_M22[angle];
        float dirx = FixedMath.M02_M20[angle];
        characterDir.set(dirx, 0, dirz);
        // When no skill can be used, key keeps its earlier value.
        if (canUseSkill(frame)) {
            key = -100;
        }
    }

    public final Vector3 p = new Vector3();

    @Override
    public void skillFire(int key, Skill skill, boolean effected) {
        // Any skill id fires shoot, unlike Tank and Trex, which check the id.
        shoot(effected);
    }

    public void shoot(boolean effected) {
        transform.getTranslation(p);

        // Spawn point is one unscaled characterDir step in x and z from the tower, 2 up.
        FixedMath.add(p, characterDir.x, 2, characterDir.z);

        Arrow bullet = Arrow.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(p.x, p.y, p.z, yaw);
        bullet.camp = camp;
        // Damage grows by 2 per tower tech level: atk 10 at level 3 gives 16.
        bullet.atk = atk + team.tech.towerLevel * 2;
        bullet.effected = effected;
        bullet.aliveTime = 18;
        bullet.team = team;
        bullet.isMy = isMy;
        bullet.scanRound = scanRound;
        bullet.dropSpeed = -0.1f;
        if (effected) {
            VGame.game.playSound("audio/fire/1.ogg", position);
        }
        // The arrow flies along characterDir as set by the last onAction.
        bullet.dir.set(characterDir);
        StageGame.baseTeam.add(bullet);
    }

    @Override
    public void onDead(GameObject killer) {
        // Only the sound and effect are played; super.onDead is not called here.
        if (effected) {
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position);
            ParticleEffekseer pe = EffekUtil.get().lightningStrike;
            pe.transform.setTranslation(position);
            pe.play();
        }
    }

    @Override
    public void onDeading() {
        super.onDeading();
        // Sinks 0.4 per call and is hidden below -3: starting from y 0, the eighth call reaches
        // -3.2.
        float y = position.y - 0.4f;
        setPosition(position.x, y, position.z);
        if (y < -3) {
            visible = false;
        }
    }
}
