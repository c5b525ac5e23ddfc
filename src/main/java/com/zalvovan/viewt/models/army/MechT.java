/*
 * A unit with four skills that skillStart and skillFire pick by id. Skill -100 fires pairs of side
 * missiles, -101 leaps forward, -102 fires a ring of eight missiles and -103 fires eight lasers.
 * init scales the model, sets hp, ranges and speed, enters idle and registers the skills in that
 * order. skillStart picks an animation and sound for each id, while skillFire carries out the
 * effect. Every projectile comes from one of the private create helpers and is appended to
 * StageGameT.bullets; particle effects play only when effected is set.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.ExocetT;
import com.zalvovan.viewt.models.bullet.LaserNoneT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class MechT extends GameBlockT {

	public MechT(Model model, float x, float y, float z) {
		super(model, x, y, z);
		init();
	}

	protected void init() {
		scale(0.4f);
		shadowRadius = 3f;
		checkHitwall = false;
		hp = 100;
		maxhp = 100;
		attackRound = 3;
		scanRound = 3;
		speed = 24;
		onIdle();
		initSkill();
	}

	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.5f, position.z);// 调整坐标
	}

	private void initSkill() {
		SkillZ skill = SkillZ.obtain();
		skill.id = -100;
		skill.level = 1;
		skill.cd = 30;
		skill.beforeCd =15;
		skills.add(skill);
		
		skill = SkillZ.obtain();
		skill.id = -101;
		skill.cd =160;
		// The jump is the only skill here with isShoot cleared, and it also leaves level at its
		// default.
		skill.isShoot = false;
		skill.beforeCd = 12;
		skills.add(skill);
		
		skill = SkillZ.obtain();
		skill.id = -102;
		skill.cd = 300;
		skill.beforeCd = 15;
		skills.add(skill);
		
		skill = SkillZ.obtain();
		skill.id = -103;
		skill.cd =1000;
		skill.beforeCd = 15;
		skills.add(skill);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		super.render(modelBatch, environment, delta);
		if (alive) {
			if (angle >= 0 && angle <= 120) {// 0~120 向前 -120 ~0 向后
				if (status != 2 && status != 4) {
					// A positive backCount plays the walk clip at speed -1, which runs it in
					// reverse.
					animationController.animate("Armature|Walk2", -1, backCount > 0 ? -1f : 1f, null, 0.2f);
					status = 2;
				}
			} else if (angle == 121) {// 脱离战斗
				if(status != 1 && status != 4){
					onIdle();
				}
			}
		}
	}

	@Override
	public void onIdle() {
		// The status change sits inside the effected guard, so without effects status is left
		// unchanged. Checking status 1 stops Stand from being restarted on every call.
		if(effected)
		if(status != 1){
			animationController.animate("Stand", 1, 1f, null, 0.2f);
			status = 1;
		}
	}

	@Override
	public void skillStart(SkillZ skill, boolean reLaunched) {
		// This unbraced guard covers the whole if-else chain, so no start animation or sound plays
		// unless reLaunched is true.
		if(reLaunched)
		if(skill.id == -100){
			animationController.animate("Armature|Reload", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/mech/attack.mp3", position);
		} else if(skill.id == -101){
			animationController.animate("Armature|Jump_forw", 1, 0.8f, null, 0.2f);
			VGame.game.playSound("audio/mech/attack1.mp3", position);
		} else if(skill.id == -102){
			animationController.animate("Armature|Twist", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/mech/attack2.mp3", position);
		}else if(skill.id == -103){ //加强版
			animationController.animate("Armature|Twist", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/mech/attack2.mp3", position);
		}
	}

	@Override
	public void skillFire(int type, SkillZ skill) {
		if(skill.id == -100){
			shoot();
		} else if(skill.id == -101){
			jump();
		} else if(skill.id == -102){
			shootTwo();
		}else if(skill.id == -103){
			shootThree();
		}
	}
	
	public void jump(){
		// Moves the unit 800 along characterDir, its current facing.
		move(characterDir, 800);
	}
	
	public void shoot(){
		// Passes the unit's own level field, which createMissile caps at 2.
		createMissile(level);
	}

	/**
	 * The level parameter hides the field and is capped at 2, so level 1 gives two missiles and
	 * any level of 2 or more gives four. For each step i, one missile spawns at yaw-30 and one at
	 * yaw+30. Each is offset from the unit by i times the fixed-point cosine and sine of its
	 * angle, at height 3.
	 */
	public void createMissile(int level) {
		if (level > 2) 
			level = 2;
		for (int i = 1; i <= level; i++) {
			int left = FixedMath.norDegrees(yaw - 30);
			ExocetT bullet = createMissileX(
					FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[left] * i), 3f,
					FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[left] * i), yaw);
			// Both missiles of a pair fly along characterDir, whichever side they spawned on.
			bullet.dir.set(characterDir);
			StageGameT.bullets.add(bullet);

			int right = FixedMath.norDegrees(yaw + 30);
			bullet = createMissileX(FixedMath.toFloat(FixedMath.toInt(position.x) + FixedMath.COS[right] * i), 3f,
					FixedMath.toFloat(FixedMath.toInt(position.z) + FixedMath.SIN[right] * i), yaw);
			bullet.dir.set(characterDir);
			StageGameT.bullets.add(bullet);
		}
	}

	
	public void shootTwo(){
		// tmpV receives the current world translation, and every missile in the ring spawns there
		// at height 3.
		transform.getTranslation(tmpV);
		// The yaw arguments step by 15 from 0 to 105, and createMissileOne adds 30 to make 30 to
		// 135. Each dir is set by hand to one of eight fixed directions around the circle,
		// whatever way the unit faces.
		ExocetT bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 0);
		bullet.dir.set(0f, 0f,1f);
		StageGameT.bullets.add(bullet);
		// The first missile is kept so the smoke effect can be placed at its position.
		ExocetT first = bullet;
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 15);
		bullet.dir.set(0.5f, 0f,0.5f);
		StageGameT.bullets.add(bullet);
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 30);
		bullet.dir.set(1f, 0f,0f);
		StageGameT.bullets.add(bullet);
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 45);
		bullet.dir.set(0.5f, 0f,-0.5f);
		StageGameT.bullets.add(bullet);
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 60);
		bullet.dir.set(0f, 0f,-1f);
		StageGameT.bullets.add(bullet);
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 75);
		bullet.dir.set(-0.5f, 0f,-0.5f);
		StageGameT.bullets.add(bullet);
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 90);
		bullet.dir.set(-1f, 0f,0f);
		StageGameT.bullets.add(bullet);
		
		bullet = createMissileOne(tmpV.x, 3f, tmpV.z, 105);
		bullet.dir.set(-0.5f, 0f,0.5f);
		StageGameT.bullets.add(bullet);
		
		if(effected){
			ParticleEffekseer p = EffekUtilT.get().smoke;
			p.transform.setTranslation(first.position); // 设置位置
			p.play();
			VGame.game.playSound("audio/mech/laser.mp3", position);
		}
	}
	
	public void shootThree(){
		// Spawns at the same point and in the same eight directions as shootTwo, but with
		// LaserNoneT bullets.
		transform.getTranslation(tmpV);
		LaserNoneT bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 0);
		bullet.dir.set(0f, 0f,1f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 15);
		bullet.dir.set(0.5f, 0f,0.5f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 30);
		bullet.dir.set(1f, 0f,0f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 45);
		bullet.dir.set(0.5f, 0f,-0.5f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 60);
		bullet.dir.set(0f, 0f,-1f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 75);
		bullet.dir.set(-0.5f, 0f,-0.5f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 90);
		bullet.dir.set(-1f, 0f,0f);
		StageGameT.bullets.add(bullet);
		
		bullet = createLaserNone(tmpV.x, 3f, tmpV.z, 105);
		bullet.dir.set(-0.5f, 0f,0.5f);
		StageGameT.bullets.add(bullet);
		
		if(effected){
			ParticleEffekseer p = EffekUtilT.get().laserAll;
			// This effect sits above the unit at height 6 instead of at a bullet.
			p.transform.setTranslation(position.x, 6f, position.z); // 设置位置
			p.play();
			VGame.game.playSound("audio/mech/laser.mp3", position);
		}
	}
	

	private ExocetT createMissileOne(float x, float y, float z, int yaw){
		ExocetT bullet = ExocetT.obtain();
		bullet.owner = this;
		bullet.setPositionAndYaw(x, y, z, FixedMath.norDegrees(yaw + 30));
		bullet.camp = camp;
		// Ring missiles add 80 plus the equipment attack; for example, atk 20 with equipment 10
		// gives 110. They also live longer than the paired missiles and carry force 200.
		bullet.atk = atk + 80 + EquipHelper.getAttack(equips);
		bullet.effected = effected;
		bullet.aliveTime = 12;
		bullet.speed = 128;
		bullet.force = 200;
		return bullet;
	}
	
	private LaserNoneT createLaserNone(float x, float y, float z, int yaw){
		LaserNoneT bullet = LaserNoneT.obtain();
		bullet.owner = this;
		bullet.setPosition(x, y, z);
		bullet.camp = camp;
		// Lasers add 180 plus the equipment attack, the largest bonus of the three helpers.
		bullet.atk = atk + 180 + EquipHelper.getAttack(equips);
		bullet.effected = effected;
		bullet.aliveTime = 12;
		bullet.speed = 200; 
		bullet.power = 8;
		bullet.buffType = 3;
		return bullet;
	}
	
	private ExocetT createMissileX(float x, float y, float z, int yaw) {
		ExocetT bullet = ExocetT.obtain();
		bullet.owner = this;
		bullet.setPositionAndYaw(x, y, z, FixedMath.norDegrees(yaw + 30));
		bullet.camp = camp;
		// Damage also grows by 20 per chaperId. For example, atk 10, equipment 0 and chaperId 3
		// give 10+20+0+60 = 90.
		bullet.atk = atk + 20 + EquipHelper.getAttack(equips) + chaperId * 20;
		bullet.effected = effected;
		bullet.aliveTime = 10;
		bullet.speed = 128;
		if(isGod)
			bullet.atk = 5000; 
		return bullet;
	}

	@Override
	public void onDead() {
		// The base death handling runs first, and only then the explosion sound and lightning
		// effect.
		super.onDead();
		if(effected){
			VGame.game.playSound("audio/explode/tankdistroy.mp3", position, isMy);
			
			ParticleEffekseer p = EffekUtilT.get().lightningStrike;
			p.transform.setTranslation(position);
			p.play();
		}
	}
	

}
