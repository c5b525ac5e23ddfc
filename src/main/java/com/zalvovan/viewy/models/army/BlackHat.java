/*
 * Hero unit on GameBlockY that uses a shotgun as its active weapon and also carries a hand weapon
 * in its weapons list. Each frame the movement angle selects walk or idle, as in ArcherY, and
 * starting a weapon picks an animation from the weapon type.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.KeysY;
import com.zalvovan.viewy.models.weapon.HandY;
import com.zalvovan.viewy.models.weapon.ShotgunY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class BlackHat extends GameBlockY{
	/**
	 * Passed to the ModelInstance constructor, so only these nodes are copied from the model.
	 */
	public static final String[] parentNodeIds = {"Ch35","blackhat"};
	public BlackHat(Model model, float x, float y, float z) {
		super(model, x, y, z, true, parentNodeIds);
		init();
	}
	@Override
	public void onModelFinish(){
		setPosition(position.x, -0.4f, position.z);
	}
    
	public void init(){
		isHero = true;
		uselod = true;
		hp= maxhp=200;
		attackRound =3;
		scanRound = 4;
		speed = 14;
		onIdle();
		initWeapon();
	}
	public void initWeapon(){
		ShotgunY  shotgun = new ShotgunY(this);
		weapons.add(shotgun);
		weapon = shotgun;
		// The hand is added to weapons but not made the active weapon.
		HandY hand = new HandY(this);
		weapons.add(hand);
	}
	public void render(ModelBatch modelBatch, Environment lights, float deltx) {
		super.render(modelBatch, lights, deltx);
		if(alive){
		   if(angle>=0&&angle<=120){
			 if(status!=2&&status!=4 && !animationController.inAction){
				 // A positive backCount plays the walk at speed -1, so the clip runs backwards.
				 animationController.animate("blackhat|walk", -1, backCount>0?-1f:1f, null, 0.2f);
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
	public void onIdle(){
		if(effected){
			animationController.animate("blackhat|idle", 1, 1f, null, 0.2f);
		}
		status = 1;
	}
	@Override
	public void weaponStart(WeaponY weapon,boolean strike) {
		// Without a strike, or while another action plays, nothing starts, so attack animations
		// never cut each other off.
		if(!strike||animationController.inAction) return;
		// Type 13 plays boxing, 17 plays throwh and any other type plays attack, each once.
		if (weapon.type == 13) {
			animationController.animate("blackhat|boxing", 1, 2f, null, 0.2f);
		} else if (weapon.type == 17) {
			animationController.animate("blackhat|throwh", 1, 1f, null, 0.2f);
		}else{
		   animationController.animate("blackhat|attack", 1, 1f, null, 0.2f);
		}
	}
	@Override
	public void onDead() {
		if(effected){
		  animationController.animate("blackhat|die", 1, 1f, null, 0.2f);
		  VGame.game.playSound("audio/death.mp3", position,isMy);
		}else visible = false;
	}
}
