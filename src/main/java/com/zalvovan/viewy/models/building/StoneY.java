/*
 * A tall stone building, scaled 4× in y, that fires a falling-down projectile along its
 * characterDir when it dies. With effects on, its death also plays a drop sound plus lightning and
 * smoke effects. While dead, render tips the model around the x axis, and revive clears yaw, pitch
 * and roll. Visibility tests a sphere of radius 5 at its position against the camera frustum.
 */
package com.zalvovan.viewy.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.FallingDownY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class StoneY extends GameBlockY {
    public static final String[] parentNodeIds = {"towerBase"};
    /**
     * Last deadCount at which render rotated, so each deadCount value adds one rotation step.
     */
    private int scnt;

    public StoneY(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        this.scale(1f, 4f, 1f);
        this.isBuilding = true;
        this.mass = 10000;
        this.maxhp = this.hp = 1000;
        this.reviveMax = 1000;
    }

    @Override
    public void fixedUpdate(int time, byte frame, boolean effected) {
        this.effected = effected;
        checkBuff(time);
    }

    @Override
    public void revive() {
        super.revive();
        setYaw(0);
        setPitch(0);
        setRoll(0);
    }

    @Override
    public void onDead() {
        shoot();
        if (effected) {
            VGame.game.playSound("audio/builddrop.mp3", position, false);
            ParticleEffekseer eff = EffekUtilY.get().lightningStrike;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        // Rotates 2 degrees for each new deadCount from 1 to 44, so a full fall totals 44 × 2 = 88
        // degrees.
        if (deadCount > 0 && deadCount < 45 && scnt != deadCount) {
            this.transform.rotate(1, 0, 0, 2f);
            scnt = deadCount;
        }
    }

    private void shoot() {
        FallingDownY bullet = FallingDownY.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = 600;
        bullet.effected = this.effected;
        bullet.aliveTime = 50;
        bullet.speed = 38;
        bullet.power = 30;
        bullet.force = 100;
        bullet.hitmax = 10;
        FixedMath.rot(this.characterDir, this.transform);
        // Unlike the gates, the shot travels along characterDir, read after FixedMath.rot has been
        // called with it and the transform.
        bullet.dir.set(this.characterDir);
        StageGameY.bullets.add(bullet);
        if (effected) {
            ParticleEffekseer eff = EffekUtilY.get().smoke;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    @Override
    public boolean isVisible(Camera camera) {
        return camera.frustum.sphereInFrustum(position, 5f);
    }
}
