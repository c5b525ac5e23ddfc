/*
 * A unit with one basic attack skill, built on GameBlockT. The constructor calls init, which sets
 * level of detail 0, speed 18 and scan range 3, enters idle and registers one skill with id -100.
 * While the unit is alive, render swaps between a looping walk clip and idle based on angle. When
 * the skill fires, shoot puts one short-lived SparkT into the shared StageGameT.bullets list. The
 * SparkT carries this unit's camp, facing and atk plus 10.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.SparkT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class LowT extends GameBlockT {

	public LowT(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		init();
	}

	protected void init() {
		initLodLevel();
		speed =  18;
		scanRound = 3;
		onIdle();
		initSkill();
	}

	@Override
	public void onModelFinish() {
		// Only the height is forced to -0.4; the current x and z stay as they are.
		setPosition(position.x, -0.4f, position.z);// 调整坐标
	}

	private void initSkill() {
		SkillZ skill = SkillZ.obtain();
		skill.id = -100;
		skill.level = 1;
		skill.cd = 20;
		skill.beforeCd = 10;
		skills.add(skill);
	}

	public void initLodLevel() {
		setLodLevel(0);
	}

	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		super.render(modelBatch, environment, delta);
		if (alive) {
			if (angle >= 0 && angle <= 120) {// 0~120 向前 -120 ~0 向后
				if (status != 2 && status != 4) {
					// A loop count of -1 repeats the walk clip. Setting status 2 stops later
					// frames from restarting the clip every render.
					animationController.animate("sm|walk", -1, 2f, null, 0.2f);
					status = 2;
				}
			} else if (angle == 121) {// 脱离战斗
				// Idle never overrides status 4, so whatever set that status keeps control of the
				// animation.
				if(status != 1 && status != 4){
					onIdle();
				}
			}
		}
	}

	@Override
	public void onIdle() {
		// The unbraced guard covers only the animation call, so status becomes 1 even when
		// effected is false.
		if(effected)
		animationController.animate("sm|idle", 1, 1f, null, 0.2f);
		status = 1;
	}

	@Override
	public void skillStart(SkillZ skill, boolean reLaunched) {
		animationController.animate("sm|attack", 1, 1f, null, 0.2f);
	}

	@Override
	public void skillFire(int type, SkillZ skill) {
		shoot();
	}

	public void shoot() {
		SparkT bullet = SparkT.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		// Damage is a flat 10 above atk; for example, atk 15 gives a bullet atk of 25.
		bullet.atk = atk + 10;
		bullet.effected = effected;
		bullet.dir.set(characterDir);
		bullet.aliveTime = 2;
		StageGameT.bullets.add(bullet);
	}

	@Override
	public void onDead() {
		if(effected){
			// Without effects there is no clip or sound, and the unit is simply hidden.
			animationController.setAnimation("sm|die", 1, 0.8f, null);
			VGame.game.playSound("audio/low/death.mp3", position, isMy);
		}else{
			visible = false;
		}
	}
	
}
