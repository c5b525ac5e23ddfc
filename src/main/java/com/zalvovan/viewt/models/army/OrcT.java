/*
 * A unit with four skills that skillFire picks by id. Skill -100 launches an AroundT scaled by
 * level, -101 and -102 fire area SparkT bullets with different buff types, and -103 fans four
 * PushNoneT bullets to both sides. init sets hp, ranges and speed, enters idle and registers the
 * skills in that order. skillStart animates and plays the attack sound only on a relaunch. Bullets
 * go into StageGameT.bullets, and particle effects play only when effected is set. A dying unit of
 * type 1 also asks the game stage for a reward.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AroundT;
import com.zalvovan.viewt.models.bullet.PushNoneT;
import com.zalvovan.viewt.models.bullet.SparkT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class OrcT extends GameBlockT {

	public OrcT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		init();
	}

	protected void init() {
		shadowRadius = 2f;
		hp = 200;
		maxhp = 200;
		scanRound = 4;
		attackRound = 2;
		speed = 26;
		onIdle();
		initSkill();
	}

	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.4f, position.z);// 调整坐标
	}

	private void initSkill() {
		SkillZ skill = SkillZ.obtain();
		skill.id = -100;
		skill.level = 1;
		skill.cd = 30;
		skill.beforeCd=10;
		skills.add(skill);
		
		skill = SkillZ.obtain();
		skill.id = -101;
		skill.cd = 300;
		skill.beforeCd=10;
		skills.add(skill);
		
		skill = SkillZ.obtain();
		skill.id = -102;
		skill.cd = 400;
		skill.beforeCd=10;
		skills.add(skill);
		
		skill = SkillZ.obtain();
		skill.id = -103;
		skill.cd = 1000;
		skill.beforeCd=10;
		skills.add(skill);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		super.render(modelBatch, environment, delta);
		if (alive) {
			if (angle >= 0 && angle <= 120) {// 0~120 向前 -120 ~0 向后
				if (status != 2 && status != 4) {
					// A positive backCount plays the walk clip reversed at speed -1. Status 2
					// stops the clip from restarting every frame.
					animationController.animate("armaorc|walk", -1, backCount > 0 ? -1f : 1f, null, 0.2f);
					status = 2;
				}
			} else if (angle == 121) {// 脱离战斗
				if (status != 1 && status != 4) {
					onIdle();
				}
			}
		}
	}

	@Override
	public void onIdle() {
		// The unbraced guard covers only the animation, so status becomes 1 even without effects.
		if(effected)
		animationController.animate("armaorc|wait", 1, 2f, null, 0.2f);
		status = 1;
	}

	@Override
	public void skillStart(SkillZ skill, boolean reLaunched) {
		// A first launch does nothing here; only a relaunch plays the attack clip and sound.
		if(reLaunched){
			animationController.animate("armaorc|attack", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/orc/attack.mp3", position, isMy);
		}
	}

	@Override
	public void skillFire(int type, SkillZ skill) {
		if(skill.id==-100){
			shoot();
		}else if(skill.id==-101){
			shootOne();
		}else if(skill.id==-102){
			shootTwo();
		}else if(skill.id==-103){
			shootThree();
		}
	}

	public void shoot() {
		AroundT bullet = AroundT.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		// Damage is atk + 20 + equipment attack + 5 per chaperId; for example, atk 30, equipment 0
		// and chaperId 2 give 60.
		bullet.atk = atk + 20 + EquipHelper.getAttack(equips) + chaperId * 5;
		bullet.effected = effected;
		bullet.dir.set(characterDir);
		// Both lifetime and power follow level: level 3 gives aliveTime 12 and power 3, and level
		// 0 gives 0 for both.
		bullet.aliveTime = level*4;
		bullet.power = level;
		StageGameT.bullets.add(bullet);
		
		if(effected){
			ParticleEffekseer p = EffekUtilT.get().magicMeteo;
			p.transform.setTranslation(bullet.position); // 设置位置
			p.play();
		}
	}
	
	public void shootOne() {
		SparkT bullet = SparkT.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		bullet.atk = atk + 50 + EquipHelper.getAttack(equips);
		bullet.effected = effected;
		bullet.aliveTime = 4;
		// This is an area bullet with force 200 and buffType 0. shootTwo differs by using buffType
		// 1, no force and a smaller damage bonus.
		bullet.aoe = true;
		bullet.dir.set(characterDir);
		bullet.force = 200;
		bullet.buffType = 0;
		StageGameT.bullets.add(bullet);
		
		if(effected){
			ParticleEffekseer p = EffekUtilT.get().around;
			p.transform.setTranslation(bullet.position); // 设置位置
			p.play();
		}
	}
	
	public void shootTwo() {
		SparkT bullet = SparkT.obtain();
		bullet.owner = this;
		bullet.setPosition(position.x, position.y, position.z);
		bullet.camp = camp;
		bullet.atk = atk + 5 + EquipHelper.getAttack(equips) + chaperId * 5;
		bullet.effected = effected;
		bullet.aliveTime = 4;
		bullet.aoe = true;
		bullet.dir.set(characterDir);
		bullet.buffType = 1;
		StageGameT.bullets.add(bullet);
		
		if(effected){
			ParticleEffekseer p = EffekUtilT.get().aroundb;
			p.transform.setTranslation(bullet.position); // 设置位置
			p.play();
		}
	}
	
	public void shootThree(){
		// A fixed count of 2 gives four push bullets, two on each side.
		createSomePushNone(2);
		
		if(effected){
			ParticleEffekseer p = EffekUtilT.get().push;
			p.transform.setTranslation(position); // 设置位置
			// Turns the effect to the unit's yaw so it faces the same way as the unit.
			FixedMath.setYaw(p.transform, yaw);
			p.play();
		}
	}
	
	/**
	 * Unlike MechT.createMissile, level has no cap here. Each step adds one bullet at yaw-30 and
	 * one at yaw+30, i fixed-point units further out. All of them sit at the unit's height and
	 * move along characterDir.
	 */
	public void createSomePushNone(int level) {
		for (int i = 1; i <= level; i++) {
			int left = FixedMath.norDegrees(yaw - 30);
			float x = FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[left] * i);
			float z = FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[left] * i);
			PushNoneT bullet = createPushNone(x, position.y, z);
			StageGameT.bullets.add(bullet);

			int right = FixedMath.norDegrees(yaw + 30);
			x = FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[right] * i);
			z = FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[right] * i);
			bullet = createPushNone(x, position.y, z);
			StageGameT.bullets.add(bullet);
		}
	}
	
	private PushNoneT createPushNone(float x, float y, float z){
		PushNoneT bullet = PushNoneT.obtain();
		bullet.owner = this;
		bullet.setPosition(x, y, z);
		bullet.camp = camp;
		bullet.atk = atk + 5 + EquipHelper.getAttack(equips) + chaperId * 5;
		bullet.effected = effected;
		bullet.aliveTime = 20;
		bullet.speed = 200;
		bullet.power = 40;
		bullet.hitmax = 20;
		bullet.force = 100;
		bullet.dir.set(characterDir);
		bullet.buffType = 2;
		return bullet;
	}
	

	@Override
	public void onDead() {
		if(effected){
			animationController.animate("armaorc|die", 1, 0.8f, null, 0.2f);
			VGame.game.playSound("audio/orc/death.mp3", position, isMy);
		}else{
			visible = false;
		}
		// The reward is created whether or not effects are on, after the death clip or hiding.
		if (type == 1) {
			StageGameT game = VGame.game.getStage(StageGameT.class);
			game.createReward(i, j, 1);
		}
	}

	
}
