/*
 * Archer unit on GameBlockY that carries one bow and picks its animation from the movement angle
 * each frame. Status 1 marks idle and 2 walking, while status 4 blocks both switches.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.KeysY;
import com.zalvovan.viewy.models.weapon.BowY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class ArcherY extends GameBlockY{

	public ArcherY(Model model, float x, float y, float z) {
		super(model, x, y, z, true);
		init();
	}
	public void onModelFinish(){
		setPosition(position.x, -0.4f, position.z);
	}

	public void init(){
		uselod = true;
		hp= maxhp=200;
		attackRound =3;
		scanRound = 4;
		speed = 14;
		onIdle();
		initWeapon();
	}
	public void initWeapon(){
		// The bow is both the active weapon and the only entry in weapons.
		BowY  bow = new BowY(this);
		weapons.add(bow);
		weapon = bow;
	}
	public void render(ModelBatch modelBatch, Environment lights, float deltx) {
		super.render(modelBatch, lights, deltx);
		if(alive){
		   // An angle in 0..120 means moving; the walk loops (count -1) and is not started over
		   // another playing action.
		   if(angle>=0&&angle<=120){
			 if(status!=2&&status!=4&&!animationController.inAction){
				 animationController.animate("ac|walk", -1, 1f, null, 0.2f);
				 status =2;
			 }
		   }else if(angle==KeysY.ANGLE_STOP){
			   if(status!=1&&status!=4){
					onIdle();
			   }
		   }
		}
	}
	public void renderOther(ModelBatch modelBatch, Environment lights, float deltx) {
		if (alive) {
			weapon.render(modelBatch, lights, deltx);
		}
	}
	
	/**
	 * status becomes 1 even when effects are off and no animation plays.
	 */
	public void onIdle(){
		if(effected){
			animationController.animate("ac|idle", 1, 1f, null, 0.2f);
		}
		status = 1;
	}
	@Override
	public void weaponStart(WeaponY weapon,boolean strike) {
		// The attack plays once at speed 1.6, and only on a strike.
		if(strike)
		   animationController.animate("ac|attack", 1, 1.6f, null, 0.2f);
	}
	@Override
	public void onDead() {
		if(effected){
		  animationController.animate("ac|die", 1, 1f, null, 0.2f);
		  VGame.game.playSound("audio/death.mp3", position,isMy);
		}else visible = false;
	}
}
