/*
 * Defines a tank unit: init sets its stats and one pooled skill with id -100, and skillFire turns
 * that skill into a Missile that is added to StageGame.baseTeam. shoot and shootOne both fill the
 * shared fields p and dir before building the missile, so each call overwrites what the last one
 * left there. focus places the camera beside the tank along characterDir and turns it to the
 * reversed facing unless the player is dragging.
 */
package com.zalvovan.view.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.Missile;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

public class Tank extends GameBlock {
    public static final String[] parentNodeIds = {"Box002", "Line002", "Line001"};

    public Tank(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        // init runs after the base constructor, so the stats it writes replace whatever the base
        // class set.
        init();
    }

    protected void init() {
        scale(0.5f);
        shadowRadius = 3;
        attackRound = 4;
        scanRound = 4;

        atk = 24;
        hp = 64;
        maxhp = 64;

        speed = -12;
        controlSpeed = -12;
        adjustDegress = -60;
        killedGold = 10;
        initSkill();
    }

    /**
     * cd 120 and beforeCd 5 are frame counts that Skill.culcCdEndFrameId adds to the current
     * frame; used at frame 1000 gives cdEndFrameId 1120 and beforeCdEndFrameId 1005.
     */
    private void initSkill() {
        Skill skill = Skill.obtain();
        skill.id = -100;
        skill.cd = 120;
        skill.beforeCd = 5;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        // Keeps x and z but fixes the height at -0.6 and the yaw at 60; unlike Trex,
        // super.onModelFinish is not called.
        setPosition(position.x, -0.6f, position.z);
        setYaw(60);
    }

    @Override
    public void focus(PerspectiveCamera camera) {
        camera.fieldOfView = 67;
        // tmpV is scratch, so characterDir itself is not scaled; the camera sits at position +
        // 2·characterDir, then 3 higher.
        camera.position.set(position).add(tmpV.set(characterDir).scl(2)).add(0, 3, 0);
        if (!StageGame.touchDraggeding)
            camera.direction.set(dir.set(characterDir).scl(-1).x, camera.direction.y, dir.z);
        camera.update();
    }

    /**
     * Scratch vectors shared by shoot, shootOne and focus; they hold meaningful values only right
     * after the call that filled them.
     */
    public final Vector3 p = new Vector3();
    public final Vector3 dir = new Vector3();

    @Override
    public void skillFire(int key, Skill skill, boolean effected) {
        // -100 is the skill added in initSkill; -101 goes to shootOne, and any other id does
        // nothing.
        if (skill.id == -100) {
            shoot(effected);
        } else if (skill.id == -101) {
            shootOne(effected);
        }
    }

    public void shoot(boolean effected) {
        // Spawn point is the tank's translation plus characterDir scaled by FixedMath with factor
        // -340, then 1.6 up; that same scaled dir becomes the missile's direction.
        transform.getTranslation(p);
        dir.set(characterDir);
        FixedMath.scl(dir, -340);
        FixedMath.add(p, dir);
        FixedMath.add(p, 0, 1.6f, 0);

        Missile bullet = Missile.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(p.x, p.y, p.z, yaw);
        bullet.camp = camp;
        // Damage grows by 6 per tank tech level: atk 24 at level 3 gives 42.
        bullet.atk = atk + team.tech.tankLevel * 6;
        bullet.effected = effected;
        bullet.aliveTime = 6;
        bullet.team = team;
        bullet.isMy = isMy;
        bullet.scanRound = scanRound;
        // From level 3 up the missile carries buffType 1, the value BuffType names DIZZY.
        if (team.tech.tankLevel > 2) {
            bullet.buffType = 1;
        }
        bullet.dir.set(dir);
        StageGame.baseTeam.add(bullet);
        // The missile is added whatever the flags; only the sound and smoke depend on effected and
        // inView.
        if (effected && inView) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            ParticleEffekseer pe = EffekUtil.get().smoke;
            pe.transform.setTranslation(p);
            pe.play();
        }
    }

    /**
     * Same as shoot, except buffType 1 is always set and a different sound is played at p rather
     * than at the tank's position.
     */
    public void shootOne(boolean effected) {
        transform.getTranslation(p);
        dir.set(characterDir);
        FixedMath.scl(dir, -340);
        FixedMath.add(p, dir);
        FixedMath.add(p, 0, 1.6f, 0);

        Missile bullet = Missile.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(p.x, p.y, p.z, yaw);
        bullet.camp = camp;
        bullet.atk = atk + team.tech.tankLevel * 6;
        bullet.effected = effected;
        bullet.aliveTime = 6;
        bullet.team = team;
        bullet.isMy = isMy;
        bullet.scanRound = scanRound;
        bullet.buffType = 1;
        bullet.dir.set(dir);
        StageGame.baseTeam.add(bullet);
        if (effected && inView) {
            VGame.game.playSound("audio/fire/5.ogg", p);
            ParticleEffekseer pe = EffekUtil.get().smoke;
            pe.transform.setTranslation(p);
            pe.play();
        }
    }

    @Override
    public void onDead(GameObject killer) {
        // Base death handling runs first; the sound and lightningStrike effect use the object's
        // own effected field, not a parameter.
        super.onDead(killer);
        if (effected) {
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position);
            ParticleEffekseer pe = EffekUtil.get().lightningStrike;
            pe.transform.setTranslation(position);
            pe.play();
        }
    }
}
