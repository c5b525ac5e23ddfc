/*
 * A half-scale tank with four skills, each tied by id to its own projectile: -100 a missile, -101
 * a laser, -102 a flame and -103 a bomber. initSkill registers them with cooldowns 40, 220, 360
 * and 1000, and skillFire dispatches by id. Every projectile's damage is the tank's atk plus a
 * per-shot bonus plus the attack from its equips. Sounds and particles play only when effected is
 * set.
 */
package com.zalvovan.viewz.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.BomerZ;
import com.zalvovan.viewz.models.bullet.FireZ;
import com.zalvovan.viewz.models.bullet.LaserZ;
import com.zalvovan.viewz.models.bullet.MissileZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class TankZ extends GameBlockZ {

	public TankZ(Model model, float x, float y, float z) {
		super(model, x, y, z, false);
		init();
	}

	protected void init() {
		scale(0.5f);
		shadowRadius = 3;
		attackRound=4;
		scanRound=4;
		hp=120;
		maxhp=120;
		speed=-20;
		adjustDegress = -60;
		initSkill();
	}
	
	private void initSkill() {
		SkillZ skillZ= SkillZ.obtain();
		skillZ.id=-100;
		skillZ.level=1;
		skillZ.cd=40;
		// beforeCd is 1 for all four skills, and only this first skill sets a level.
		skillZ.beforeCd=1;
		skills.add(skillZ);
		SkillZ skillZ1= SkillZ.obtain();
		skillZ1.id=-101;
		skillZ1.cd=220;
		skillZ1.beforeCd=1;
		skills.add(skillZ1);
		SkillZ skillZ2= SkillZ.obtain();
		skillZ2.id=-102;
		skillZ2.cd=360;
		skillZ2.beforeCd=1;
		skills.add(skillZ2);
		SkillZ skillZ3= SkillZ.obtain();
		skillZ3.id=-103;
		skillZ3.cd=1000;
		skillZ3.beforeCd=1;
		skills.add(skillZ3);
	}
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.6f, position.z);
		setYaw(60);
	}
	
	@Override
	public void skillFire(int frame,SkillZ skillZ){
		if(skillZ.id==-100){
			shoot();
		}else if(skillZ.id==-101){
			shootOne();
		}else if(skillZ.id==-102){
			shootTwo();
		}else if(skillZ.id==-103){
			shootThree();
		}
	}
	
	public void shoot(){
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		// The scaled vector moves the spawn point and also becomes the missile's dir. The laser
		// and flame shots build their spawn point the same way.
		FixedMath.scl(tmpDir, -340);
		FixedMath.add(tmpV, tmpDir);
		MissileZ bullet= MissileZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, 1f, tmpV.z,yaw);
		bullet.camp=camp;
		// With atk 10 and equipment attack 5, the missile deals 10 + 40 + 5 = 55. The laser and
		// flame add 50 instead, and the bomber adds 80.
		bullet.atk=atk+40+EquipHelper.getAttack(equips);
		bullet.effected=effected;
		bullet.aliveTime=4;
		bullet.speed=100;
		bullet.dir.set(tmpDir);
		StageGameZ.bullets.add(bullet);
		if(effected){
			VGame.game.playSound("audio/fire/5.ogg",bullet.position, isMy);
			ParticleEffekseer smoke= EffekUtilZ.get().smoke;
			smoke.transform.setTranslation(bullet.position);
			smoke.play();
			}
	}
	
	public void shootOne(){
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		FixedMath.scl(tmpDir, -340);
		FixedMath.add(tmpV, tmpDir);
		LaserZ bullet= LaserZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, 1f, tmpV.z,yaw);
		bullet.camp=camp;
		bullet.atk=atk+50+EquipHelper.getAttack(equips);
		bullet.effected=effected;
		bullet.aliveTime=6;
		bullet.speed=64;
		bullet.power=4;
		bullet.buffType=0;
		bullet.dir.set(tmpDir);
		StageGameZ.bullets.add(bullet);
		if(effected){
			VGame.game.playSound("audio/mech/laser.mp3",bullet.position, isMy);
			ParticleEffekseer laser = EffekUtilZ.get().laser;
			laser.transform.setTranslation(bullet.position);
			// The laser effect is turned to yaw+60, normalized through FixedMath, while the flame
			// effect below uses yaw+30.
			FixedMath.setYaw(laser.transform,FixedMath.norDegrees(yaw+60));
			laser.play();
			ParticleEffekseer eff = EffekUtilZ.get().laserHit;
			eff.transform.setTranslation(bullet.position);
			eff.play();
			}
	}
	
	public void shootTwo(){
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		FixedMath.scl(tmpDir, -340);
		FixedMath.add(tmpV, tmpDir);
		FireZ bullet= FireZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, 1f, tmpV.z,yaw);
		bullet.camp=camp;
		bullet.atk=atk+50+EquipHelper.getAttack(equips);
		bullet.effected=effected;
		bullet.aliveTime=10;
		bullet.speed=70;
		bullet.power=10;
		bullet.buffType=3;
		bullet.dir.set(tmpDir);
		StageGameZ.bullets.add(bullet);
		if(effected){
			VGame.game.playSound("audio/fire/fire.mp3",bullet.position, isMy);
			ParticleEffekseer fire = EffekUtilZ.get().laserFire;
			fire.transform.setTranslation(bullet.position);
			FixedMath.setYaw(fire.transform, FixedMath.norDegrees(yaw+30));
			fire.play();
			}
	}
	
	public void shootThree(){
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		// Unlike the other shots, the scaled direction is not added to tmpV. The bomber therefore
		// spawns over the tank itself at height 8, with its yaw turned by 60 and aoe enabled.
		FixedMath.scl(tmpDir, -340);
		BomerZ bullet= BomerZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, 8f, tmpV.z,norDegrees(yaw+60));
		bullet.camp=camp;
		bullet.atk=atk+80+EquipHelper.getAttack(equips);
		bullet.effected=effected;
		bullet.aliveTime=16;
		bullet.speed=45;
		bullet.aoe=true;
		bullet.power=10;
		bullet.buffType=1;
		bullet.dir.set(tmpDir);
		StageGameZ.bullets.add(bullet);
		if(effected){
			VGame.game.playSound("audio/tank/fly.mp3",bullet.position, isMy);
			}
	}
	
	
	@Override
	public void onDead() {
		// The base death handling runs first, then the explosion sound and lightning effect play
		// when effects are on.
		super.onDead();
		if(effected){
		VGame.game.playSound("audio/explode/tankdistroy.mp3",position, isMy);
		ParticleEffekseer eff = EffekUtilZ.get().lightningStrike;
		eff.transform.setTranslation(position);
		eff.play();
		}
		
	}
	

	
}
