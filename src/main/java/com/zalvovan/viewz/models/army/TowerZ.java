/*
 * A tower scaled 4x with 600 hp, range 3 and mass 10000 that shoots 40-damage arrows at enemies.
 * fixedUpdate ticks buffs and skill cooldowns each frame, and every tenth frame scanx looks for a
 * target near grid cell i, j. onAction points yaw and characterDir at that target and puts a ready
 * skill id into key, which later leads to skillFire and shoot. After death, onDeading lowers the
 * model until it disappears.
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

public class TowerZ extends GameBlockZ {

	public TowerZ(Model model, float x, float y, float z) {
		super(model, x, y, z, false);
		type=3;
		init();
	}

	public void init(){
		scale(4f);
		shadowRadius = 3;
		attackRound=3;
		scanRound=3;
		hp=600;
		maxhp=600;
		mass=10000;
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
		// effected is stored before checkSkill, so any shoot reached through skillFire this frame
		// knows whether to play sound.
		this.effected=effected;
		checkBuff(frame);
		checkSkill(frame);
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
		// Aiming follows the target's x/z gap: the atan2_fp result is divided by 3, offset by
		// adjustDegress and normalized into an index for M00_M22 and M02_M20.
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
			shoot();
	}

	public void  shoot() {
		transform.getTranslation(tmpV);
		ArrowZ bullet= ArrowZ.obtain();
		bullet.owner= this;
		bullet.setPositionAndYaw(tmpV.x, 2f, tmpV.z,yaw);
		bullet.camp=camp;
		bullet.atk=40;
		bullet.effected=effected;
		bullet.aliveTime=18;
		// The arrow starts at the tower's own x/z with no offset and travels along characterDir as
		// onAction last set it.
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
		// From the -1 set in onModelFinish, about six 0.4 steps take the tower below -3, and it is
		// then hidden.
		if(newy<-3){
			visible=false;
		}
	}


	
}
