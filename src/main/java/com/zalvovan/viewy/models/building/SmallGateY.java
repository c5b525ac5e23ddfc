/*
 * A small gate building that stays in place and, when it dies, fires an upward falling-down
 * projectile. With effects on, its death also plays a drop sound and lightning effect. Each fixed
 * tick only records the effects flag and checks buffs. Revive clears the yaw, pitch and roll,
 * including the roll that onDeading set while it was dying.
 */
package com.zalvovan.viewy.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.FallingDownY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class SmallGateY extends GameBlockY {

    public SmallGateY(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        // scale
        this.scale(0.6f);
        this.isBuilding = true;
        this.mass = 10000;
    }

    @Override
    public void onModelFinish() {
        // Moved to y = -2 once its model finishes, lower than the house objects at -0.5.
        setPosition(position.x, -2.0f, position.z);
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
    public void onDeading() {
        super.onDeading();
        // Roll follows deadCount only for values below 30, so the tilt stops growing once
        // deadCount reaches 30.
        if (deadCount < 30) {
            setRoll(deadCount);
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
        // Unlike GateY's sideways shot, this one goes straight up along +y, carries 600 atk and
        // sets buffType 1.
        bullet.dir.set(0, 1, 0);
        bullet.buffType = 1;
        StageGameY.bullets.add(bullet);
        if (effected) {
            ParticleEffekseer eff = EffekUtilY.get().smoke;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }
}
