/*
 * Defines the Trex unit: init sets its stats and one skill with id -100, skillStart plays the
 * attack animation and sound, and skillFire spawns a BulletFlam through shoot or foot. render
 * picks the walk or idle animation from angle and records the current one in status (1 idle, 2
 * walk), so an animation is restarted only when the state changes. shoot and foot share firePos
 * and dir, and focus reads status to decide whether to turn the camera.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.BulletFlam;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

public class Trex extends GameBlock {

    public Trex(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        init();
    }

    protected void init() {
        shadowRadius = 3;
        hp = 256;
        maxhp = 256;
        atk = 16;
        attackRound = 2;
        scanRound = 3;
        killedGold = 10;
        // onIdle is called inside init, so animationController must already be set up by the base
        // constructor.
        onIdle();
        initSkill();
    }

    private void initSkill() {
        Skill skill = Skill.obtain();
        skill.id = -100;
        skill.cd = 80;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        // angle from 0 to 120 inclusive counts as walking: 45 starts the walk, 130 falls back to
        // idle.
        if (angle >= 0 && angle <= 120) {
            if (status != 2) {
                // libGDX AnimationController: loop count -1 repeats forever, at speed 0.5 with a
                // 0.2 blend.
                animationController.animate("trex|walk", -1, 0.5f, null, 0.2f);
                status = 2;
            }
        } else {
            // Status 4 is left alone so that state is not cut short by idle.
            if (status != 1 && status != 4)
                onIdle();
        }
    }

    @Override
    public void onIdle() {
        // The guard stops idle from restarting every frame; loop count 1 plays it once.
        if (status != 1) {
            animationController.animate("trex|idle", 1, 1f, null, 0.2f);
            status = 1;
        }
    }

    @Override
    public void skillStart(Skill skill, boolean effected) {
        // Animation and sound only when effected; isMy is passed through to playSound.
        if (effected) {
            animationController.animate("trex|attack", 1, 0.5f, null, 0.2f);
            VGame.game.playSound("audio/fire/tiger.mp3", position, isMy);
        }
    }

    @Override
    public void skillFire(int key, Skill skill, boolean effected) {
        // -101 goes to foot; any other id does nothing.
        if (skill.id == -100) {
            shoot(effected);
        } else if (skill.id == -101) {
            foot(effected);
        }
    }

    public final Vector3 firePos = new Vector3();
    public final Vector3 dir = new Vector3();

    /**
     * Fire point is the translation plus only the x and z of characterDir scaled by 400 through
     * FixedMath, raised by 4 (2 + 2).
     */
    private void shoot(boolean effected) {
        transform.getTranslation(firePos);
        dir.set(characterDir);
        FixedMath.scl(dir, 400);
        FixedMath.add(firePos, dir.x, 2 + 2, dir.z);
        BulletFlam bullet = BulletFlam.obtain();
        bullet.owner = this;
        bullet.setPosition(firePos.x, firePos.y, firePos.z);
        bullet.camp = camp;
        // Damage grows by 6 per trex tech level: atk 16 at level 2 gives 28.
        bullet.atk = atk + team.tech.trexLevel * 6;
        bullet.startAliveTime = 5;
        bullet.hitmax = 5;
        bullet.effected = effected;
        bullet.aliveTime = 6;
        bullet.team = team;
        bullet.isMy = isMy;
        bullet.scanRound = scanRound;
        bullet.speed = 60;
        bullet.count = 0;
        if (team.tech.trexLevel > 2) {
            bullet.buffType = 1;
        }
        // dir is reset, so the scaled value used for the fire point is dropped; the flame's
        // direction is characterDir lowered by 0.5 on y.
        dir.set(characterDir);
        FixedMath.add(dir, 0, -0.5f, 0);
        bullet.dir.set(dir);
        StageGame.baseTeam.add(bullet);
    }

    /**
     * Like shoot, but the whole scaled dir (y too) is added, type 1 is set, startAliveTime is 4
     * and buffType 1 is always given.
     */
    public void foot(boolean effected) {
        transform.getTranslation(firePos);
        dir.set(characterDir);
        FixedMath.scl(dir, 300);
        FixedMath.add(firePos, dir);

        BulletFlam bullet = BulletFlam.obtain();
        bullet.owner = this;
        bullet.type = 1;
        bullet.setPosition(firePos.x, firePos.y, firePos.z);
        bullet.camp = camp;
        bullet.atk = atk + team.tech.trexLevel * 6;
        bullet.startAliveTime = 4;
        bullet.hitmax = 5;
        bullet.effected = effected;
        bullet.aliveTime = 6;
        bullet.team = team;
        bullet.isMy = isMy;
        bullet.scanRound = scanRound;
        bullet.speed = 60;
        bullet.count = 0;

        bullet.buffType = 1;

        dir.set(characterDir);
        FixedMath.add(dir, 0, -0.5f, 0);
        bullet.dir.set(dir);
        StageGame.baseTeam.add(bullet);
    }

    @Override
    public void focus(PerspectiveCamera camera) {
        camera.fieldOfView = 67;
        // Camera sits at position − 2·characterDir, the opposite side from Tank, then 3 higher.
        camera.position.set(position).add(tmpV.set(characterDir).scl(-2)).add(0, 3, 0);
        // The view is turned only while walking (status 2) and while the player is not dragging.
        if (status == 2) {
            if (!StageGame.touchDraggeding)
                camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
        }
        camera.update();
    }
}
