/*
 * Destructible palm tree block that fires a FallingDownY bullet from its own position when it
 * dies, and tilts its model during the death count. Its fixed update only records the effects flag
 * and processes buffs. Revive zeroes yaw, pitch and roll to undo the tilt. With effects on, death
 * also plays a drop sound and moves the smoke effect to the tree.
 */
package com.zalvovan.viewy.models.natural;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.FallingDownY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class TreePalmY extends GameBlockY {

	/**
	 * deadCount value seen at the last tilt, so each value rotates the model once however often
	 * render runs.
	 */
	private int lastDeadCount;

	public TreePalmY(Model model, float x, float y, float z) {
		super(model, x, y, z, false);
		init();
	}

	protected void init() {
		scale(2);
		isBuilding = true;
		this.mass = 2000;
		reviveMax = 500;
	}

	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.5f, position.z);
	}

	@Override
	public void fixedUpdate(int interval, byte frame, boolean effected) {
		this.effected = effected;
		checkBuff(interval);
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
		if (effected)
			VGame.game.playSound("audio/treedrop.mp3", position, false);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float dt) {
		super.render(modelBatch, environment, dt);
		// Example: as deadCount steps from 1 to 14, each new value adds a 6 degree turn about x,
		// up to 84 degrees in all.
		if (deadCount > 0 && deadCount < 15 && lastDeadCount != deadCount) {
			transform.rotate(1, 0, 0, 6);
			lastDeadCount = deadCount;
		}
	}

	private void shoot() {
		FallingDownY b = FallingDownY.obtain();
		b.owner = this;
		b.setPosition(position.x, position.y, position.z);
		b.camp = camp;
		b.atk = 100;
		b.effected = effected;
		b.aliveTime = 18;
		b.speed = 38;
		b.power = 30;
		b.force = 100;
		b.hitmax = 10;
		// characterDir is passed through FixedMath.rot with the tree transform before its value
		// becomes the bullet direction. The bullet's push force here is 100.
		FixedMath.rot(characterDir, transform);
		b.dir.set(characterDir);
		StageGameY.bullets.add(b);
		if (effected) {
			ParticleEffekseer smoke = EffekUtilY.get().smoke;
			smoke.transform.setTranslation(position);
			smoke.play();
		}
	}
}
