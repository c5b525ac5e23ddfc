/*
 * A static tower scaled 4x with 2000 hp that aims at nearby enemies and fires 5000-damage arrows.
 * fixedUpdate ticks buffs and skill cooldowns every frame but scans only on frames divisible by
 * 10. scanx looks around grid cell i, j within attackRound. onAction then turns yaw and
 * characterDir toward the target and stores a ready skill id in key, which later leads to
 * skillFire. After death, onDeading sinks the model until it is hidden.
 */
package com.zalvovan.viewz.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.ArrowZ;
import com.zalvovan.viewz.stages.StageGameZ;
import com.zalvovan.viewz.utils.AoiCheckZ;

import var3d.net.center.VGame;

public class SuperTower extends GameBlockZ {

	public SuperTower(Model model, float x, float y, float z) {
		super(model, x, y, z, false);
		type=3;
		init();
	}

	public void init(){
		scale(4f);
		shadowRadius = 3;
		attackRound=2;
		scanRound=2;
		hp=2000;
		maxhp=2000;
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
		setPosition(position.x, -1, position.z);
	}



	@Override
	public void fixedUpdate(int frame, byte moveKey, boolean effected) {
		this.effected=effected;
		checkBuff(frame);
		checkSkill(frame);
		// Frames 0, 10, 20 and so on trigger a scan, so the aim can trail a moving target by up to
		// nine frames.
		if(frame%10==0)
		scanx(frame);
	}

	@Override
	public void scanx(int frame) {
		countInView();
		target = AoiCheckZ.findAround(StageGameZ.maps, i, j, 1, attackRound, camp);
		if (target != null) {
			showInView();
			this.target.showInView();
			// 按照目标位置
			this.onAction(frame,
					FixedMath.toInt(target.getX()) - FixedMath.toInt(getX()),
					FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ()));
		}
	}

	

	@Override
	public void onAction(int frame, int dx, int dz) {
		// The integer x/z gap goes through atan2_fp, is divided by 3 and offset by adjustDegress,
		// then normalized so it can index the direction tables below.
		int __aimDegree = norDegrees(FixedMath.atan2_fp(dx, dz) / 3 + adjustDegress);
		this.yaw = __aimDegree;
		float directionY = FixedMath.M00_M22[__aimDegree];
		float directionX = FixedMath.M02_M20[__aimDegree];
		this.characterDir.set(directionX, 0, directionY);
		int skill = canUseSkill(frame);
		// 127 means no skill can be used
		if(skill!=127){
			key = (byte) skill;
		}
	}
	

	@Override
	public void skillFire(int frame,SkillZ skillZ){
			// Any skill id fires the same arrow, passing the effected flag last stored by
			// fixedUpdate.
			shoot(effected);
	}

	public void  shoot(boolean effected) {
		transform.getTranslation(tmpV);
		ArrowZ bullet= ArrowZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, 2f, tmpV.z,yaw);
		bullet.camp=camp;
		bullet.atk=5000;
		bullet.effected=effected;
		bullet.aliveTime=18;
		bullet.dir.set(characterDir);
		StageGameZ.bullets.add(bullet);
		if(effected){
			VGame.game.playSound("audio/fire/1.ogg",bullet.position, isMy);
		}
	}

	

	@Override
	public void onDead() {
		if(effected){
		VGame.game.playSound("audio/explode/hitedexplode.mp3",position, isMy);
		ParticleEffekseer eff = EffekUtilZ.get().lightningStrike;
		eff.transform.setTranslation(position);
		eff.play();
		}
	}

	
	@Override
	public void onDeading() {
		super.onDeading();
		float newy=position.y-0.4f;
		setPosition(position.x, newy, position.z);
		// Starting from the -1 set in onModelFinish, about six calls sink the tower past -3 and
		// hide it.
		if(newy<-3){
			visible=false;
		}
	}


	
}
