/*
 * A half-scale soldier that fires uzi rounds through one skill (id -100, cd 20, beforeCd 10). When
 * that skill fires, skillFire calls shoot. While the soldier is alive, render picks the animation
 * from the angle field. status keeps the attack and idle animations from restarting every frame.
 */
package com.zalvovan.viewz.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.AmmoUziZ;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class SoldierZ extends GameBlockZ {

	public SoldierZ(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		scale(0.5f);
		init();
	}

	protected void init() {
		scanRound=2;
		attackRound = 2;
		onIdle();
		speed = -24;
		adjustDegress = -60;
		initSkill();
	}
	

	private void initSkill() {
		SkillZ skillZ= SkillZ.obtain();
		skillZ.id=-100;
		skillZ.level=1;
		skillZ.cd=20;
		skillZ.beforeCd=10;
		skills.add(skillZ);
	}

	@Override
	public void onModelFinish() {
		setPosition(position.x, 1.8f, position.z);
		setYaw(60);
	}


	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if(alive){
		// Angles from 0 to 120 start the attack animation looping endlessly (loop count -1) at 0.8
		// speed. This happens only when no action animation is playing and the soldier is neither
		// attacking nor dead.
		if(angle>=0&&angle<=120){
			// status 2: attacking, 4: dead
			if(status!=2&&status!=4&&!animationController.inAction){
				animationController.animate("Armature|ArmatureAction", -1, 0.8f, null, 0.2f);
				status = 2;
			}
		}else if(angle==121){
			// status 1: idle
			if(status!=1&&status!=4)
			onIdle();
		}
		
		}
	}
	
	@Override
	public void skillFire(int frame,SkillZ skillZ){
		if(skillZ.id==-100){
			shoot();
		}else if(skillZ.id==-101){
			shoot();
		}
	}
	
	public void shoot(){
		transform.getTranslation(tmpV);
		tmpDir.set(characterDir);
		// The spawn point is offset by characterDir scaled by -160. That same scaled vector, not
		// characterDir itself, becomes the bullet's dir below.
		FixedMath.scl(tmpDir, -160);
		FixedMath.add(tmpV, tmpDir);
		// The spawn height is pinned at 1.6 whatever the soldier's own y is.
		tmpV.y=1.6f;
		AmmoUziZ bullet= AmmoUziZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
		bullet.camp=camp;
		bullet.atk=4;
		bullet.effected=effected;
		bullet.aliveTime=12;
		bullet.speed=120;
		bullet.dir.set(tmpDir);
		StageGameZ.bullets.add(bullet);
		if(effected){
			VGame.game.playSound("audio/fire/handgun.mp3", bullet.position, isMy);
			ParticleEffekseer hit_eff = EffekUtilZ.get().hit_eff;
			// tmpV is reused here: the flash sits a quarter of characterDir away from the bullet
			// and 1.8 above it.
			tmpV.set(bullet.position).add(characterDir.x/4, 1.8f, characterDir.z/4);
			hit_eff.transform.setTranslation(tmpV);
			hit_eff.play();
			}
	}

	@Override
	public void onIdle() {
		// Without effects the animation is skipped, but status still becomes 1, so render's checks
		// stay consistent.
		if(effected){
		animationController.animate("Armature|ArmatureAction", 1, 1, null, 0.2f);
		}
		status = 1;
	}


	
	
}
